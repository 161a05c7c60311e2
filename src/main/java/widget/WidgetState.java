/*
 * SKELETON (to be filled by the widget job): one widget's settings.
 */
package widget;

public final class WidgetState {
    public String shelfId = "";
    public int titleSize = 14;
    public int columns = 3;
    public int rows = 3;
    public boolean mirrored;
    public boolean showTitle = true;
    public boolean showTts;
}
