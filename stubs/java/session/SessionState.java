/*
 * Stand-in for media3's analytics collector: the player it watches, its media period queue
 * tracker (processor), and the listeners that it hands each media source event on to.
 */
package session;

import java.util.ArrayList;
import java.util.List;

import app.dortemex.nativepaper.FinishPolicy;
import app.dortemex.nativepaper.Payload;

import player.Player;

import processing.Processor;

public final class SessionState {
    public final Processor processor = new Processor();
    public final List<FinishPolicy> listeners = new ArrayList<>();
    public Player player;

    public void onEvent(int index, Record record, Payload payload) {
        for (FinishPolicy listener : listeners) {
            listener.handle(index, record, payload);
        }
    }
}
