/*
 * The parent of the dispatch targets: a default, a chooser that excludes entries, and an explicit
 * handler.
 */
package app.paper;

public abstract class DispatchTarget {
}
