/*
 * The back key in the two browser dialogs. Mode 0 holds the clip capture's WebView: back goes
 * back in the page while it can, and otherwise is left to the dialog, whose cancel ends the
 * capture. Mode 1 holds the in-app browser's state: that dialog is not cancelable, so back is
 * always taken here and goes back, or closes the browser at the first page.
 */
package paper;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public final class PaperKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final Object target;

    public PaperKeyListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only the release acts. In mode 0 the press goes on to the dialog, which tracks it, so a
        // release that is left alone here cancels the dialog.
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        if (mode == 0) {
            WebView webView = (WebView) target;
            if (!up || !webView.canGoBack()) {
                return false;
            }
            webView.goBack();
            return true;
        }
        if (up) {
            ((PaperDialogState) target).back();
        }
        return true;
    }
}
