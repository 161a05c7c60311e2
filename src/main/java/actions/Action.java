/*
 * An action run on a click or invoked directly, chosen by kind. Kind 0 is the done action of a
 * MediaPlaybackService start (first the service, second its start id), run by CommandRunnable
 * kind 11 when that start's utterance ends. Kind 2 is the in-app browser's menu button (first the
 * PaperDialogState, second the Activity): a menu with what the arguments offer, running the
 * captureScript in the page, whose result reaches the app as the "webBrowserCapture" event, and
 * opening the page outside.
 */
package actions;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import app.tauri.plugin.JSObject;

import paper.PaperDialogState;

public final class Action implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public Action(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        invoke();
    }

    public final void invoke() {
        switch (this.kind) {
            case 0:
                // Stops the service only if no later start has come in since this one.
                ((Service) this.first).stopSelf((Integer) this.second);
                return;
            case 2:
                {
                    PaperDialogState state = (PaperDialogState) first;
                    Activity activity = (Activity) second;
                    String script = state.args.getCaptureScript();
                    PopupMenu popup = new PopupMenu(activity, state.menuButton);
                    Menu menu = popup.getMenu();
                    // Capture is offered only when the app gave a script to run.
                    if (script != null) {
                        menu.add(0, 0, 0, state.label("capture", "Capture"));
                    }
                    menu.add(0, 1, 1, state.label("openExternal", "Open in browser"));
                    popup.setOnMenuItemClickListener(item -> {
                        String url = state.webView.getUrl();
                        if (item.getItemId() == 0) {
                            // The result is the JSON text of the script's value, as
                            // evaluateJavascript gives it.
                            state.webView.evaluateJavascript(script, result ->
                                    state.post("webBrowserCapture", new JSObject().put("url", url).put("result", result)));
                        } else {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        return true;
                    });
                    popup.show();
                    return;
                }
        }
    }
}
