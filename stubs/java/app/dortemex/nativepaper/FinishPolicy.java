/*
 * Stand-in for media3's media source event listener: hears of a load event for a window index and
 * media period id.
 */
package app.dortemex.nativepaper;

public interface FinishPolicy {
    void handle(int index, Record record, Payload payload);
}
