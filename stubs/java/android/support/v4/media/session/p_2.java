/*
 * Stand-in for the media session compat library (MediaSessionCompat under its shrunk name): wraps
 * the platform MediaSession.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.media.session.PlaybackState;

public final class p_2 {
    public final MediaSession session;

    public p_2(MediaSession session) {
        this.session = session;
    }

    /** setPlaybackState. */
    public final void O0(PlaybackState state) {
        session.setPlaybackState(state);
    }
}
