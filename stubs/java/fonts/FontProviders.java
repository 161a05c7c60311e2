/*
 * Stand-in for EmojiCompat's default config lookup: finds the emoji font provider that the
 * system ships, through the PackageManager.
 */
package fonts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import emoji.ProviderInfo;
import emoji.ThreadLoader;

public final class FontProviders {
    /** The intent that an emoji font provider answers. */
    public static final String ACTION = "androidx.content.action.LOAD_EMOJI_FONT";

    /** The first system-installed content provider for ACTION, or null when there is none. */
    public static ProviderInfo findProvider(Context context) {
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(new Intent(ACTION), 0)) {
            android.content.pm.ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new ProviderInfo(new ThreadLoader(context, provider.authority));
            }
        }
        return null;
    }
}
