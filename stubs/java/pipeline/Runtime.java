/*
 * Stand-in for media3's ExoPlayer: a Player with a playlist, whose current timeline is a snapshot
 * of it, and the index of the item being played.
 */
package pipeline;

import java.util.ArrayList;
import java.util.List;

import player.Player;

public class Runtime extends Player {
    public final List<Record> playlist = new ArrayList<>();
    public int currentIndex;

    public List<Record> currentTimeline() {
        return List.copyOf(playlist);
    }
}
