/*
 * Stand-in for the Kotlin runtime (Function0 under its shrunk name).
 */
package z3;

public interface a_2 {
    Object b();
}
