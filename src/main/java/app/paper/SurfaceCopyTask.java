/*
 * Uploads a captured page bitmap as the GL texture of its key on the render thread (kind 1),
 * replacing the key's older texture, and frees the bitmap. On the main thread the capture's guard
 * then tells whether the request is still the latest, and the UploadCompletion hears ready with
 * the key, not ready with no keys, or the upload's failure.
 */
package app.paper;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SurfaceCopyTask extends Lambda implements Function0 {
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
    public final Object invoke() {
        Exception error = null;
        try {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            // Page sizes are rarely powers of two: no mipmaps and edges clamped.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            Integer older = renderer.textureIds.put(key, ids[0]);
            if (older != null) GLES20.glDeleteTextures(1, new int[] { older }, 0);
        } catch (Exception e) {
            error = e;
        }
        renderer.bitmaps.remove(bitmap);
        bitmap.recycle();
        Exception failure = error;
        renderer.handler.post(new MainThreadTask(11, () -> {
            boolean ready = failure == null && (Boolean) guard.invoke();
            return completion.invoke(ready, ready ? List.of(key) : CollectionsKt.emptyList(), failure);
        }));
        return Unit.INSTANCE;
    }
}
