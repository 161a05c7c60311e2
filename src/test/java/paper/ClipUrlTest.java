package paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativeBridgePlugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ClipUrlTest {
    private Activity activity;
    private NativeBridgePlugin plugin;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new NativeBridgePlugin(activity);
        plugin.load(new WebView(activity));
    }

    private void clip(String json) throws Exception {
        plugin.clipUrl(new Invoke("clipUrl", new JSObject(json), (data, error) -> answers.add(data != null ? data.optString("html") : error)));
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        clip("{\"url\":\"https://example.org/article\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webViewIn(dialog.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://example.org/article", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, "https://example.org/article");
        assertEquals("document.documentElement.outerHTML", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"<html><body>A \\\"quote\\\"\\n</body></html>\"");
        assertEquals(List.of("<html><body>A \"quote\"\n</body></html>"), answers);
        assertFalse(dialog.isShowing());
        assertTrue(shadow.wasDestroyCalled());
        // A later end (here the timeout) answers nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, answers.size());
    }

    @Test
    public void backCancelsAtTheFirstPageAndABackgroundCaptureTimesOut() throws Exception {
        clip("{\"url\":\"https://example.org/login\",\"interactive\":true}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webViewIn(dialog.getWindow().getDecorView());
        shadowOf(page).setCanGoBack(true);
        pressBack(dialog);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(page).setCanGoBack(false);
        pressBack(dialog);
        assertFalse(dialog.isShowing());
        // No timeout for an interactive capture: only the cancel answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(List.of("Capture cancelled"), answers);

        answers.clear();
        clip("{\"url\":\"https://example.org/slow\",\"backgroundCapture\":true}");
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView hidden = webViewIn(content);
        assertEquals("https://example.org/slow", shadowOf(hidden).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Capture timed out"), answers);
        assertNull(webViewIn(content));
    }

    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
