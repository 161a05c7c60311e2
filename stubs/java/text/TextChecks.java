/*
 * Stand-in for the Kotlin runtime (StringsKt.isBlank).
 */
package text;

public final class TextChecks {
    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }
}
