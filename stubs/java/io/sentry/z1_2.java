/*
 * Stand-in for Sentry's scope: its propagation context (E), a fresh trace id and span id.
 */
package io.sentry;

import kotlin.Pair;

import io.sentry.protocol.w_2;

public final class z1_2 {
    public Pair E = new Pair(new w_2(), new Z2_2());
}
