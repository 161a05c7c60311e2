/*
 * Opens the plugin's webBrowser command, finds the dialog it shows and the WebView inside it, then
 * fires that WebView's shadow callbacks by hand (title, visited history, download start). It
 * checks the dialog's toolbar buttons, the download into downloadDir with its webBrowserDownload
 * event, and closing by button or back key.
 */
package com.dortemex.native_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.tauri.plugin.JSObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * JUnit makes a new test instance per test, so each test gets its own Activity, plugin and
     * dialog.
     */
    private final PluginHost host = new PluginHost();
    private Dialog dialog;
    private WebView page;
    private ShadowWebView shadow;

    /**
     * send is used rather than call, so open never waits for an answer. One idle of the main
     * looper is enough for the dialog to be showing before getLatestDialog reads it.
     */
    private void open(String json) throws Exception {
        host.send("webBrowser", json);
        host.idle();
        dialog = ShadowDialog.getLatestDialog();
        page = ClipUrlTest.webViewIn(dialog.getWindow().getDecorView());
        shadow = shadowOf(page);
    }

    /** The first shown view with this text, or with this content description; null if none. */
    private View shown(String text, int flags) {
        // findViewsWithText matches text, or the content description under
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION, by case-insensitive substring. Only views that are
        // shown are searched, so a hidden button gives null.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, flags);
        return found.isEmpty() ? null : found.get(0);
    }

    private View button(String label) {
        return shown(label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    }

    @Test
    public void opensAPageAndCloses() throws Exception {
        // labels.close sets the close button's content description, which is why the button is
        // found as "Schliessen" below.
        open("{\"url\":\"https://example.org/shop\",\"labels\":{\"close\":\"Schliessen\"}}");
        assertTrue(dialog.isShowing());
        assertEquals("https://example.org/shop", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(page, "The shop");
        assertEquals("The shop", ((TextView) shown("The shop", View.FIND_VIEWS_WITH_TEXT)).getText().toString());
        // With no history yet, the Back button is not shown, so no view with that description is
        // found.
        assertNull(button("Back"));
        button("Schliessen").performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog also destroys its WebView, not just hides it.
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void backReloadsAndDownloadsIntoTheDownloadDir() throws Exception {
        File source = temp.newFile("book.epub");
        Files.writeString(source.toPath(), "epub bytes");
        // The downloads folder is not created here. The saved file read later shows that the
        // download makes the folder itself.
        File dir = new File(temp.getRoot(), "downloads");
        open("{\"url\":\"https://example.org/a\",\"downloadDir\":\"" + dir + "\"}");
        shadow.pushEntryToHistory("https://example.org/a");
        shadow.pushEntryToHistory("https://books.example.com/b");
        // After two history entries, firing doUpdateVisitedHistory is what makes the dialog
        // recheck its history and show Back.
        shadow.getWebViewClient().doUpdateVisitedHistory(page, "https://books.example.com/b", false);
        View back = button("Back");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        button("Reload").performClick();
        assertEquals(1, shadow.getReloadInvocations());

        List<JSObject> events = new ArrayList<>();
        host.plugin.addListener("webBrowserDownload", events::add);
        // The file URI points at the temp file's 10 bytes ("epub bytes"). The content disposition
        // is null, and 10 is given as the length. The file is expected to be saved in the
        // downloads folder as book.epub.
        shadow.getDownloadListener().onDownloadStart(source.toURI().toString(), "UA", null, "application/epub+zip", 10);
        File saved = new File(dir, "book.epub");
        View open = null;
        // The copy finishes off the main thread. The loop polls up to 300 times, about 3 seconds,
        // idling the looper each time until the "Open" text appears.
        for (int i = 0; i < 300 && open == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            open = shown("Open", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals("epub bytes", Files.readString(saved.toPath()));
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping Open triggers webBrowserDownload with the saved file's path as "path".
        assertEquals(saved.getPath(), events.get(0).getString("path"));

        // Back at the first page closes the browser.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}
