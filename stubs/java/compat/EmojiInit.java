/*
 * Stand-in for EmojiCompat's default initializer: the context that its font provider is looked up
 * from.
 */
package compat;

import android.content.Context;

public final class EmojiInit {
    public final Context context;

    public EmojiInit(Context context) {
        this.context = context;
    }
}
