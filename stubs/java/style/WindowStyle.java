/*
 * Stand-in for androidx.core's window insets controller base (setLightStatusBars), which the
 * shrinker merged with EmojiCompat's metadata loader callback (fail).
 */
package style;

public abstract class WindowStyle {
    /** Asks for dark status bar icons when light is true, light ones otherwise. */
    public abstract void setLightStatusBars(boolean light);

    /** The loader could not load the emoji metadata. */
    public void fail(Throwable error) {
    }
}
