/*
 * Value holder for one loaded HTML string. Equality, hash and text form all depend on that string
 * alone, so two results carrying the same markup compare equal.
 */
package app.paper;

import kotlin.jvm.internal.Intrinsics;

/** Successful result carrying the loaded HTML. */
public final class HtmlSuccess extends PaperResult {
    public final String html;
    public HtmlSuccess(String html) {
        this.html = html;
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HtmlSuccess)) return false;
        HtmlSuccess that = (HtmlSuccess) o;
        if (!Intrinsics.areEqual(this.html, that.html)) return false;
        return true;
    }
    @Override public final int hashCode() {
        // The string is hashed directly, so a null html throws NullPointerException here.
        return this.html.hashCode();
    }
    @Override public final String toString() {
        return "Success(html=" + this.html + ")";
    }
}
