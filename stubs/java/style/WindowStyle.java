/*
 * Stand-in for androidx.core's window insets controller base (setLightStatusBars), which the
 * shrinker merged with EmojiCompat's metadata loader callback (fail).
 */
package style;

import android.util.Log;

public abstract class WindowStyle {
    /** Asks for dark status bar icons when light is true, light ones otherwise. */
    public abstract void setLightStatusBars(boolean light);

    /** The loader could not load the emoji metadata: emoji stay as the system draws them. */
    public void fail(Throwable error) {
        Log.w("EmojiCompat", "Emoji font not loaded", error);
    }
}
