/*
 * Stand-in for Sentry's persisting scope observer: the options whose cache the scope's values are
 * written to.
 */
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class g_2 {
    public final SentryOptions a;

    public g_2(SentryOptions options) {
        this.a = options;
    }
}
