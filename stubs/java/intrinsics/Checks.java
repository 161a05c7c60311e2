/*
 * Stand-in for the Kotlin runtime (Intrinsics): the null checks and equality that compiled Kotlin
 * code calls.
 */
package intrinsics;

import java.util.Objects;

public final class Checks {
    public static void checkNotNullParam(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static boolean isEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
