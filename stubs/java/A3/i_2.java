/*
 * Stand-in for the Kotlin runtime (Intrinsics under its shrunk name).
 */
package A3;

import java.util.Objects;

public final class i_2 {
    /** areEqual: null-safe equals. */
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
