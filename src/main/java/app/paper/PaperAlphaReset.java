/*
 * Lowers the page view to near-transparent alpha only while activeTurn still equals the turn
 * captured at construction, and always finishes the callback.
 */
package app.paper;

import android.view.View;

/**
 * Drops the page view to near-invisible alpha while the given turn is still the active one,
 * then finishes the call.
 */
public final class PaperAlphaReset extends A3.j implements z3.a_2 {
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
    public final Object b() {
        // A stale turn skips the alpha change, leaving a newer turn's view alone, but the call
        // still completes.
        if (host.activeTurn == turn) {
            View pageView = host.pageView;
            if (pageView != null) pageView.setAlpha(0.004F);
        }
        InvokeChannel.finish(callback);
        return m3.f.c;
    }
}
