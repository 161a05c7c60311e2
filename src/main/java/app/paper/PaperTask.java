/*
 * Task whose behaviour depends on mode. Mode 0 checks the guard, allocates a bitmap sized to the
 * computed page region and requests a PixelCopy of that window area; PixelCopyCallback handles the
 * result. Mode 1 drops the request id stored for a key and finishes the call. Any other mode
 * deletes a cached GL texture when the predicate holds, then posts the follow-up task on the
 * renderer's handler. The untyped fields are reused across modes, and each mode casts them to its
 * own types.
 */
package app.paper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.PixelCopy;
import android.view.Window;

import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Multi-purpose task. Mode 0 captures the page region of the web view with PixelCopy; mode 1
 * drops a pending request id for a key and finishes the call; other modes delete a cached
 * texture when the predicate holds and post the follow-up task on the renderer's handler.
 */
public final class PaperTask extends Lambda implements Function0 {
    public final int mode;
    public final Serializable key;
    public final Object callback;
    public final Object host;
    public final Object args;

    public PaperTask(Lambda condition, Object callback, Object host, Object args, int mode) {
        super(0);
        this.mode = mode;
        this.key = condition;
        this.callback = callback;
        this.host = host;
        this.args = args;
    }

    /**
     * Shorthand constructor for mode 1, with the page key stored in the key field.
     */
    public PaperTask(NativePaperController host, String pageKey, NativePaperArgs args, InvokeChannel callback) {
        super(0);
        this.mode = 1;
        this.host = host;
        this.key = pageKey;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                InvokeChannel caller = (InvokeChannel) this.callback;
                NativePaperController host = (NativePaperController) this.host;
                PaperGuard guard = (PaperGuard) this.key;
                // The guard is checked before allocating, so a superseded request never costs a
                // bitmap.
                if (!(Boolean) guard.invoke()) {
                    caller.resolve(new JSObject().put("ready", false));
                    return Unit.INSTANCE;
                }
                int[] location = new int[2];
                // computeRegion is relative to the web view, and adding the view's window location
                // gives window coordinates. For example, the view at (0, 120) and region (10, 20,
                // 300, 400) give the rect (10, 140, 310, 540).
                host.webView.getLocationInWindow(location);
                int[] region = host.computeRegion((NativePaperArgs) this.args);
                int regionX = region[0];
                int regionY = region[1];
                int regionWidth = region[2];
                int regionHeight = region[3];
                int nativeX = location[0] + regionX;
                int nativeY = location[1] + regionY;
                Bitmap bitmap;
                try {
                    // A failed allocation aborts the call instead of letting the error propagate.
                    bitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError error) {
                    host.abort("Not enough memory for native page bitmap");
                    return Unit.INSTANCE;
                }
                try {
                    Window window = host.activity.getWindow();
                    Rect rect = new Rect(nativeX, nativeY, nativeX + regionWidth, nativeY + regionHeight);
                    NativePaperArgs args = (NativePaperArgs) this.args;
                    // The callback runs on mainHandler and receives the same guard, bitmap, args
                    // and channel.
                    PixelCopy.request(window, rect, bitmap, new PixelCopyCallback(guard, bitmap, host, args, caller), host.mainHandler);
                } catch (Exception exception) {
                    // If the request throws, the callback never runs, so the bitmap is recycled
                    // here.
                    bitmap.recycle();
                    String message = exception.getMessage();
                    host.abort(message != null ? message : "Invalid native capture region");
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 1 -> {
                ((NativePaperController) this.host).idByKey.remove((String) this.key, Integer.valueOf(((NativePaperArgs) this.args).getRequestId()));
                InvokeChannel.finish((InvokeChannel) this.callback);
                return Unit.INSTANCE;
            }
            default -> {
                PaperRenderer renderer = (PaperRenderer) this.callback;
                ReplayTagTask predicate = (ReplayTagTask) this.key;
                // Texture deletion depends on the predicate, but the follow-up post below happens
                // in either case.
                if ((Boolean) predicate.invoke()) {
                    String textureKey = (String) this.host;
                    // The id is removed from textureIds before the texture is deleted, so the map
                    // never keeps a deleted id.
                    Integer textureId = renderer.textureIds.remove(textureKey);
                    if (textureId != null) {
                        GLES20.glDeleteTextures(1, new int[] { textureId.intValue() }, 0);
                    }
                }
                renderer.handler.post(new MainThreadTask(11, (PaperTask) this.args));
                return Unit.INSTANCE;
            }
        }
    }
}
