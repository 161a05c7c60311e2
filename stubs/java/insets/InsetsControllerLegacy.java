/*
 * Stand-in for androidx.core's window insets controller before API 30: sets the status bar
 * appearance through the decor view's system UI flags.
 */
package insets;

import android.view.View;
import android.view.Window;

import compat.DecorViewWrapper;

import style.WindowStyle;

public final class InsetsControllerLegacy extends WindowStyle {
    public final Window window;
    public final DecorViewWrapper decor;

    public InsetsControllerLegacy(Window window, DecorViewWrapper decor) {
        this.window = window;
        this.decor = decor;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        View view = decor.view;
        int flags = view.getSystemUiVisibility();
        int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(light ? flags | flag : flags & ~flag);
    }
}
