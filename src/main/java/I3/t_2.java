/*
 * The renderer's failure callback (kind 3): aborts the controller with the failure's message.
 */
package I3;

import app.paper.NativePaperController;

public final class t_2 extends A3.j implements z3.l_2 {
    public final int kind;
    public final NativePaperController controller;

    public t_2(int kind, NativePaperController controller) {
        super(1);
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object a(Object error) {
        String message = ((Throwable) error).getMessage();
        controller.abort(message != null ? message : "Native paper renderer failed");
        return m3.f.c;
    }
}
