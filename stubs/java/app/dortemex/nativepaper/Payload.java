/*
 * Stand-in for media3's media load data: the event data that is handed on unchanged with an
 * event's window index and media period id.
 */
package app.dortemex.nativepaper;

public final class Payload {
}
