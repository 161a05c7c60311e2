/*
 * One frame of a page turn: the progress and grab height to draw, and the main-thread callback
 * that hears when it was drawn (null for none). mesh builds the turning leaf for the shaders in
 * DeferredTask.
 *
 * The leaf runs from the spine (the view's left edge, or its middle for a spread) to the outer
 * edge, and folds over a line through the grab height that moves from the outer edge (progress 0)
 * to the spine (progress 1). Points before the line lie flat; past it the paper wraps once around
 * a cylinder of radius r, rising to 2r, and the rest lies back over the leaf, face down. Half way
 * the curl is widest and the line tilts most toward the grab height; at both ends r and the tilt
 * are 0, so at 1 the leaf lies flat across the spine, mirrored, showing its back.
 */
package app.paper;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class PaperFrame {
    /** Grid cells along each side of the leaf. */
    static final int GRID = 20;

    public final float progress;
    public final float grabY;
    public final Function1 callback;

    public PaperFrame(float progress, float grabY, Function1 callback) {
        this.progress = progress;
        this.grabY = grabY;
        this.callback = callback;
    }

    /**
     * The leaf in a view of width by height pixels as triangles, six floats a vertex: aPos (u, v
     * on the page texture), aSurface (x, y in pixels, z height) and aShade (below 0.5 the front,
     * darker in the curl; 0.5 and over the back). Mirrored (rtl or backward) puts the spine on the
     * right: the leaf then turns from left to right.
     */
    public float[] mesh(float width, float height, boolean spread, boolean mirrored) {
        float spine = spread ? width / 2 : 0;
        float leaf = width - spine;
        float p = RangesKt.coerceIn(progress, 0f, 1f);
        float g = RangesKt.coerceIn(grabY, 0f, 1f);
        float grab = g * height;
        float bend = 4 * p * (1 - p);
        float r = leaf / 8 * bend;
        // The fold line's normal (cos, sin): a grab below the middle folds the bottom further.
        double tilt = 0.2 * (g - 0.5) * bend;
        float cos = (float) Math.cos(tilt);
        float sin = (float) Math.sin(tilt);
        float fold = leaf * (1 - p);
        float[] grid = new float[(GRID + 1) * (GRID + 1) * 6];
        for (int row = 0; row <= GRID; row++) {
            for (int col = 0; col <= GRID; col++) {
                float s = leaf * col / GRID;
                float y = height * row / GRID;
                // d: how far the point lies past the fold line; it ends up at distance to.
                float d = (s - fold) * cos + (y - grab) * sin;
                float to = d;
                float z = 0;
                float shade = 0;
                if (p > 0 && d >= 0) {
                    if (d < Math.PI * r) {
                        double angle = d / r;
                        to = (float) (r * Math.sin(angle));
                        z = (float) (r * (1 - Math.cos(angle)));
                        shade = (float) (0.25 * Math.sin(angle) + (angle >= Math.PI / 2 ? 0.5 : 0));
                    } else {
                        to = (float) (Math.PI * r) - d;
                        z = 2 * r;
                        shade = 0.5f;
                    }
                }
                float x = spine + s + (to - d) * cos;
                int i = (row * (GRID + 1) + col) * 6;
                grid[i] = mirrored ? 1 - (spine + s) / width : (spine + s) / width;
                grid[i + 1] = y / height;
                grid[i + 2] = mirrored ? width - x : x;
                grid[i + 3] = y + (to - d) * sin;
                grid[i + 4] = z;
                grid[i + 5] = shade;
            }
        }
        // Two triangles a cell, from the grid's corners.
        float[] mesh = new float[GRID * GRID * 36];
        int n = 0;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                for (int corner : new int[] { 0, 1, GRID + 1, 1, GRID + 2, GRID + 1 }) {
                    System.arraycopy(grid, (row * (GRID + 1) + col + corner) * 6, mesh, n, 6);
                    n += 6;
                }
            }
        }
        return mesh;
    }
}
