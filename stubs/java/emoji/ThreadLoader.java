/*
 * Stand-in for EmojiCompat's font request metadata loader: on its executor, asks the font
 * provider for the emoji font and hands the font's content Uri to the callback.
 */
package emoji;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/**
 * Hands the callback only the font's content Uri, where EmojiCompat's loader loads the font and
 * its metadata; unlike it, a null executor is not replaced.
 */
public final class ThreadLoader {
    public final Object lock = new Object();
    public Executor executor;
    private final Context context;
    private final String authority;

    public ThreadLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public void load(Callback callback) {
        Executor run;
        synchronized (lock) {
            run = executor;
        }
        run.execute(() -> {
            try {
                callback.loaded(fetch());
            } catch (Throwable t) {
                callback.failed(t);
            }
        });
    }

    private Uri fetch() {
        Uri base = new Uri.Builder().scheme("content").authority(authority).build();
        String[] columns = {FontsContract.Columns._ID, FontsContract.Columns.RESULT_CODE};
        try (Cursor cursor = context.getContentResolver().query(base, columns, "query = ?",
                new String[] {"emojicompat-emoji-font"}, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getInt(1) != FontsContract.Columns.RESULT_CODE_OK) {
                throw new IllegalStateException("No emoji font from " + authority);
            }
            return ContentUris.withAppendedId(base, cursor.getLong(0));
        }
    }
}
