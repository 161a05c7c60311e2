/*
 * Sets up a page turn on the render thread from the uploaded textures of its two keys and draws
 * its first frame. The leaf is fromKey's page, toKey's lies beneath; columns 2 is a two-page
 * spread, whose leaf is one half and whose back shows the destination. A missing texture throws.
 */
package paper;

import app.paper.PaperFrame;
import app.paper.PaperRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PaperSpec extends Lambda implements Function0 {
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
    public final Object invoke() {
        Integer from = renderer.textureIds.get(fromKey);
        Integer to = renderer.textureIds.get(toKey);
        if (from == null || to == null) {
            throw new IllegalStateException("Native page not uploaded: " + (from == null ? fromKey : toKey));
        }
        renderer.fromTexture = from;
        renderer.toTexture = to;
        renderer.spread = columns == 2;
        // A forward ltr turn lifts the right edge toward the left; rtl or backward mirrors it,
        // and both together cancel out.
        renderer.mirrored = forward == rtl;
        renderer.show(new PaperFrame(progress, grabY, null));
        return Unit.INSTANCE;
    }
}
