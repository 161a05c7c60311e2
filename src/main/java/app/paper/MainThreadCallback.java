/*
 * Hands an operation's outcome (null or its exception) to its callback: kind 11, posted to a
 * renderer's handler, re-posts itself as kind 0 to the main thread, which calls
 * callback.invoke(error).
 */
package app.paper;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;

public final class MainThreadCallback implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final Exception error;

    public MainThreadCallback(int kind, Function1 callback, Exception error) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            new Handler(Looper.getMainLooper()).post(new MainThreadCallback(0, callback, error));
            return;
        }
        callback.invoke(error);
    }
}
