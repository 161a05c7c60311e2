/*
 * Stand-in for androidx.core's window insets controller from API 30: sets the status bar
 * appearance through the window's WindowInsetsController.
 */
package insets;

import android.view.Window;
import android.view.WindowInsetsController;

import compat.DecorViewWrapper;

import style.WindowStyle;

public final class InsetsControllerApi30 extends WindowStyle {
    public final WindowInsetsController controller;
    public final DecorViewWrapper decor;
    public Window window;

    public InsetsControllerApi30(WindowInsetsController controller, DecorViewWrapper decor) {
        this.controller = controller;
        this.decor = decor;
    }

    @Override
    public void setLightStatusBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }
}
