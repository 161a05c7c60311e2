/*
 * Singleton instance of DispatchTarget that adds no members of its own.
 */
package app.paper;

public final class NativePaperDefaults extends DispatchTarget {
    public static final NativePaperDefaults INSTANCE = new NativePaperDefaults();
}
