/*
 * Stand-in for the Kotlin runtime (Function1 under its shrunk name).
 */
package z3;

public interface l_2 {
    Object a(Object value);
}
