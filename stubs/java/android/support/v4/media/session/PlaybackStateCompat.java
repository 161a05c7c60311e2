/*
 * Stand-in for the media session compat library (PlaybackStateCompat.Builder): wraps the
 * platform PlaybackState.Builder.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public final class PlaybackStateCompat {
    public static final class Builder {
        public final PlaybackState.Builder builder = new PlaybackState.Builder();

        /** setState at normal speed. */
        public final Builder setState(int state, long position) {
            builder.setState(state, position, 1.0f);
            return this;
        }

        public final PlaybackState build() {
            return builder.build();
        }
    }
}
