/*
 * Stand-in for Sentry's base replay capture strategy: its replay cache (h), null until recording
 * starts.
 */
package io.sentry.android.replay.capture;

import io.sentry.android.replay.j;

public final class c_2 {
    public j h;
}
