/*
 * Lowers the page view to near-transparent alpha only while activeTurn still equals the turn
 * captured at construction, and always finishes the callback.
 */
package app.paper;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Drops the page view to near-invisible alpha while the given turn is still the active one,
 * then finishes the call.
 */
public final class PaperAlphaReset extends Lambda implements Function0 {
    public final NativePaperController host;
    public final int turn;
    public final InvokeChannel callback;

    public PaperAlphaReset(int turn, InvokeChannel callback, NativePaperController host) {
        super(0);
        this.host = host;
        this.turn = turn;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // A stale turn skips the alpha change, leaving a newer turn's view alone, but the call
        // still completes.
        if (host.activeTurn == turn) {
            View pageView = host.pageView;
            if (pageView != null) pageView.setAlpha(0.004F);
        }
        InvokeChannel.finish(callback);
        return Unit.INSTANCE;
    }
}
