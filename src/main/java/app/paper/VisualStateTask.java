/*
 * Runs a native paper action once the WebView has drawn the content that was current when the
 * callback was posted. A channel answered in the meantime skips the action, and a failure in it
 * aborts the controller with its message.
 */
package app.paper;

import android.webkit.WebView;

import kotlin.jvm.functions.Function0;

public final class VisualStateTask extends WebView.VisualStateCallback {
    public final InvokeChannel channel;
    public final NativePaperController controller;
    public final Function0 action;

    public VisualStateTask(InvokeChannel channel, NativePaperController controller, Function0 action) {
        this.channel = channel;
        this.controller = controller;
        this.action = action;
    }

    @Override
    public final void onComplete(long requestId) {
        if (!channel.open) return;
        try {
            action.invoke();
        } catch (Exception e) {
            String error = e.getMessage();
            controller.abort(error == null ? "Native paper failed" : error);
        }
    }
}
