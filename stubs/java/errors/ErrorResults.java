/*
 * Stand-in for the Kotlin runtime (ResultKt.createFailure): wraps a caught error as the failure
 * value of a Result.
 */
package errors;

import results.ParseFailure;

public final class ErrorResults {
    public static Object createFailure(Throwable error) {
        return new ParseFailure(error);
    }
}
