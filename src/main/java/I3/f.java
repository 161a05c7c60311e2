/*
 * Ends a settle once its final frame is on screen (kind 1): the controller no longer has a settle
 * listener, and the animate call is answered with whether the turn was cancelled.
 */
package I3;

import app.paper.InvokeChannel;
import app.paper.NativePaperController;

import app.tauri.plugin.JSObject;

public final class f extends A3.j implements z3.a_2 {
    public final int kind;
    public final NativePaperController controller;
    public final InvokeChannel channel;

    public f(int kind, NativePaperController controller, InvokeChannel channel) {
        super(0);
        this.kind = kind;
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public final Object b() {
        if (controller.settleListener == channel) controller.settleListener = null;
        channel.resolve(new JSObject().put("cancelled", controller.cancelled));
        return m3.f.c;
    }
}
