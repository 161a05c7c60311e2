/*
 * SKELETON (to be filled by the renderer job): uploads a captured page bitmap as the texture of
 * its key on the render thread, then reports through the UploadCompletion.
 */
package app.paper;

import android.graphics.Bitmap;

public final class SurfaceCopyTask extends A3.j implements z3.a_2 {
    public final PaperGuard guard;
    public final Bitmap bitmap;
    public final PaperRenderer renderer;
    public final String key;
    public final UploadCompletion completion;
    public final int kind;

    public SurfaceCopyTask(PaperGuard guard, Bitmap bitmap, PaperRenderer renderer, String key, UploadCompletion completion, int kind) {
        super(0);
        this.guard = guard;
        this.bitmap = bitmap;
        this.renderer = renderer;
        this.key = key;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public final Object b() {
        return m3.f.c;
    }
}
