/*
 * SKELETON (to be filled by the clip capture job): the capture dialog's cancel (kind 2).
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
    }
}
