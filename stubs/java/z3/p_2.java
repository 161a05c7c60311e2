/*
 * Stand-in for the Kotlin runtime (Function3 under its shrunk name).
 */
package z3;

import java.io.Serializable;

public interface p_2 {
    Object h(Serializable first, Object second, Object third);
}
