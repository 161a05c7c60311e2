/*
 * Runs a task's main-thread part: kind 11, posted to a renderer's handler once its render-thread
 * work is done, re-posts itself as kind 0 to the main thread, which runs task.invoke().
 */
package app.paper;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Function0 task;

    public MainThreadTask(int kind, Function0 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            new Handler(Looper.getMainLooper()).post(new MainThreadTask(0, task));
            return;
        }
        task.invoke();
    }
}
