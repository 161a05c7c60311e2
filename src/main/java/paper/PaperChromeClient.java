/*
 * SKELETON (to be filled by the in-app browser job).
 */
package paper;

import android.app.Activity;
import android.webkit.WebChromeClient;

public final class PaperChromeClient extends WebChromeClient {
    public final PaperDialogState state;
    public final Activity activity;

    public PaperChromeClient(PaperDialogState state, Activity activity) {
        this.state = state;
        this.activity = activity;
    }
}
