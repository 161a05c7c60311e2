/*
 * The in-app browser that the webBrowser command opens: its colours and labels from the
 * WebBrowserArgs, and the views, dialog and WebView that CommandRunnable kind 10 builds and keeps
 * here for the listeners and clients. The actions that several of them share live here too:
 * going back, closing, showing a download, and sending a plugin event to the app.
 */
package paper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dortemex.nativepaper.CommandRunnable;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativeBridgePlugin;
import com.dortemex.native_bridge.WebBrowserArgs;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public final class PaperDialogState {
    public final NativeBridgePlugin plugin;
    public final WebBrowserArgs args;
    /**
     * The high-contrast look that an e-ink screen asks for: kind 10 then draws solid foreground
     * lines and outlines instead of translucent tints, which such a screen shows poorly.
     */
    public final boolean isDark;
    public final int foreground;
    public final int background;
    public TextView backButton;
    public TextView reloadButton;
    public TextView menuButton;
    public TextView titleView;
    public TextView subtitleView;
    public View accentView;
    public FrameLayout accentBar;
    public TextView statusView;
    public TextView openButton;
    public LinearLayout openBar;
    public WebView webView;
    public Dialog dialog;
    /** The last download that was saved, which the open button hands to the app. */
    public File download;

    public PaperDialogState(NativeBridgePlugin plugin, WebBrowserArgs args) {
        this.plugin = plugin;
        this.args = args;
        this.isDark = Objects.equals(args.isEink(), Boolean.TRUE);
        // The same defaults and fallbacks as the clip capture dialog of kind 5.
        String background = args.getBackground();
        Integer parsed = CaptureLauncher.parseColor(background == null ? "#1f2024" : background);
        this.background = parsed != null ? parsed : Color.BLACK;
        String foreground = args.getForeground();
        parsed = CaptureLauncher.parseColor(foreground == null ? "#f5f5f7" : foreground);
        this.foreground = parsed != null ? parsed : Color.WHITE;
    }

    /** The label that the app gave for key, or fallback when it gave none. */
    public final String label(String key, String fallback) {
        Map<String, String> labels = args.getLabels();
        String label = labels == null ? null : labels.get(key);
        return label == null ? fallback : label;
    }

    /** A header button: its icon with its label in small type below, which the header has room for. */
    public final TextView iconButton(Activity activity, int resId, String label, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0);
        button.setText(label);
        button.setContentDescription(label);
        button.setTextColor(foreground);
        button.setTextSize(10.0f);
        button.setGravity(Gravity.CENTER);
        button.setPadding(PaperLayouts.dp(activity, 8), 0, PaperLayouts.dp(activity, 8), 0);
        button.setOnClickListener(listener);
        return button;
    }

    /** Back in the page's history, or closes the browser at the first page. */
    public final void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    /** Dismisses the browser and frees its WebView. */
    public final void close() {
        dialog.dismiss();
        webView.destroy();
    }

    /**
     * Shows status in the status bar. saved is the finished file, which the open button then
     * hands to the app, or null while a download runs or after it failed.
     */
    public final void showDownload(String status, File saved) {
        openBar.setVisibility(View.VISIBLE);
        statusView.setText(status);
        download = saved;
        openButton.setVisibility(saved != null ? View.VISIBLE : View.GONE);
    }

    /** Sends event with payload to the app's listeners, through kind 9 on the main thread. */
    public final void post(String event, JSObject payload) {
        plugin.mainHandler.post(new CommandRunnable(plugin, event, payload, 9));
    }
}
