/*
 * The outcome of a clip capture, handed to CaptureLauncher.finish: the page's HTML (HtmlSuccess)
 * answers the call, a Failure rejects it with its message.
 */
package app.paper;

public abstract class PaperResult {
    /** A capture that ended without HTML: cancelled, timed out, or a page with no document. */
    public static final class Failure extends PaperResult {
        public final String message;

        public Failure(String message) {
            this.message = message;
        }
    }
}
