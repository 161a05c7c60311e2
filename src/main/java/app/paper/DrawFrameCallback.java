/*
 * scheduleDraw's frame callback (kind 1): lets the next scheduleDraw post again and draws the
 * controller's current progress and grab height.
 */
package app.paper;

import android.view.Choreographer;

public final class DrawFrameCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final NativePaperController controller;

    public DrawFrameCallback(int kind, NativePaperController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        controller.frameScheduled = false;
        PaperRenderer renderer = controller.pageView;
        if (renderer != null) renderer.animateTo(controller.progress, controller.fraction, null);
    }
}
