/*
 * Shows the renderer's current frame again (visible) or clears its surface, on the render thread.
 * The turn and its textures stay, so a later frame draws as before.
 */
package app.paper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SurfaceVisibility extends Lambda implements Function0 {
    public final PaperRenderer renderer;
    public final boolean visible;

    public SurfaceVisibility(PaperRenderer renderer, boolean visible) {
        super(0);
        this.renderer = renderer;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        renderer.present(visible ? renderer.shown : null);
        return Unit.INSTANCE;
    }
}
