/*
 * Stand-in for Tauri's RustWebView: the app's WebView; loading goes through WebView's own
 * loadUrl.
 */
package free.librebooks.app;

import android.content.Context;
import android.webkit.WebView;

public class RustWebView extends WebView {
    public RustWebView(Context context) {
        super(context);
    }
}
