/*
 * Stand-in for the Kotlin runtime (StringsKt.replace under its shrunk name).
 */
package I3;

public final class r_2 {
    /** Replaces every occurrence of oldValue in text by newValue. */
    public static String L(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }
}
