/*
 * SKELETON (to be filled by the in-app browser job): the status bar's open button (kind 5).
 */
package clicks;

import android.view.View;

import paper.PaperDialogState;

public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final PaperDialogState state;

    public TaggedClickListener(int kind, PaperDialogState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
    }
}
