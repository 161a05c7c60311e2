/*
 * Robolectric shadow standing in for the WebView compositor's part: Robolectric's WebView never
 * draws, so a visual-state callback is answered on the main looper's next turn, as a device
 * answers it once the current content is on screen.
 */
package shadows;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowVisualStateWebView extends ShadowWebView {
    @Implementation
    protected void postVisualStateCallback(long requestId, WebView.VisualStateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(requestId));
    }
}
