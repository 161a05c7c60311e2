/*
 * Stand-in for Sentry's options: only the cache directory that scope data is persisted under
 * (null turns caching off).
 */
package io.sentry;

public final class SentryOptions {
    public final String cacheDirPath;

    public SentryOptions(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }
}
