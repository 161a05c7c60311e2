/*
 * Receives the copy of a WebView region that captureWebviewRegion asked for. A good copy is shown
 * in a non-touchable popup exactly over its region, kept under a new token in the plugin's
 * regions, and the token answers the call; a failed copy frees the bitmap and reports its result
 * code.
 */
package paper;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.PixelCopy;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativeBridgePlugin;

import kotlin.Pair;

public final class RegionCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final NativeBridgePlugin plugin;
    public final Bitmap bitmap;
    public final Invoke invoke;
    public final int width;
    public final int height;
    public final WebView webView;
    public final int x;
    public final int y;

    public RegionCopyListener(NativeBridgePlugin plugin, Bitmap bitmap, Invoke invoke, int width, int height, WebView webView, int x, int y) {
        this.plugin = plugin;
        this.bitmap = bitmap;
        this.invoke = invoke;
        this.width = width;
        this.height = height;
        this.webView = webView;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        if (result != PixelCopy.SUCCESS) {
            bitmap.recycle();
            invoke.reject("Cover region copy failed: " + result, null);
            return;
        }
        ImageView image = new ImageView(webView.getContext());
        image.setImageBitmap(bitmap);
        PopupWindow popup = new PopupWindow(image, width, height, false);
        popup.setAnimationStyle(0);
        popup.setTouchable(false);
        popup.setClippingEnabled(false);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        popup.showAtLocation(webView, Gravity.TOP | Gravity.LEFT, location[0] + x, location[1] + y);
        int token = ++plugin.lastToken;
        plugin.regions.put(token, new Pair(popup, bitmap));
        invoke.resolve(new JSObject().put("token", token));
    }
}
