/*
 * Runs a task's main-thread part: kind 11, posted to a renderer's handler once its render-thread
 * work is done, re-posts itself as kind 0 to the main thread, which runs task.b().
 */
package A0;

import android.os.Handler;
import android.os.Looper;

public final class g_2 implements Runnable {
    public final int kind;
    public final z3.a_2 task;

    public g_2(int kind, z3.a_2 task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            new Handler(Looper.getMainLooper()).post(new g_2(0, task));
            return;
        }
        task.b();
    }
}
