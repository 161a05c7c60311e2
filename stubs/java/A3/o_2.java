/*
 * Stand-in for the Kotlin runtime (Ref.FloatRef under its shrunk name): a float shared by lambdas.
 */
package A3;

public final class o_2 {
    public float m;
}
