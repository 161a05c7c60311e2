/*
 * Guard with two modes. Mode 0 returns whether a capture request is still current: the call must
 * be open, the owner and generation must match, the request must be the latest for its key, and no
 * turn may be active. PaperTask checks this before capturing and PixelCopyCallback checks it again
 * after the copy. The other mode ends a page rebind by clearing the active state and applying any
 * pending hide, or resolves the call as cancelled when the turn is no longer active.
 */
package app.paper;

import android.view.View;

import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Mode 0 tells whether a capture request is still current (call open, same owner and generation,
 * latest request for its key, no active turn). The other mode completes a page rebind for the
 * active turn, or resolves it as cancelled when the turn has moved on.
 */
public final class PaperGuard extends Lambda implements Function0 {
    public final int mode;
    public final InvokeChannel callback;
    public final NativePaperController host;
    public final NativePaperArgs args;

    /**
     * Constructor for the rebind mode.
     */
    public PaperGuard(NativePaperArgs args, NativePaperController host, InvokeChannel callback) {
        super(0);
        this.mode = 1;
        this.args = args;
        this.host = host;
        this.callback = callback;
    }

    /**
     * Constructor for the currency check, mode 0.
     */
    public PaperGuard(InvokeChannel callback, NativePaperController host, NativePaperArgs args) {
        super(0);
        this.mode = 0;
        this.callback = callback;
        this.host = host;
        this.args = args;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                boolean ok;
                if (callback.open && host.owner == args.getOwner() && host.generation == args.getGeneration()) {
                    Integer latestId = host.idByKey.get(args.getKey());
                    int requestId = args.getRequestId();
                    // Every condition must hold. For example, if owner and generation match but
                    // idByKey maps the key to 7 while this request is 6, the capture is stale and
                    // the result is false.
                    ok = latestId != null && latestId.intValue() == requestId && !host.active;
                } else {
                    ok = false;
                }
                return ok;
            }
            default -> {
                if (args.getTurnId() != host.activeTurn) {
                    // A rebind from a superseded turn resolves as cancelled instead of failing.
                    JSObject skipped = new JSObject().put("ready", false).put("cancelled", true);
                    callback.resolve(skipped);
                    return Unit.INSTANCE;
                }
                // Clears active and dragging before touching the view, so the controller is idle
                // when the rebind finishes.
                host.active = false;
                host.dragging = false;
                View view = host.pageView;
                if (view != null) {
                    // Alpha is 0 when a hide is pending, otherwise 0.004, which keeps the view
                    // just above fully transparent.
                    view.setAlpha(host.pendingHide ? 0.0f : 0.004f);
                }
                // pendingHide is consumed here: the visibility change is queued on the surface and
                // the flag is cleared, so it applies only once.
                if (host.pendingHide) {
                    PaperRenderer renderer = host.pageView;
                    if (renderer != null) {
                        renderer.enqueue(new SurfaceVisibility(renderer, false));
                    }
                    host.pendingHide = false;
                }
                InvokeChannel.finish(this.callback);
                return Unit.INSTANCE;
            }
        }
    }
}
