/*
 * Shows the renderer's current frame again (visible) or clears its surface, on the render thread.
 * The turn and its textures stay, so a later frame draws as before.
 */
package app.paper;

public final class SurfaceVisibility extends A3.j implements z3.a_2 {
    public final PaperRenderer renderer;
    public final boolean visible;

    public SurfaceVisibility(PaperRenderer renderer, boolean visible) {
        super(0);
        this.renderer = renderer;
        this.visible = visible;
    }

    @Override
    public final Object b() {
        renderer.present(visible ? renderer.shown : null);
        return m3.f.c;
    }
}
