/*
 * SKELETON (to be filled by the in-app browser job): the in-app browser's state, shared by the
 * dialog that kind 10 builds and its listeners.
 */
package paper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.native_bridge.NativeBridgePlugin;
import com.dortemex.native_bridge.WebBrowserArgs;

public final class PaperDialogState {
    public final NativeBridgePlugin plugin;
    public final WebBrowserArgs args;
    public final boolean isDark = true;
    public final int foreground = Color.WHITE;
    public final int background = Color.BLACK;
    public ImageButton backButton;
    public ImageButton reloadButton;
    public ImageButton menuButton;
    public TextView titleView;
    public TextView subtitleView;
    public View accentView;
    public FrameLayout accentBar;
    public TextView statusView;
    public TextView openButton;
    public LinearLayout openBar;
    public WebView webView;
    public Dialog dialog;

    public PaperDialogState(NativeBridgePlugin plugin, WebBrowserArgs args) {
        this.plugin = plugin;
        this.args = args;
    }

    public final String label(String key, String fallback) {
        return fallback;
    }

    public final ImageButton iconButton(Activity activity, int resId, String label, View.OnClickListener listener) {
        return new ImageButton(activity);
    }
}
