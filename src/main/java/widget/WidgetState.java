/*
 * One widget's settings, as WidgetLayout.loadState reads them from the widget's
 * instanceSettings_<id> JSON (same key names as the fields; a missing key keeps the default here).
 * shelfId stays null until the app has chosen a shelf, so no snapshot matches an unset widget.
 */
package widget;

public final class WidgetState {
    public String shelfId;
    public int titleSize = 14;
    public int columns = 3;
    public int rows = 3;
    public boolean mirrored;
    public boolean showTitle = true;
    public boolean showTts;
}
