/*
 * Stand-in for the Kotlin runtime (RangesKt.coerceIn for ints).
 */
package ranges;

public final class RangeMath {
    public static int clamp(int value, int min, int max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return Math.max(min, Math.min(max, value));
    }
}
