/*
 * Stand-in for the Kotlin runtime (EmptyList under its shrunk name): m is the empty list.
 */
package n3;

import java.util.Collections;
import java.util.List;

public final class p_2 {
    public static final List<Object> m = Collections.emptyList();
}
