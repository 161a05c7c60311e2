/*
 * Ends a settle once its final frame is on screen (kind 1): the controller no longer has a settle
 * listener, and the animate call is answered with whether the turn was cancelled.
 */
package app.paper;

import app.tauri.plugin.JSObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettleEnd extends Lambda implements Function0 {
    public final int kind;
    public final NativePaperController controller;
    public final InvokeChannel channel;

    public SettleEnd(int kind, NativePaperController controller, InvokeChannel channel) {
        super(0);
        this.kind = kind;
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        if (controller.settleListener == channel) controller.settleListener = null;
        channel.resolve(new JSObject().put("cancelled", controller.cancelled));
        return Unit.INSTANCE;
    }
}
