/*
 * Stand-in for the Kotlin runtime (Result.Failure): the failure value of a Result, holding its
 * error.
 */
package results;

public final class ParseFailure {
    public final Throwable exception;

    public ParseFailure(Throwable exception) {
        this.exception = exception;
    }
}
