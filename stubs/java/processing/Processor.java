/*
 * Stand-in for media3's media period queue tracker: the queue of media period ids, the playing,
 * reading and current one, and the timeline that each known id was last seen in.
 */
package processing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableList;

import pipeline.Runtime;

import player.Player;

import scopes.Scope;

public final class Processor {
    public ImmutableList items = ImmutableList.of();
    public Record playing;
    public Record reading;
    public Record current;
    public final Scope scope = new Scope();
    public Map<Record, List<Record>> timelines = new HashMap<>();

    /**
     * The queued id of the item that the player is at; the playing id when the queue is empty and
     * it matches; otherwise null.
     */
    public static Record findCurrent(Player player, ImmutableList items, Record playing, Scope scope) {
        Runtime runtime = (Runtime) player;
        List<Record> timeline = runtime.currentTimeline();
        if (runtime.currentIndex < 0 || runtime.currentIndex >= timeline.size()) return null;
        scope.item = timeline.get(runtime.currentIndex);
        for (Object item : items) {
            if (item.equals(scope.item)) return (Record) item;
        }
        return items.isEmpty() && scope.item.equals(playing) ? playing : null;
    }

    /** Maps each known id to timeline when it is in it, else keeps the timeline it had. */
    public void refresh(List<Record> timeline) {
        Map<Record, List<Record>> next = new HashMap<>();
        for (Object item : items) keep(next, (Record) item, timeline);
        keep(next, playing, timeline);
        keep(next, reading, timeline);
        keep(next, current, timeline);
        timelines = next;
    }

    private void keep(Map<Record, List<Record>> next, Record id, List<Record> timeline) {
        if (id == null) return;
        if (timeline.contains(id)) {
            next.put(id, timeline);
        } else if (timelines.containsKey(id)) {
            next.put(id, timelines.get(id));
        }
    }
}
