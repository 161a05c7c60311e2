/*
 * Robolectric shadow standing in for the display system's part of a TextureView: Robolectric
 * never draws a TextureView, so its SurfaceTexture never arrives. Here it arrives when the view is
 * laid out at a size (a SurfaceTexture(0) handed to the listener), and later sizes are reported as
 * size changes, as on a device.
 */
package shadows;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

@Implements(TextureView.class)
public class ShadowTextureSurface extends ShadowView {
    @RealObject
    private TextureView view;
    private SurfaceTexture texture;

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
        if (listener == null || width == 0 || height == 0) return;
        if (texture == null) {
            texture = new SurfaceTexture(0);
            listener.onSurfaceTextureAvailable(texture, width, height);
        } else {
            listener.onSurfaceTextureSizeChanged(texture, width, height);
        }
    }
}
