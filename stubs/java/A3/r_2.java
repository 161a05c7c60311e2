/*
 * Stand-in for the Kotlin runtime (Ref.ObjectRef under its shrunk name): a value shared by lambdas.
 */
package A3;

public final class r_2 {
    public Object n;
}
