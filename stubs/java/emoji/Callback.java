/*
 * Stand-in for EmojiCompat's background loader callback: reports the loader's outcome and shuts
 * the loading executor down either way.
 */
package emoji;

import android.net.Uri;

import java.util.concurrent.ThreadPoolExecutor;

import style.WindowStyle;

public final class Callback {
    private final WindowStyle style;
    private final ThreadPoolExecutor executor;
    /** The loaded emoji font. */
    public volatile Uri font;

    public Callback(WindowStyle style, ThreadPoolExecutor executor) {
        this.style = style;
        this.executor = executor;
    }

    public void loaded(Uri font) {
        this.font = font;
        executor.shutdown();
    }

    public void failed(Throwable error) {
        try {
            style.fail(error);
        } finally {
            executor.shutdown();
        }
    }
}
