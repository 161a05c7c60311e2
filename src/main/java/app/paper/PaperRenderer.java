/*
 * The TextureView that NativePaperController puts in its popup. It draws page turns with GL on its
 * own render thread: when its surface arrives, DeferredTask kind 0 sets up EGL and the shaders
 * there and runs the actions that enqueue kept in pendingActions. Captured pages are textures by
 * key (SurfaceCopyTask), PaperSpec sets up a turn between two of them, and each frame draws the
 * destination flat with the turning leaf (PaperFrame's mesh) over it. GL state is touched on the
 * render thread only; enqueue, settleTo, animateTo, setOnFailure and release are called on the
 * main thread, and every callback comes back there.
 */
package app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaperRenderer extends TextureView implements TextureView.SurfaceTextureListener {
    public final HandlerThread renderThread = new HandlerThread("PaperRenderer");
    public final Handler handler;
    /** Render thread: actions enqueued before GL was ready, in order. */
    public final ArrayList<Function0> pendingActions = new ArrayList<>();
    /** Captured bitmaps not yet uploaded; PixelCopyCallback adds on the main thread. */
    public final Set<Bitmap> bitmaps = ConcurrentHashMap.newKeySet();
    /** Render thread: the GL texture of each page key. */
    public final HashMap<String, Integer> textureIds = new HashMap<>();
    public volatile boolean released;
    public boolean ready;
    /** The newest animateTo frame not yet drawn; only the newest one is drawn. */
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
    /** Render thread: the turn that PaperSpec set up, and the frame of it last drawn. */
    public int fromTexture;
    public int toTexture;
    public boolean spread;
    public boolean mirrored;
    PaperFrame shown;
    /** Main thread: gets each render-thread failure. */
    Function1 onFailure;

    public PaperRenderer(Context context) {
        super(context);
        renderThread.start();
        handler = new Handler(renderThread.getLooper());
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        handler.post(new DeferredTask(this, texture, width, height));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // The popup follows a new page region: later frames map pixels to the new size.
        handler.post(() -> {
            surfaceWidth = width;
            surfaceHeight = height;
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // GL goes with the surface; queued work waits for the next one.
        handler.post(new TeardownTask(this, 0));
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** Main thread: runs action on the render thread once GL is ready, in order. */
    public void enqueue(Function0 action) {
        handler.post(() -> {
            if (released) return;
            if (!ready) {
                pendingActions.add(action);
                return;
            }
            try {
                action.invoke();
            } catch (Exception e) {
                handler.post(new FailureTask(this, e, 1));
            }
        });
    }

    /** Main thread: draws the final frame at progress and grabY, then calls back on the main thread with null or the error. */
    public void settleTo(float progress, float grabY, Function1 callback) {
        handler.post(new FrameTask(this, new PaperFrame(progress, grabY, callback), 0));
    }

    /** Main thread: draws one frame at progress and grabY, then calls back on the main thread with null or the error (callback may be null). */
    public void animateTo(float progress, float grabY, Function1 callback) {
        synchronized (this) {
            pendingFrame = new PaperFrame(progress, grabY, callback);
        }
        handler.post(() -> drawPending(this));
    }

    /** Main thread: the callback gets each render-thread failure (an Exception) on the main thread. */
    public void setOnFailure(Function1 onFailure) {
        this.onFailure = onFailure;
    }

    /** Main thread: tears everything down on the render thread (TeardownTask 1). */
    public void release() {
        released = true;
        handler.post(new TeardownTask(this, 1));
    }

    /** Render thread: draws the pending frame, if any, once GL is ready. */
    public static void drawPending(PaperRenderer renderer) {
        if (!renderer.ready) return;
        PaperFrame frame;
        synchronized (renderer) {
            frame = renderer.pendingFrame;
            renderer.pendingFrame = null;
        }
        if (frame != null) renderer.drawFrame(frame);
    }

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Like a failed link in DeferredTask, a failed compile throws with the info log.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException(log);
        }
        return shader;
    }

    /**
     * Render thread: draws frame and hands the outcome to its callback on the main thread; with
     * no callback, a failure goes to onFailure. Without GL (a lost surface) nothing is drawn.
     */
    public void drawFrame(PaperFrame frame) {
        Exception error = null;
        try {
            if (ready) show(frame);
        } catch (Exception e) {
            error = e;
        }
        if (frame.callback != null) {
            handler.post(new MainThreadCallback(11, frame.callback, error));
        } else if (error != null) {
            handler.post(new FailureTask(this, error, 1));
        }
    }

    /** Render thread: draws frame of the current turn and keeps it as the shown one. */
    public void show(PaperFrame frame) {
        shown = frame;
        present(frame);
    }

    /** Render thread: draws frame of the current turn, or clears the surface for null. */
    void present(PaperFrame frame) {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (frame != null && fromTexture != 0) {
            GLES20.glUseProgram(program);
            GLES20.glUniform2f(pageUniform, surfaceWidth, surfaceHeight);
            GLES20.glUniform1i(textureUniform, 0);
            GLES20.glUniform1i(backUniform, 1);
            GLES20.glUniform1f(spreadUniform, spread ? 1f : 0f);
            // A spread leaf's back shows the destination spread (unit 1).
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toTexture);
            // The destination lies flat where the leaf starts; a spread's other page stays as it
            // was until the leaf lands on it.
            PaperFrame flat = new PaperFrame(0f, 0.5f, null);
            drawMesh(toTexture, flat.mesh(surfaceWidth, surfaceHeight, spread, mirrored));
            if (spread) drawMesh(fromTexture, flat.mesh(surfaceWidth, surfaceHeight, true, !mirrored));
            drawMesh(fromTexture, frame.mesh(surfaceWidth, surfaceHeight, spread, mirrored));
        }
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /** Draws mesh (rows of u, v, x, y, z, shade, three per triangle) with texture on unit 0. */
    private void drawMesh(int texture, float[] mesh) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(mesh.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(mesh);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 24, buffer.position(0));
        GLES20.glVertexAttribPointer(surfaceAttrib, 3, GLES20.GL_FLOAT, false, 24, buffer.position(2));
        GLES20.glVertexAttribPointer(shadeAttrib, 1, GLES20.GL_FLOAT, false, 24, buffer.position(5));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.length / 6);
    }

    /**
     * Render thread: destroys the EGL surface and context, which frees their textures and program,
     * so the page keys and the turn are forgotten too. Safe to call twice.
     */
    public void releaseGl() {
        ready = false;
        textureIds.clear();
        fromTexture = 0;
        toTexture = 0;
        if (eglDisplay != null) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != null) EGL14.eglDestroySurface(eglDisplay, eglSurface);
            if (eglContext != null) EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        if (surface != null) surface.release();
        eglDisplay = null;
        eglContext = null;
        eglSurface = null;
        surface = null;
    }
}
