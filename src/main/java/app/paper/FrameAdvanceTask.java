/*
 * Called once the renderer has drawn a settle frame: posts the FrameAnimator for the next display
 * frame while it is still the controller's settleCallback (completeSettle, cancelAll and abort
 * clear it), or aborts on a drawing failure.
 */
package app.paper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FrameAdvanceTask extends Lambda implements Function1 {
    public final NativePaperController controller;
    public final InvokeChannel channel;
    public final FrameAnimator animator;

    public FrameAdvanceTask(NativePaperController controller, InvokeChannel channel, FrameAnimator animator) {
        super(1);
        this.controller = controller;
        this.channel = channel;
        this.animator = animator;
    }

    @Override
    public final Object invoke(Object error) {
        if (error != null) {
            String message = ((Exception) error).getMessage();
            controller.abort(message != null ? message : "Native settle frame failed");
        } else if (controller.settleCallback == animator) {
            controller.choreographer.postFrameCallback(animator);
        }
        return Unit.INSTANCE;
    }
}
