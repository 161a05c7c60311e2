/*
 * SKELETON (to be filled by the in-app browser job).
 */
package paper;

import android.app.Activity;
import android.webkit.WebViewClient;

public final class PaperWebViewClient extends WebViewClient {
    public final PaperDialogState state;
    public final Activity activity;

    public PaperWebViewClient(PaperDialogState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }
}
