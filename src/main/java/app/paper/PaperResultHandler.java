/*
 * Completion callback for native paper operations. Each mode receives null on success or the
 * failure exception. Mode 0 reveals the cover and posts the follow-up for the next animation
 * frame. Mode 1 marks the controller active and reports whether touch is tracked. Mode 2 posts the
 * final-frame follow-up. Every failure aborts with the exception's message or a default text.
 */
package app.paper;

import android.view.View;

import app.tauri.plugin.JSObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Completion callback for native paper operations. Mode 0 shows the cover, mode 1 finishes
 * preparing the pages for a turn, the other mode presents the final frame; a failure aborts
 * with its message or a default one.
 */
public final class PaperResultHandler extends Lambda implements Function1 {
    public final int mode;
    public final InvokeChannel callback;
    public final NativePaperController host;

    public PaperResultHandler(int mode, InvokeChannel callback, NativePaperController host) {
        super(1);
        this.mode = mode;
        this.callback = callback;
        this.host = host;
    }

    /**
     * Constructor for mode 2, the final-frame handler.
     */
    public PaperResultHandler(NativePaperController host, InvokeChannel callback) {
        super(1);
        this.mode = 2;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object exception) {
        switch (mode) {
            case 0 -> {
            Throwable error = (Exception) exception;
            // Mode 0 does nothing once the call is closed.
            if (this.callback.open) {
                if (error != null) {
                    String msg = error.getMessage();
                    host.abort(msg != null ? msg : "Native cover failed");
                } else {
                    View view = host.pageView;
                    if (view != null) {
                        // Full opacity reveals the cover before the follow-up is deferred to the
                        // web view's next animation frame.
                        view.setAlpha(1.0F);
                    }
                    InvokeChannel channel = this.callback;
                    ChannelTask task = new ChannelTask(1, channel);
                    host.webView.postOnAnimation(new PostedFrameTask(host, channel, task, 0));
                }
            }
            return Unit.INSTANCE;
           }
            case 1 -> {
            Throwable error = (Exception) exception;
            if (this.callback.open) {
                if (error != null) {
                    String msg = error.getMessage();
                    host.abort(msg != null ? msg : "Native pages not ready");
                } else {
                    // A cancelled turn still marks the controller active but never enables
                    // dragging, and it reports touchTracked as false.
                    if(host.cancelled) {
                        host.active = true;
                        host.dragging = false;
                        JSObject completion = new JSObject().put("touchTracked", false);
                        this.callback.resolve(completion);
                    } else {
                        host.active = true;
                        // Dragging is enabled unless dragSuppressed is set.
                        host.dragging = !host.dragSuppressed;
                        View view = host.pageView;
                        if (view != null) view.setAlpha(1.0F);
                        // A touch that arrived during preparation is applied now: progress is
                        // recomputed and a draw is scheduled.
                        if (host.touchTracked && host.touchPending) {
                            host.updateProgress();
                            host.scheduleDraw();
                        }
                        JSObject completion = new JSObject().put("touchTracked", host.touchTracked);
                        this.callback.resolve(completion);
                    }
                }
            }
                return Unit.INSTANCE;
            }
            default -> {
            Throwable error = (Exception) exception;
            // Unlike the other modes, this one does not check whether the call is open before
            // aborting or posting.
            if (error != null) {
                String msg = error.getMessage();
                host.abort(msg != null ? msg : "Native final frame failed");
            } else {
                InvokeChannel channel = this.callback;
                SettleEnd task = new SettleEnd(1, host, channel);
                host.webView.postOnAnimation(new PostedFrameTask(host, channel, task, 0));
            }
            return Unit.INSTANCE;
           }
        }
    }
}
