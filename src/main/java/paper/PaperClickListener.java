/*
 * SKELETON (to be filled by the clip capture job): the capture bar's buttons (0 cancel, 1
 * capture, 2 cancel).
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
    }
}
