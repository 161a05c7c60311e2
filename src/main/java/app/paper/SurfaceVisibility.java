/*
 * SKELETON (to be filled by the renderer job): shows or clears the renderer's surface on the
 * render thread.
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
        return m3.f.c;
    }
}
