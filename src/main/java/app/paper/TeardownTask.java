/*
 * Releases a PaperRenderer's resources, either its GL objects alone or, for a full teardown, its
 * GL objects, queued actions, bitmaps and render thread.
 */
package app.paper;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Set;

public final class TeardownTask implements Runnable {
    public final PaperRenderer owner;
    public final int kind;

    public TeardownTask(PaperRenderer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.releaseGl();
                return;
            default:
                // Bitmaps already recycled are skipped. Once the set is emptied, quitSafely stops
                // the render thread after messages already due have run.
                owner.releaseGl();
                owner.pendingActions.clear();
                Set<Bitmap> set = owner.bitmaps;
                Iterator<Bitmap> it = set.iterator();
                while (it.hasNext()) {
                    Bitmap next = it.next();
                    if (!next.isRecycled()) {
                        next.recycle();
                    }
                }
                set.clear();
                owner.renderThread.quitSafely();
                return;
        }
    }
}
