/*
 * Converts the script side's CSS pixel values to the device pixels of a view.
 */
package paper;

import android.content.Context;

public final class PaperLayouts {
    public static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The region x, y, width, height (CSS pixels) as {x, y, width, height} in pixels, clipped to a
     * view of viewW by viewH pixels. A region outside the view comes back with a size of 0.
     * Example: density 2 and region (10, 20, 100, 50) in a 1080 by 1920 view give
     * {20, 40, 200, 100}.
     */
    public static int[] clipRect(float x, float y, float width, float height, float density, int viewW, int viewH) {
        int left = Math.max(0, Math.min(viewW, Math.round(x * density)));
        int top = Math.max(0, Math.min(viewH, Math.round(y * density)));
        int right = Math.max(left, Math.min(viewW, Math.round((x + width) * density)));
        int bottom = Math.max(top, Math.min(viewH, Math.round((y + height) * density)));
        return new int[] { left, top, right - left, bottom - top };
    }
}
