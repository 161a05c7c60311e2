/*
 * Stand-in for the Tauri dialog plugin's answer function: resolves the invoke with the chosen
 * button's value and whether the dialog was cancelled.
 */
package functions;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

public final class DialogInvoke {
    private final Invoke invoke;

    public DialogInvoke(Invoke invoke) {
        this.invoke = invoke;
    }

    public void invoke(boolean cancelled, String value) {
        invoke.resolve(new JSObject().put("value", value).put("cancelled", cancelled));
    }
}
