/*
 * The in-app browser's header buttons: close (0) dismisses the browser and frees its WebView,
 * back (1) goes back or closes at the first page, reload (2) reloads the page.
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
        if (mode == 0) {
            state.close();
        } else if (mode == 1) {
            state.back();
        } else {
            state.webView.reload();
        }
    }
}
