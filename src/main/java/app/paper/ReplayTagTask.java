/*
 * Task whose behaviour depends on mode, with untyped fields that each mode casts to its own types.
 * Mode 0 repeats the latest-request check for a key. Mode 1 runs an operation, catches any
 * Exception and posts the outcome to the renderer's handler for the callback. The remaining modes
 * write a segment id or a replay type, as text, into h of the given capture object.
 */
package app.paper;

import com.dortemex.native_bridge.NativePaperArgs;

import io.sentry.L2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Multi-purpose task. Mode 0 tells whether a request id is still the latest for its key; mode 1
 * runs an operation and posts its outcome (the caught exception or null) to the renderer's
 * handler; the other modes store the segment id or replay type in the Sentry replay cache.
 */
public final class ReplayTagTask extends Lambda implements Function0 {
    public final int mode;
    public final Object key;
    public final Object host;
    public final Object callback;

    public ReplayTagTask(Object key, Object host, Object callback, int mode) {
        super(0);
        this.mode = mode;
        this.key = key;
        this.host = host;
        this.callback = callback;
    }

    /**
     * Constructor for mode 1, which stores the operation, the renderer and the result callback.
     */
    public ReplayTagTask(Function0 operation, PaperRenderer renderer, Function1 callback) {
        super(0);
        this.mode = 1;
        this.key = operation;
        this.host = renderer;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0 -> {
                // This is PaperGuard's latest-request test without the owner, generation or
                // active-turn conditions; a key with no entry yields false.
                Integer latestId = ((NativePaperController) this.key).idByKey.get((String) this.host);
                int requestId = ((NativePaperArgs) this.callback).getRequestId();
                return latestId != null && latestId.intValue() == requestId;
            }
            case 1 -> {
                Exception failure;
                // Only Exception is caught; an Error from the operation propagates and nothing is
                // posted.
                try {
                    ((Function0) this.key).invoke();
                    failure = null;
                } catch (Exception e) {
                    failure = e;
                }
                // The outcome is posted, not delivered directly, so the callback runs on the
                // renderer handler's thread; a null value means the operation succeeded.
                ((PaperRenderer) this.host).handler.post(new MainThreadCallback(11, (Function1) this.callback, failure));
                return Unit.INSTANCE;
            }
            case 2 -> {
                Integer event = (Integer) this.host;
                io.sentry.android.replay.j segment = ((io.sentry.android.replay.capture.c_2) this.callback).h;
                // When h is null the tag is skipped without error.
                if (segment != null) segment.h("segment.id", String.valueOf(event));
                return Unit.INSTANCE;
            }
            default -> {
                L2_2 replayType = (L2_2) this.host;
                io.sentry.android.replay.j segment = ((io.sentry.android.replay.capture.c_2) this.callback).h;
                // String.valueOf turns a null replay type into the text "null".
                if (segment != null) segment.h("replay.type", String.valueOf(replayType));
                return Unit.INSTANCE;
            }
        }
    }
}
