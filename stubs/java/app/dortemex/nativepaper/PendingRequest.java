/*
 * Stand-in for media3's media source event dispatcher: the window index and media period id that
 * each event it dispatches is reported for.
 */
package app.dortemex.nativepaper;

public final class PendingRequest {
    public final int index;
    public final Record record;

    public PendingRequest(int index, Record record) {
        this.index = index;
        this.record = record;
    }
}
