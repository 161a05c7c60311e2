/*
 * The in-app browser's chrome client: moves the accent across its track with the load progress,
 * shows the page's title, and loads links that ask for a new window in the same view.
 */
package paper;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PaperChromeClient extends WebChromeClient {
    public final PaperDialogState state;
    public final Activity activity;

    public PaperChromeClient(PaperDialogState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        ViewGroup.LayoutParams params = state.accentView.getLayoutParams();
        // A finished load empties the track again, as it was before the page started.
        params.width = progress >= 100 ? 0 : state.accentBar.getWidth() * progress / 100;
        state.accentView.setLayoutParams(params);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        state.titleView.setText(title);
    }

    /**
     * The new window is a WebView that is never shown: its client sends its first URL to the
     * browser's own WebView and frees it (PaperWebViewClient.shouldOverrideUrlLoading).
     */
    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView window = new WebView(activity);
        window.setWebViewClient(new PaperWebViewClient(state, activity));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }
}
