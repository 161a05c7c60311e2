/*
 * Renders the bookshelf home-screen widget: for each widget id, onUpdate loads the stored shelf
 * JSON and the per-widget WidgetState from WidgetLayout, then fills one RemoteViews with a title,
 * a grid of up to five columns of up to five covers or an empty-state message, and a TTS section,
 * and pushes it to AppWidgetManager. The shelf is used only when its shelfId equals the state's
 * shelfId; otherwise the title and grid are hidden. onDeleted removes each widget's storage from
 * the bookshelf_widget preferences. Each id is handled on its own, so a rejected update is logged
 * and the loop moves on.
 */
package com.dortemex.native_bridge;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.ranges.RangesKt;

import kotlin.ResultKt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import widget.WidgetLayout;
import widget.WidgetState;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookshelfWidgetProvider extends AppWidgetProvider {

  @Override
  public final void onDeleted(Context context, int[] ids) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(ids, "ids");
    for (int id : ids) {
      // Covers referenced by the widget's stored shelf are released before its two per-widget
      // preference keys are removed, and apply writes that removal asynchronously.
      WidgetLayout.releaseCovers(context, WidgetLayout.coverKeysOf(WidgetLayout.loadShelf(context, id)));
      context.getSharedPreferences("bookshelf_widget", 0).edit().remove("snapshot_" + id).remove("instanceSettings_" + id).apply();
    }
  }

  @Override
  public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(mgr, "mgr");
    Intrinsics.checkNotNullParameter(ids, "ids");
    for (int id : ids) {
      JSONObject shelf = WidgetLayout.loadShelf(context, id);
      WidgetState ws = WidgetLayout.loadState(context, id);
      int pt = ws.titleSize;
      int cols = RangesKt.coerceIn(ws.columns, 1, 5);
      int rows = RangesKt.coerceIn(ws.rows, 1, 5);
      boolean mirrored = ws.mirrored;
      // Denser grids pass 2 to bindBook: 3 columns by 3 rows gives 9 cells and 1, while 4 by 3
      // gives 12 cells and 2.
      int coverPx = ((cols * rows) > 9 ? 2 : 1);
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_paper_bookshelf);
      // A snapshot from a shelf other than the configured one is treated as stale, which hides the
      // title and shows the empty state.
      boolean matches = Intrinsics.areEqual(shelf.optString("shelfId"), ws.shelfId);
      String title = shelf.optString("sectionTitle");
      if (!matches || !ws.showTitle) {
        // Visibility 8 is View.GONE and 0 is View.VISIBLE.
        views.setViewVisibility(R.id.widget_title, 8);
      } else {
        Intrinsics.checkNotNull(title);
        if (StringsKt.isBlank(title)) {
          views.setViewVisibility(R.id.widget_title, 8);
        } else {
          views.setTextViewText(R.id.widget_title, title);
          views.setTextViewTextSize(R.id.widget_title, 2, pt);
          WidgetLayout.applyTextSize(context, views, R.id.widget_title, pt);
          views.setViewVisibility(R.id.widget_title, 0);
        }
      }
      JSONArray arr = shelf.optJSONArray("items");
      int total = ((arr != null) ? arr.length() : 0);
      if (matches && total != 0) {
        views.setViewVisibility(R.id.widget_empty, 8);
        views.setViewVisibility(R.id.widget_grid, 0);
        int idx = 0;
        // The outer index r walks columns and i walks the row slots inside one column, so items
        // fill column by column: with 7 items, 3 columns and 3 rows, the columns get 3, 3 and 1
        // items, and the third column's two spare slots become INVISIBLE (4) so the grid keeps its
        // shape.
        for (int r = 0; r < 5; r++) {
          if (r < cols) {
            // The clamp keeps filled between 0 and rows, so once the items run out every later
            // column gets 0 and shows only placeholders.
            int filled = RangesKt.coerceIn(total - idx, 0, rows);
            int slots = WidgetLayout.primaryIds[r].length;
            for (int i = 0; i < slots; i++) {
              // mirrored layouts swap which of the two cover views is shown
              int front = (mirrored ? WidgetLayout.secondaryIds[r][i] : WidgetLayout.primaryIds[r][i]);
              int back = (mirrored ? WidgetLayout.primaryIds[r][i] : WidgetLayout.secondaryIds[r][i]);
              int cell = WidgetLayout.cellIds[r][i];
              int paperId = WidgetLayout.coverIds[r][i];
              // Slots beyond the configured row count are GONE rather than INVISIBLE, so they take
              // no space.
              if (i >= rows) {
                views.setViewVisibility(cell, 8);
              } else if (i < filled) {
                views.setViewVisibility(back, 8);
                views.setViewVisibility(front, 0);
                int index = (idx + i);
                JSONArray items = shelf.optJSONArray("items");
                JSONObject item = ((items != null) ? items.optJSONObject(index) : null);
                // A non-object entry in items hides its cell but still counts toward idx.
                if (item == null) {
                  views.setViewVisibility(cell, 8);
                } else {
                  if (Intrinsics.areEqual(item.optString("type"), "group")) {
                    String coverHash = item.optString("coverKey");
                    Intrinsics.checkNotNullExpressionValue(coverHash, "optString(...)");
                    String label = item.optString("value");
                    Intrinsics.checkNotNullExpressionValue(label, "optString(...)");
                    String groupBy = item.optString("groupBy");
                    Intrinsics.checkNotNullExpressionValue(groupBy, "optString(...)");
                    String groupId = item.optString("id");
                    Intrinsics.checkNotNullExpressionValue(groupId, "optString(...)");
                    // groupId is URI-encoded because it becomes a single path segment, while
                    // groupBy is inserted as is; the PendingIntent below uses FLAG_UPDATE_CURRENT
                    // plus FLAG_IMMUTABLE (201326592), so a reused request code picks up the new
                    // group URI.
                    Intent groupIntent = new Intent("android.intent.action.VIEW", Uri.parse("dortemex://widget-group/" + groupBy + "/" + Uri.encode(groupId))).setPackage(context.getPackageName());
                    Intrinsics.checkNotNullExpressionValue(groupIntent, "setPackage(...)");
                    // request code is unique per widget and slot
                    PendingIntent click = PendingIntent.getActivity(context, ((id * 25) + index), groupIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Intrinsics.checkNotNullExpressionValue(click, "getActivity(...)");
                    WidgetLayout.bindBook(context, views, front, paperId, cell, coverHash, label, mirrored, coverPx, click);
                  } else {
                    String coverHash = item.optString("hash");
                    Intrinsics.checkNotNull(coverHash);
                    String label = item.optString("title");
                    Intrinsics.checkNotNullExpressionValue(label, "optString(...)");
                    // This uses the same request code as the group branch: index is at most 24 in
                    // a 5x5 grid, so widget 3, slot 4 gives 3*25+4 = 79 and never collides with
                    // widget 4's codes 100 to 124.
                    WidgetLayout.bindBook(context, views, front, paperId, cell, coverHash, label, mirrored, coverPx, WidgetLayout.coverIntent(((id * 25) + index), context, coverHash));
                  }
                  views.setViewVisibility(cell, 0);
                }
              } else {
                views.setViewVisibility(cell, 4);
              }
            }
            // idx advances by what this column showed, so the next column starts at the following
            // item.
            idx += filled;
          } else {
            // Columns beyond cols have all their cells set to GONE.
            int slots = WidgetLayout.primaryIds[r].length;
            for (int b = 0; b < slots; b++) {
              views.setViewVisibility(WidgetLayout.cellIds[r][b], 8);
            }
          }
        }
      } else {
        views.setViewVisibility(R.id.widget_empty, 0);
        views.setViewVisibility(R.id.widget_grid, 8);
        String emptyTitle;
        if (matches) {
          // optString yields an empty string when emptyTitle is absent, and this branch applies no
          // placeholder fallback.
          emptyTitle = shelf.optString("emptyTitle");
        } else {
          // A missing catalog entry behaves like an empty catalog, which leads to the placeholder
          // string.
          String catalogJson = context.getSharedPreferences("bookshelf_widget", 0).getString("catalog", null);
          JSONObject catalog;
          if (catalogJson == null) {
            catalog = new JSONObject();
          } else {
            Object parsed;
            try {
              parsed = new JSONObject(catalogJson);
            } catch (Throwable e) {
              parsed = ResultKt.createFailure(e);
            }
            // unreadable catalog falls back to an empty one
            if (parsed instanceof Result.Failure) {
              parsed = new JSONObject();
            }
            catalog = (JSONObject) parsed;
          }
          JSONObject labels = catalog.optJSONObject("labels");
          if (labels != null) {
            // A blank or absent openApp label falls back to the widget_placeholder resource, as
            // does a catalog without labels.
            emptyTitle = labels.optString("openApp");
            if (emptyTitle != null) {
              if (StringsKt.isBlank(emptyTitle)) {
                emptyTitle = null;
              }
              if (emptyTitle == null) {
                emptyTitle = context.getString(R.string.widget_placeholder);
                Intrinsics.checkNotNullExpressionValue(emptyTitle, "getString(...)");
              }
            } else {
              emptyTitle = context.getString(R.string.widget_placeholder);
              Intrinsics.checkNotNullExpressionValue(emptyTitle, "getString(...)");
            }
          } else {
            emptyTitle = context.getString(R.string.widget_placeholder);
            Intrinsics.checkNotNullExpressionValue(emptyTitle, "getString(...)");
          }
        }
        views.setTextViewText(R.id.widget_empty, emptyTitle);
        // The empty message opens the app's launcher activity with request code id and
        // FLAG_IMMUTABLE (67108864); if the package has no launch intent, the message stays
        // unclickable.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
          views.setOnClickPendingIntent(R.id.widget_empty, PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_IMMUTABLE));
        }
      }
      // TTS data is passed only for a matching shelf with showTts on, and bindTts receives null in
      // every other case.
      JSONObject tts = (matches && ws.showTts ? shelf.optJSONObject("tts") : null);
      WidgetLayout.bindTts(context, views, tts);
      try {
        mgr.updateAppWidget(id, views);
      } catch (IllegalArgumentException e) {
        Log.w("BookshelfWidgetProvider", "widget " + id + " update rejected", e);
      }
    }
  }
}
