/*
 * PopupWindow calls that exist from API 29 on.
 */
package R;

import android.widget.PopupWindow;

public final class b_2 {
    /** Lays the popup out against the whole screen, so its screen coordinates are exact. */
    public static void w(PopupWindow popup) {
        popup.setIsLaidOutInScreen(true);
    }
}
