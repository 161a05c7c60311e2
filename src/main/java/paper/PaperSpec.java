/*
 * SKELETON (to be filled by the renderer job): on the render thread, sets up a turn from the
 * uploaded textures of its two keys and draws its first frame; a missing texture throws.
 */
package paper;

import app.paper.PaperRenderer;

public final class PaperSpec extends A3.j implements z3.a_2 {
    public final PaperRenderer renderer;
    public final String fromKey;
    public final String toKey;
    public final boolean forward;
    public final boolean rtl;
    public final int columns;
    public final float progress;
    public final float grabY;

    public PaperSpec(PaperRenderer renderer, String fromKey, String toKey, boolean forward, boolean rtl, int columns, float progress, float grabY) {
        super(0);
        this.renderer = renderer;
        this.fromKey = fromKey;
        this.toKey = toKey;
        this.forward = forward;
        this.rtl = rtl;
        this.columns = columns;
        this.progress = progress;
        this.grabY = grabY;
    }

    @Override
    public final Object b() {
        return m3.f.c;
    }
}
