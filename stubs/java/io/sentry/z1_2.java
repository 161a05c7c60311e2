/*
 * Stand-in for Sentry's scope: its propagation context (E), a fresh trace id and span id.
 */
package io.sentry;

import common.ObjectPair;

import io.sentry.protocol.w_2;

public final class z1_2 {
    public ObjectPair E = new ObjectPair(new w_2(), new Z2_2());
}
