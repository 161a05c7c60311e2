/*
 * Stand-in for media3's forwarding event listener of a media source list (o), which the shrinker
 * gave a Sentry name.
 */
package io.sentry;

import holders.Holder;

public final class y1_2 {
    public final Holder o;

    public y1_2(Holder o) {
        this.o = o;
    }
}
