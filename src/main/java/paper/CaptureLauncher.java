/*
 * SKELETON (to be filled by the clip capture job): one clip capture started by the clipUrl
 * command.
 */
package paper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.tauri.plugin.Invoke;

import com.dortemex.native_bridge.ClipUrlArgs;

public final class CaptureLauncher {
    public final Activity activity;
    public final Invoke invoke;
    public final ClipUrlArgs args;
    public final boolean interactive = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TimeoutRunnable timeoutRunnable = new TimeoutRunnable();
    public WebView webView;
    public Dialog dialog;
    public TextView loadingView;

    public CaptureLauncher(Activity activity, Invoke invoke, ClipUrlArgs args) {
        this.activity = activity;
        this.invoke = invoke;
        this.args = args;
    }

    public final void attachWebView(WebView webView) {
    }

    public static Integer parseColor(String value) {
        return null;
    }
}
