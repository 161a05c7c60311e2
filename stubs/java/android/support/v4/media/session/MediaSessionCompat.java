/*
 * Stand-in for the media session compat library (MediaSessionCompat): wraps the platform
 * MediaSession.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.media.session.PlaybackState;

public final class MediaSessionCompat {
    public final MediaSession session;

    public MediaSessionCompat(MediaSession session) {
        this.session = session;
    }

    public final void setPlaybackState(PlaybackState state) {
        session.setPlaybackState(state);
    }
}
