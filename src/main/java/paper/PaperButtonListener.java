/*
 * SKELETON (to be filled by the in-app browser job): close (0), back (1) and reload (2).
 */
package paper;

import android.view.View;

public final class PaperButtonListener implements View.OnClickListener {
    public final PaperDialogState state;
    public final int mode;

    public PaperButtonListener(PaperDialogState state, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
    }
}
