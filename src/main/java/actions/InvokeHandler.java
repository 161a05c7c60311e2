/*
 * Hands a call's outcome to its Tauri Invoke (kind 2): a JSObject resolves it, a Throwable
 * rejects it with its message.
 */
package actions;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

public final class InvokeHandler extends A3.j implements z3.l_2 {
    public final int kind;
    public final Invoke invoke;

    public InvokeHandler(int kind, Invoke invoke) {
        super(1);
        this.kind = kind;
        this.invoke = invoke;
    }

    @Override
    public final Object a(Object outcome) {
        if (outcome instanceof Throwable) {
            invoke.b(((Throwable) outcome).getMessage(), null);
        } else {
            invoke.c((JSObject) outcome);
        }
        return m3.f.c;
    }
}
