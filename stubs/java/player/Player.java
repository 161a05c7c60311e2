/*
 * Stand-in for media3's Player: the playback state that stop() returns to idle.
 */
package player;

public class Player {
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    public int playbackState = STATE_IDLE;

    public void stop() {
        playbackState = STATE_IDLE;
    }
}
