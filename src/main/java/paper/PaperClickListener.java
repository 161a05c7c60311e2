/*
 * The clip capture dialog's buttons: Cancel in the interactive bar (0), Capture (1), and Cancel
 * on the loading overlay (2). Capture reads the page's HTML, which then answers the call; both
 * Cancels end the capture as cancelled.
 */
package paper;

import android.view.View;

public final class PaperClickListener implements View.OnClickListener {
    public final CaptureLauncher launcher;
    public final int mode;

    public PaperClickListener(CaptureLauncher launcher, int mode) {
        this.launcher = launcher;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 1) {
            launcher.readHtml();
        } else {
            launcher.cancel();
        }
    }
}
