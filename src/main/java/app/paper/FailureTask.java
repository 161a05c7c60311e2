/*
 * SKELETON (to be filled by the renderer job): carries a render-thread failure to the renderer's
 * onFailure callback on the main thread.
 */
package app.paper;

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
    }
}
