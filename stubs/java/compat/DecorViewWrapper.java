/*
 * Stand-in for androidx.core (the software keyboard controller that the window insets controller
 * keeps): holds the window's decor view.
 */
package compat;

import android.view.View;

public final class DecorViewWrapper {
    public final View view;

    public DecorViewWrapper(View view) {
        this.view = view;
    }
}
