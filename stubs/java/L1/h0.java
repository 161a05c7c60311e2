/*
 * Stand-in for the Kotlin runtime (RangesKt.coerceIn under a shrunk name).
 */
package L1;

public final class h0 {
    public static float b(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int c(int value, int min, int max) {
        return ranges.RangeMath.clamp(value, min, max);
    }
}
