/*
 * The in-app browser's WebView client: after each navigation the header shows the page's host
 * and offers back once there is a page to go back to. As the client of a new window's WebView
 * (PaperChromeClient.onCreateWindow) it loads that window's URL in the browser's own view.
 */
package paper;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PaperWebViewClient extends WebViewClient {
    public final PaperDialogState state;
    public final Activity activity;

    public PaperWebViewClient(PaperDialogState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (view == state.webView) {
            return false;
        }
        state.webView.loadUrl(request.getUrl().toString());
        view.destroy();
        return true;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        state.subtitleView.setText(Uri.parse(url).getHost());
        state.backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
    }
}
