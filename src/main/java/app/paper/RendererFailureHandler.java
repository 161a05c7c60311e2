/*
 * The renderer's failure callback (kind 3): aborts the controller with the failure's message.
 */
package app.paper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RendererFailureHandler extends Lambda implements Function1 {
    public final int kind;
    public final NativePaperController controller;

    public RendererFailureHandler(int kind, NativePaperController controller) {
        // Passes 1 to Lambda as the arity, since invoke takes the single failure argument.
        super(1);
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object error) {
        // The renderer hands each failure over as an Exception, so the cast holds; its message may
        // still be null.
        String message = ((Throwable) error).getMessage();
        // A failure with no message still aborts the controller, using a fixed fallback text, so
        // abort always gets a non-null message.
        controller.abort(message != null ? message : "Native paper renderer failed");
        return Unit.INSTANCE;
    }
}
