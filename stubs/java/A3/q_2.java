/*
 * Stand-in for the Kotlin runtime (Ref.LongRef under its shrunk name): a long shared by lambdas.
 */
package A3;

public final class q_2 {
    public long m;
}
