/*
 * Carries a render-thread failure to the main thread: kind 1, posted to the renderer's handler,
 * re-posts itself as kind 0 to the main thread, where the renderer's onFailure callback (if still
 * set) gets the exception.
 */
package app.paper;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

public final class FailureTask implements Runnable {
    public final PaperRenderer renderer;
    public final Exception error;
    public final int kind;

    public FailureTask(PaperRenderer renderer, Exception error, int kind) {
        this.renderer = renderer;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            new Handler(Looper.getMainLooper()).post(new FailureTask(renderer, error, 0));
            return;
        }
        Function1 onFailure = renderer.onFailure;
        if (onFailure != null) onFailure.invoke(error);
    }
}
