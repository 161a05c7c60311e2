/*
 * SKELETON (to be filled by the renderer job): the TextureView that NativePaperController puts in
 * its popup, drawing page turns with GL on its own render thread.
 */
package app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PaperRenderer extends TextureView {
    public final HandlerThread renderThread = new HandlerThread("PaperRenderer");
    public final Handler handler;
    public final ArrayList<z3.a_2> pendingActions = new ArrayList<>();
    public final Set<Bitmap> bitmaps = new HashSet<>();
    public final HashMap<String, Integer> textureIds = new HashMap<>();
    public volatile boolean released;
    public boolean ready;
    public volatile PaperFrame pendingFrame;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public int program;
    public int pageUniform;
    public int textureUniform;
    public int backUniform;
    public int spreadUniform;
    public int positionAttrib;
    public int surfaceAttrib;
    public int shadeAttrib;

    public PaperRenderer(Context context) {
        super(context);
        renderThread.start();
        handler = new Handler(renderThread.getLooper());
    }

    /** Main thread: runs action on the render thread once GL is ready, in order. */
    public void enqueue(z3.a_2 action) {
    }

    /** Main thread: draws the final frame at progress and grabY, then calls back on the main thread with null or the error. */
    public void settleTo(float progress, float grabY, z3.l_2 callback) {
    }

    /** Main thread: draws one frame at progress and grabY, then calls back on the main thread with null or the error (callback may be null). */
    public void animateTo(float progress, float grabY, z3.l_2 callback) {
    }

    /** Main thread: the callback gets each render-thread failure (an Exception) on the main thread. */
    public void setOnFailure(z3.l_2 onFailure) {
    }

    /** Main thread: tears everything down on the render thread (TeardownTask 1). */
    public void release() {
    }

    public static void drawPending(PaperRenderer renderer) {
    }

    public static int compileShader(int type, String source) {
        return 0;
    }

    public void drawFrame(PaperFrame frame) {
    }

    public void releaseGl() {
    }
}
