/*
 * Stand-in for EmojiCompat's font request config: the loader that fetches the emoji font.
 */
package emoji;

public final class ProviderInfo {
    public final ThreadLoader loader;

    public ProviderInfo(ThreadLoader loader) {
        this.loader = loader;
    }
}
