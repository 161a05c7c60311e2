/*
 * One clip capture, started by the clipUrl command and shown by CommandRunnable kind 5. It is the
 * client of the capture WebView: an automatic capture reads the page's HTML as soon as the page
 * has loaded, an interactive one when the user taps Capture. The HTML comes back from
 * evaluateJavascript as a JSON string and is decoded before it answers the call. Every end (HTML,
 * cancel, timeout) goes through finish, which removes the timeout, the dialog or hidden WebView,
 * and answers the call once.
 */
package paper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.paper.HtmlSuccess;
import app.paper.PaperResult;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.ClipUrlArgs;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONTokener;

public final class CaptureLauncher extends WebViewClient implements ValueCallback<String> {
    public final Activity activity;
    public final Invoke invoke;
    public final ClipUrlArgs args;
    /** Only an explicit true waits for the user; a missing flag captures on its own. */
    public final boolean interactive;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this);
    public WebView webView;
    public Dialog dialog;
    public TextView loadingView;
    /** Set by the first end, so later ones (a second page load, a late timeout) change nothing. */
    public boolean finished;

    public CaptureLauncher(Activity activity, Invoke invoke, ClipUrlArgs args) {
        this.activity = activity;
        this.invoke = invoke;
        this.args = args;
        this.interactive = Objects.equals(args.getInteractive(), Boolean.TRUE);
    }

    /** Prepares a capture WebView: scripts for the HTML read, storage for sign-in, this client. */
    public final void attachWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(this);
    }

    /** An automatic capture reads the page as soon as it has loaded. */
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!interactive) {
            readHtml();
        }
    }

    /** Asks the page for its HTML; the answer arrives in onReceiveValue. */
    public final void readHtml() {
        if (!finished) {
            webView.evaluateJavascript("document.documentElement.outerHTML", this);
        }
    }

    /** The script's result as JSON: a quoted string, or null when the page has no document. */
    @Override
    public final void onReceiveValue(String json) {
        Object value;
        try {
            value = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            value = null;
        }
        finish(value instanceof String ? new HtmlSuccess((String) value) : new PaperResult.Failure("Page has no HTML"));
    }

    /** Cancel, or back at the first page: ends the capture as cancelled. */
    public final void cancel() {
        finish(new PaperResult.Failure("Capture cancelled"));
    }

    public final void finish(PaperResult result) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeoutRunnable);
        if (dialog != null) {
            dialog.dismiss();
        } else {
            // The hidden WebView of a background capture sits in the activity's content view.
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        if (result instanceof HtmlSuccess) {
            invoke.resolve(new JSObject().put("html", ((HtmlSuccess) result).html));
        } else {
            invoke.reject(((PaperResult.Failure) result).message, null);
        }
    }

    /** The colour that a "#rrggbb" style value names, or null when Color cannot read it. */
    public static Integer parseColor(String value) {
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
