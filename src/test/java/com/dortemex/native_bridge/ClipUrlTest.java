/*
 * Drives the clipUrl command through PluginHost and checks three capture modes: an automatic
 * capture in a dialog that answers with the page's HTML once it loads, an interactive one that the
 * back key walks through history and finally cancels, and a background one in a hidden WebView
 * that times out at 30 seconds. In each case the page is dismissed or detached and its WebView
 * destroyed.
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
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ClipUrlTest {
    private final PluginHost host = new PluginHost();

    /**
     * Sends the command and idles the host, returning the call without requiring an answer, since
     * the tests complete the page load by hand afterwards.
     */
    private PluginHost.Call clip(String json) throws Exception {
        PluginHost.Call call = host.send("clipUrl", json);
        host.idle();
        return call;
    }

    /**
     * Depth-first search of a view tree; returns the first WebView met, or null if the tree has
     * none.
     */
    static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void automaticCaptureAnswersThePagesHtml() throws Exception {
        PluginHost.Call call = clip("{\"url\":\"https://example.org/article\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webViewIn(dialog.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://example.org/article", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, "https://example.org/article");
        assertEquals("document.documentElement.outerHTML", shadow.getLastEvaluatedJavascript());
        // evaluateJavascript hands back a JSON-encoded string, so the answer must decode the
        // escaped quotes and the newline escape.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body>A \\\"quote\\\"\\n</body></html>\"");
        assertEquals("<html><body>A \"quote\"\n</body></html>", call.data().getString("html"));
        assertFalse(dialog.isShowing());
        // The dialog is dismissed and the WebView destroyed as soon as the HTML arrives.
        assertTrue(shadow.wasDestroyCalled());
        // A later end (here the timeout) changes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("<html><body>A \"quote\"\n</body></html>", call.data().getString("html"));
    }

    @Test
    public void backCancelsAtTheFirstPageAndABackgroundCaptureTimesOut() throws Exception {
        PluginHost.Call call = clip("{\"url\":\"https://example.org/login\",\"interactive\":true}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webViewIn(dialog.getWindow().getDecorView());
        // While the page can go back, back steps through its history and the dialog stays open.
        shadowOf(page).setCanGoBack(true);
        pressBack(dialog);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(page).setCanGoBack(false);
        pressBack(dialog);
        assertFalse(dialog.isShowing());
        // No timeout for an interactive capture: only the cancel answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("error: Capture cancelled", call.answer);

        call = clip("{\"url\":\"https://example.org/slow\",\"backgroundCapture\":true}");
        // The background page is the first child of the activity's content view rather than in a
        // dialog.
        WebView hidden = (WebView) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/slow", shadowOf(hidden).getLastLoadedUrl());
        // At 29 seconds there is still no answer; one more second reaches the 30-second timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(call.answer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("error: Capture timed out", call.answer);
        assertNull(hidden.getParent());
        assertTrue(shadowOf(hidden).wasDestroyCalled());
    }

    /**
     * Dialog handles back on key up after a matching key down, so both events are sent.
     */
    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
