/*
 * The clip capture dialog's cancel listener (kind 2): back at the first page, or any other cancel
 * of the dialog, ends the capture as cancelled.
 */
package free.librebooks.app;

import android.content.DialogInterface;

import paper.CaptureLauncher;

public final class OverlayCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final CaptureLauncher launcher;

    public OverlayCancelListener(int kind, CaptureLauncher launcher) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        launcher.cancel();
    }
}
