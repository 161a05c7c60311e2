/*
 * Stand-in for Sentry's span id: 16 random hex digits.
 */
package io.sentry;

import java.util.UUID;

public final class Z2_2 {
    private final String value = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    @Override
    public String toString() {
        return value;
    }
}
