/*
 * One native paper call's way back to the script side. While open it is listed in the
 * controller's pendingCallbacks, so cancelAll, showOverlay and abort can answer it in bulk; the
 * first resolve or reject closes it and hands the outcome to its handler, and later answers are
 * dropped.
 */
package app.paper;

import actions.InvokeHandler;

import app.tauri.plugin.JSObject;

public final class InvokeChannel {
    public final NativePaperController controller;
    public final InvokeHandler handler;
    public boolean open = true;

    public InvokeChannel(NativePaperController controller, InvokeHandler handler) {
        this.controller = controller;
        this.handler = handler;
        controller.pendingCallbacks.add(this);
    }

    public final void resolve(JSObject result) {
        if (close()) handler.invoke(result);
    }

    public final void reject(String error) {
        if (close()) handler.invoke(new IllegalStateException(error));
    }

    /**
     * Answers the call with no data.
     */
    public static void finish(InvokeChannel channel) {
        channel.resolve(new JSObject());
    }

    private boolean close() {
        if (!open) return false;
        open = false;
        controller.pendingCallbacks.remove(this);
        return true;
    }
}
