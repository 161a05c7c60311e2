/*
 * Runs one step of a settle animation for each display frame. Elapsed time is added to the shared
 * progress holder, and the controller's progress is interpolated from start toward targetProgress.
 * The frame is then either passed to the page view, which asks for the next step, or the settle is
 * completed. The frame clock and progress holders outlive each callback, so time keeps adding up
 * across frames.
 */
package app.paper;

import android.view.Choreographer;

import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Frame callback that moves the page settle animation toward the controller's target progress
 * and completes the settle once the duration has elapsed.
 */
public final class FrameAnimator implements Choreographer.FrameCallback {
    public final NativePaperController host;
    public final InvokeChannel target;
    public final Ref.LongRef frameClock;
    public final Ref.FloatRef progress;
    public final float duration;
    public final float start;
    public FrameAnimator(NativePaperController host, InvokeChannel target, Ref.LongRef frameClock, Ref.FloatRef progress, float duration, float start) {
        this.host = host;
        this.target = target;
        this.frameClock = frameClock;
        this.progress = progress;
        this.duration = duration;
        this.start = start;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        InvokeChannel current = host.settleListener;
        InvokeChannel target = this.target;
        // Returns without writing progress once the controller has moved to another settle
        // listener or this channel is closed.
        if (current != target || !target.open) return;

        long lastFrame = frameClock.element;
        // A zero timestamp marks the first frame, which only records the time and does not advance
        // progress.
        if (lastFrame != 0L) {
            // Elapsed milliseconds since the previous frame, capped at one 60 Hz frame.
            float dt = (frameTimeNanos - lastFrame) / 1e6f;
            float clamped = RangesKt.coerceIn(dt, 0.0f, 16.666666f);
            progress.element += clamped;
        }
        frameClock.element = frameTimeNanos;

        // While settling, the duration is capped at 100 ms; for example, a duration of 300
        // finishes after 100 ms of accumulated time.
        float targetMs = host.settling ? Math.min(duration, 100f) : duration;
        float t = progress.element / targetMs;
        if (t > 1f) t = 1f;
        NativePaperController c = host;
        // Linear interpolation: start 0.2, targetProgress 1.0 and t 0.5 give 0.6.
        float next = start + (c.targetProgress - start) * t;
        c.progress = next;

        if (t < 1f) {
            PaperRenderer pageView = c.pageView;
            // With no page view and t below 1, no further step is requested and completeSettle is
            // not called.
            if (pageView != null) {
                pageView.animateTo(next, c.fraction,
                    new FrameAdvanceTask(host, this.target, this));
                return;
            }
        } else {
            c.completeSettle();
        }
    }
}
