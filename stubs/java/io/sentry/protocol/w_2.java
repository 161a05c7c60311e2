/*
 * Stand-in for Sentry's id: 32 random hex digits.
 */
package io.sentry.protocol;

import java.util.UUID;

public final class w_2 {
    private final String value = UUID.randomUUID().toString().replace("-", "");

    @Override
    public String toString() {
        return value;
    }
}
