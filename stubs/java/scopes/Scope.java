/*
 * Stand-in for media3's Timeline.Period: a holder that a timeline lookup fills with the period
 * found.
 */
package scopes;

public final class Scope {
    public Record item;
}
