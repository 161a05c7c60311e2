/*
 * Called once the renderer has drawn a settle frame: posts the FrameAnimator for the next display
 * frame while it is still the controller's settleCallback (completeSettle, cancelAll and abort
 * clear it), or aborts on a drawing failure.
 */
package app.paper;

public final class FrameAdvanceTask extends A3.j implements z3.l_2 {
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
    public final Object a(Object error) {
        if (error != null) {
            String message = ((Exception) error).getMessage();
            controller.abort(message != null ? message : "Native settle frame failed");
        } else if (controller.settleCallback == animator) {
            controller.choreographer.postFrameCallback(animator);
        }
        return m3.f.c;
    }
}
