/*
 * Posted by kind 5 thirty seconds after an automatic capture starts loading: if the capture has
 * not ended by then, it ends with a timeout error. Every end removes it from the handler.
 */
package paper;

import app.paper.PaperResult;

public final class TimeoutRunnable implements Runnable {
    public final CaptureLauncher launcher;

    public TimeoutRunnable(CaptureLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void run() {
        launcher.finish(new PaperResult.Failure("Capture timed out"));
    }
}
