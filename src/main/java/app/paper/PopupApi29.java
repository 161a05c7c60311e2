/*
 * PopupWindow calls that exist from API 29 on.
 */
package app.paper;

import android.widget.PopupWindow;

public final class PopupApi29 {
    /** Lays the popup out against the whole screen, so its screen coordinates are exact. */
    public static void setIsLaidOutInScreen(PopupWindow popup) {
        popup.setIsLaidOutInScreen(true);
    }
}
