/*
 * SKELETON (to be filled by the widget job): reads a widget's stored shelf and settings and binds
 * its views.
 */
package widget;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class WidgetLayout {
    public static final int[][] primaryIds = new int[5][5];
    public static final int[][] secondaryIds = new int[5][5];
    public static final int[][] cellIds = new int[5][5];
    public static final int[][] coverIds = new int[5][5];

    public static JSONObject loadShelf(Context context, int id) {
        return new JSONObject();
    }

    public static WidgetState loadState(Context context, int id) {
        return new WidgetState();
    }

    public static List<String> coverKeysOf(JSONObject shelf) {
        return new ArrayList<>();
    }

    public static void releaseCovers(Context context, List<String> keys) {
    }

    public static void applyTextSize(Context context, RemoteViews views, int viewId, int pt) {
    }

    public static void bindBook(Context context, RemoteViews views, int front, int coverId, int cell, String coverHash, String label, boolean mirrored, int coverPx, PendingIntent click) {
    }

    public static PendingIntent coverIntent(int requestCode, Context context, String coverHash) {
        return null;
    }

    public static void bindTts(Context context, RemoteViews views, JSONObject tts) {
    }
}
