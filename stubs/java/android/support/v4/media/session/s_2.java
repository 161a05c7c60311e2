/*
 * Stand-in for the media session compat library (PlaybackStateCompat.Builder under its shrunk
 * name): wraps the platform PlaybackState.Builder.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public final class s_2 {
    public final PlaybackState.Builder builder = new PlaybackState.Builder();

    /** setState at normal speed. */
    public final s_2 b(int state, long position) {
        builder.setState(state, position, 1.0f);
        return this;
    }

    /** build. */
    public final PlaybackState a() {
        return builder.build();
    }
}
