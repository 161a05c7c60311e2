/*
 * Reads a bookshelf widget's stored shelf and settings from the bookshelf_widget preferences and
 * binds its views. The app writes, per widget id, snapshot_<id> (the shelf: shelfId,
 * sectionTitle, emptyTitle, items and tts) and instanceSettings_<id> (the WidgetState fields), and
 * stores each cover it shows as a file named by its hash in the widget_covers folder of its files
 * dir; onDeleted releases those files again once no other widget's shelf names them. The id
 * tables hold the layout's 5 columns of 5 cells: cellIds[column][row] is the cell, primaryIds and
 * secondaryIds its two cover images (mirrored layouts show the secondary one) and coverIds the
 * plain title that stands in for a missing cover.
 */
package widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RemoteViews;

import com.dortemex.native_bridge.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class WidgetLayout {
    public static final int[][] primaryIds = new int[5][5];
    public static final int[][] secondaryIds = new int[5][5];
    public static final int[][] cellIds = new int[5][5];
    public static final int[][] coverIds = new int[5][5];

    static {
        for (int r = 0; r < 5; r++) {
            for (int i = 0; i < 5; i++) {
                primaryIds[r][i] = id("widget_primary_", r, i);
                secondaryIds[r][i] = id("widget_secondary_", r, i);
                cellIds[r][i] = id("widget_cell_", r, i);
                coverIds[r][i] = id("widget_cover_", r, i);
            }
        }
    }

    // The layout names its cell views <prefix><column>_<row>, so the tables are read from R by name.
    private static int id(String prefix, int r, int i) {
        try {
            return R.id.class.getField(prefix + r + "_" + i).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // An absent or unreadable entry reads as an empty object, so every field falls back to its default.
    private static JSONObject read(Context context, String key) {
        try {
            return new JSONObject(context.getSharedPreferences("bookshelf_widget", 0).getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static File coverFile(Context context, String hash) {
        return new File(new File(context.getFilesDir(), "widget_covers"), hash);
    }

    public static JSONObject loadShelf(Context context, int id) {
        return read(context, "snapshot_" + id);
    }

    public static WidgetState loadState(Context context, int id) {
        JSONObject json = read(context, "instanceSettings_" + id);
        WidgetState state = new WidgetState();
        state.shelfId = json.optString("shelfId", state.shelfId);
        state.titleSize = json.optInt("titleSize", state.titleSize);
        state.columns = json.optInt("columns", state.columns);
        state.rows = json.optInt("rows", state.rows);
        state.mirrored = json.optBoolean("mirrored", state.mirrored);
        state.showTitle = json.optBoolean("showTitle", state.showTitle);
        state.showTts = json.optBoolean("showTts", state.showTts);
        return state;
    }

    // The cover key of each item, as onUpdate reads it: coverKey for groups, hash for books.
    public static List<String> coverKeysOf(JSONObject shelf) {
        List<String> keys = new ArrayList<>();
        JSONArray items = shelf.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                String key = item.optString("group".equals(item.optString("type")) ? "coverKey" : "hash");
                if (!key.isEmpty()) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    // A cover is deleted only when no other widget's stored shelf names it; the releasing widget's
    // own shelf is still stored, so one naming shelf is its own.
    public static void releaseCovers(Context context, List<String> keys) {
        // Each stored shelf is read once and names each of its covers once.
        List<String> named = new ArrayList<>();
        for (String name : context.getSharedPreferences("bookshelf_widget", 0).getAll().keySet()) {
            if (name.startsWith("snapshot_")) {
                named.addAll(new HashSet<>(coverKeysOf(read(context, name))));
            }
        }
        for (String key : keys) {
            if (Collections.frequency(named, key) <= 1) {
                coverFile(context, key).delete();
            }
        }
    }

    // The padding around the title follows its size: a quarter of the text height on each side.
    public static void applyTextSize(Context context, RemoteViews views, int viewId, int pt) {
        int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pt, context.getResources().getDisplayMetrics()) / 4);
        views.setViewPadding(viewId, pad, pad, pad, pad);
    }

    // coverPx is the decode's sample size: denser grids (2) read the cover at half its size.
    public static void bindBook(Context context, RemoteViews views, int front, int coverId, int cell, String coverHash, String label, boolean mirrored, int coverPx, PendingIntent click) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = coverPx;
        Bitmap cover;
        try (FileInputStream in = new FileInputStream(coverFile(context, coverHash))) {
            cover = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // no stored cover
            cover = null;
        }
        if (cover == null) {
            // The placeholder's title sits on the side that the shown cover view keeps to.
            views.setViewVisibility(front, 8);
            views.setTextViewText(coverId, label);
            views.setInt(coverId, "setGravity", (mirrored ? Gravity.END : Gravity.START) | Gravity.BOTTOM);
            views.setViewVisibility(coverId, 0);
        } else {
            views.setImageViewBitmap(front, cover);
            views.setViewVisibility(coverId, 8);
        }
        views.setContentDescription(cell, label);
        views.setOnClickPendingIntent(cell, click);
    }

    // Opens the book in the app, with the same flags as the group covers: FLAG_UPDATE_CURRENT and
    // FLAG_IMMUTABLE.
    public static PendingIntent coverIntent(int requestCode, Context context, String coverHash) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dortemex://widget-book/" + Uri.encode(coverHash))).setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // The TTS section shows the title being read and whether it is playing; null hides it.
    public static void bindTts(Context context, RemoteViews views, JSONObject tts) {
        if (tts == null) {
            views.setViewVisibility(R.id.widget_tts, 8);
            return;
        }
        views.setTextViewText(R.id.widget_tts_title, tts.optString("title"));
        views.setTextViewText(R.id.widget_tts_state, context.getString(tts.optBoolean("playing") ? R.string.widget_tts_playing : R.string.widget_tts_paused));
        views.setViewVisibility(R.id.widget_tts, 0);
    }
}
