/*
 * Receives the outcome of a PixelCopy request. It first re-checks the same guard used before the
 * capture, because the request may have become stale while the copy ran. A current, successful
 * capture is marked ready and queued onto the page surface for upload, with UploadCompletion
 * reporting back. Every other path recycles the bitmap and then resolves the call or aborts it.
 */
package app.paper;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

/**
 * Handles a finished PixelCopy: a still-current capture is handed to the page surface for upload;
 * otherwise the bitmap is recycled and the call resolves as not ready, or aborts on a copy failure.
 */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final PaperGuard guard;
    public final Bitmap bitmap;
    public final NativePaperController host;
    public final NativePaperArgs args;
    public final InvokeChannel resolver;

    public PixelCopyCallback(PaperGuard guard, Bitmap bitmap, NativePaperController host, NativePaperArgs args, InvokeChannel resolver) {
        this.guard = guard;
        this.bitmap = bitmap;
        this.host = host;
        this.args = args;
        this.resolver = resolver;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        PaperGuard guard = this.guard;
        Bitmap bitmap = this.bitmap;

        NativePaperController host = this.host;
        NativePaperArgs args = this.args;
        InvokeChannel resolver = this.resolver;

        // A result of 0 means the copy succeeded; a stale guard or any other result recycles the
        // bitmap and removes the request from callbacksById.
        if (!(Boolean) guard.invoke() || result != PixelCopy.SUCCESS) {
            bitmap.recycle();
            host.callbacksById.remove(Integer.valueOf(args.getRequestId()));
            // A copy failure aborts only while the call is open. A stale capture, or a failure on
            // a closed call, resolves as not ready instead.
            if (result != PixelCopy.SUCCESS && resolver.open) {
                host.abort("Native page PixelCopy failed: " + result);
            } else {
                resolver.resolve(new JSObject().put("ready", false));
            }
            return;
        }

        // The request id is recorded as ready before the upload is queued.
        host.readyIds.add(args.getRequestId());

        PaperRenderer pageView = host.pageView;
        Unit uploaded;
        if (pageView != null) {
            String key = args.getKey();
            UploadCompletion completion = new UploadCompletion(args, host, resolver);
            // On a disposed surface the bitmap is recycled and the completion runs with false and
            // an exception, so it aborts the call if it is still open.
            if (pageView.released) {
                bitmap.recycle();
                completion.invoke(Boolean.FALSE, CollectionsKt.emptyList(),
                    new IllegalStateException("Paper surface disposed"));
            } else {
                // The bitmap is listed as pending on the surface before the copy task is queued.
                pageView.bitmaps.add(bitmap);
                pageView.enqueue(
                    new SurfaceCopyTask(guard, bitmap, pageView, key, completion, 1));
            }
            uploaded = Unit.INSTANCE;
        } else {
            uploaded = null;
        }
        // Reached only when there is no page view: the capture has nowhere to go, so it is
        // discarded and the call resolves as not ready.
        if (uploaded == null) {
            bitmap.recycle();
            resolver.resolve(new JSObject().put("ready", false));
        }
    }
}
