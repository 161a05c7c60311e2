/*
 * Places the bookshelf widget through Robolectric's AppWidgetManager with a stored shelf and
 * settings, and reads the inflated views back: the grid filled column by column, the empty-state
 * fallbacks, and what onDeleted releases.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.native_bridge.BookshelfWidgetProvider;
import com.dortemex.native_bridge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public final class BookshelfWidgetTest {
    /**
     * This is the SharedPreferences file the provider reads. Mode 0 is MODE_PRIVATE.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ShadowAppWidgetManager widgets = shadowOf(manager);
    private final SharedPreferences prefs = app.getSharedPreferences("bookshelf_widget", 0);
    /**
     * Cover images are stored here as files named by the book's hash or a group's coverKey.
     */
    private final File covers = new File(app.getFilesDir(), "widget_covers");
    /**
     * This is the id of the widget placed last. Each call to place overwrites it.
     */
    private int id;

    // Places a widget, stores its shelf and settings, and returns its views after onUpdate.
    private View place(String shelf, String settings) {
        // With this set, each update inflates the layout afresh, so getViewFor returns the views
        // of the latest onUpdate and not views reused from an earlier placement.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Each call creates a new widget id, so calling place twice in one test gives two separate
        // widgets.
        id = widgets.createWidget(BookshelfWidgetProvider.class, R.layout.widget_paper_bookshelf);
        // Shelf and settings are stored per widget under snapshot_<id> and instanceSettings_<id>.
        // commit writes them before onUpdate reads them.
        prefs.edit().putString("snapshot_" + id, shelf).putString("instanceSettings_" + id, settings).commit();
        widgets.getAppWidgetProviderFor(id).onUpdate(app, manager, new int[] {id});
        return widgets.getViewFor(id);
    }

    private void writeCover(String hash) throws Exception {
        covers.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(covers, hash))) {
            // The image is a 4 by 6 PNG. Its content does not matter, only that a decodable file
            // exists under the hash.
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    private static int shown(View root, int viewId) {
        return root.findViewById(viewId).getVisibility();
    }

    @Test
    public void sevenBooksFillThreeByThreeColumnByColumn() throws Exception {
        writeCover("h0");
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            items.append(i == 0 ? "" : ",").append("{\"hash\":\"h").append(i).append("\",\"title\":\"Book ").append(i).append("\"}");
        }
        View root = place("{\"shelfId\":\"s\",\"sectionTitle\":\"Reading\",\"items\":[" + items + "],\"tts\":{\"title\":\"Book 2\",\"playing\":true}}",
                "{\"shelfId\":\"s\",\"columns\":3,\"rows\":3,\"showTts\":true}");
        assertEquals("Reading", text(root, R.id.widget_title));
        assertEquals(View.GONE, shown(root, R.id.widget_empty));
        // the stored cover shows; a missing one shows its title
        assertNotNull(((ImageView) root.findViewById(WidgetLayout.primaryIds[0][0])).getDrawable());
        assertEquals(View.GONE, shown(root, WidgetLayout.coverIds[0][0]));
        assertEquals("Book 3", text(root, WidgetLayout.coverIds[1][0]));
        assertEquals("Book 6", text(root, WidgetLayout.coverIds[2][0]));
        assertEquals(View.INVISIBLE, shown(root, WidgetLayout.cellIds[2][1]));
        assertEquals(View.GONE, shown(root, WidgetLayout.cellIds[1][3]));
        assertEquals(View.GONE, shown(root, WidgetLayout.cellIds[3][0]));
        // The TTS bar shows because showTts is true, and it reads "Playing" because the shelf's
        // tts.playing is true.
        assertEquals(View.VISIBLE, shown(root, R.id.widget_tts));
        assertEquals("Playing", text(root, R.id.widget_tts_state));
        root.findViewById(WidgetLayout.cellIds[0][1]).performClick();
        // Clicking cell [0][1] opens item 1, so the started activity's data carries hash h1.
        assertEquals("dortemex://widget-book/h1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyStateFallsBackToEmptyTitleThenCatalogThenPlaceholder() {
        // With an empty item list, the shelf's emptyTitle fills widget_empty and the grid is
        // hidden.
        View root = place("{\"shelfId\":\"s\",\"emptyTitle\":\"No books yet\",\"items\":[]}", "{\"shelfId\":\"s\"}");
        assertEquals("No books yet", text(root, R.id.widget_empty));
        assertEquals(View.GONE, shown(root, R.id.widget_grid));
        prefs.edit().putString("catalog", "{\"labels\":{\"openApp\":\"Open the reader\"}}").commit();
        // The snapshot's shelfId "old" does not match the settings' "s", so its items are not
        // shown. The text falls back to the catalog's openApp label, and the section title is
        // hidden.
        root = place("{\"shelfId\":\"old\",\"sectionTitle\":\"Reading\",\"items\":[{\"hash\":\"h0\"}]}", "{\"shelfId\":\"s\"}");
        assertEquals("Open the reader", text(root, R.id.widget_empty));
        assertEquals(View.GONE, shown(root, R.id.widget_title));
        // unreadable shelf, settings and catalog: no shelf is chosen, so the placeholder shows
        prefs.edit().putString("catalog", "{").commit();
        root = place("{", "[");
        assertEquals(app.getString(R.string.widget_placeholder), text(root, R.id.widget_empty));
    }

    /**
     * h1 is shared by both shelves. g1 comes from a group item's coverKey. "other" belongs to no
     * shelf.
     */
    @Test
    public void onDeletedReleasesTheShelfCoversAndItsKeys() throws Exception {
        writeCover("h1");
        writeCover("g1");
        writeCover("other");
        place("{\"shelfId\":\"s\",\"items\":[{\"hash\":\"h1\"},{\"type\":\"group\",\"coverKey\":\"g1\"}]}", "{\"shelfId\":\"s\"}");
        int first = id;
        place("{\"shelfId\":\"t\",\"items\":[{\"hash\":\"h1\"}]}", "{\"shelfId\":\"t\"}");
        // The catalog is set before the deletions so the last check can show that onDeleted leaves
        // it alone.
        prefs.edit().putString("catalog", "{}").commit();
        // h1 is still on the second widget's shelf, so only g1 goes with the first
        widgets.getAppWidgetProviderFor(first).onDeleted(app, new int[] {first});
        assertTrue(new File(covers, "h1").exists());
        assertFalse(new File(covers, "g1").exists());
        assertNull(prefs.getString("snapshot_" + first, null));
        assertNull(prefs.getString("instanceSettings_" + first, null));
        // Once the second widget goes, no shelf holds h1, so it is deleted. "other" was never on a
        // deleted shelf, so it stays: only the deleted shelf's covers are removed.
        widgets.getAppWidgetProviderFor(id).onDeleted(app, new int[] {id});
        assertFalse(new File(covers, "h1").exists());
        assertTrue(new File(covers, "other").exists());
        assertEquals("{}", prefs.getString("catalog", null));
    }
}
