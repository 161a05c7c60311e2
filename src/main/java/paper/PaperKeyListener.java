/*
 * SKELETON (to be filled by the clip capture and in-app browser jobs): key handling of the
 * capture browser (0) and of the in-app browser (1).
 */
package paper;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PaperKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final Object target;

    public PaperKeyListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
