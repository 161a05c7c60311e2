/*
 * Tests the page-turn renderer: the vertex mesh a PaperFrame produces at the start, middle and end
 * of a forward turn in both reading directions, and the path from a finished pixel copy to a
 * texture upload and a ready answer. ShadowTextureSurface is installed for the renderer's surface.
 */
package app.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actions.InvokeHandler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shadows.ShadowTextureSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTextureSurface.class)
public class PaperRendererTest {
    /**
     * Page size in pixels that every mesh is built for.
     */
    private static final float W = 1000f;
    private static final float H = 1600f;

    @Test
    public void leafLiesFlatFoldsAtTheMiddleAndLandsAcrossTheSpine() {
        // A forward ltr turn keeps the spine on the left; rtl mirrors it to the right.
        for (boolean rtl : new boolean[] { false, true }) {
            float spine = rtl ? W : 0f;
            // Each vertex takes six floats; the test reads the first two as fractions of the page,
            // the next two as the placed point in pixels, the fifth as height off the page, and
            // the sixth as below 0.5 before the turn and at least 0.5 after it.
            float[] start = new PaperFrame(0f, 0.5f, null).mesh(W, H, false, rtl);
            float[] half = new PaperFrame(0.5f, 0.5f, null).mesh(W, H, false, rtl);
            float[] end = new PaperFrame(1f, 0.5f, null).mesh(W, H, false, rtl);
            for (int i = 0; i < start.length; i += 6) {
                assertEquals(start[i] * W, start[i + 2], 0.01f);
                assertEquals(start[i + 1] * H, start[i + 3], 0.01f);
                assertEquals(0f, start[i + 4], 0f);
                assertTrue(start[i + 5] < 0.5f);
                // At the end every point is mirrored across the spine: with ltr spine 0, a point
                // at 0.25 of the width lands at -250; with rtl spine 1000, at 2000 - 250 = 1750.
                assertEquals(2 * spine - end[i] * W, end[i + 2], 0.01f);
                assertEquals(0f, end[i + 4], 0f);
                assertTrue(end[i + 5] >= 0.5f);
                float fromSpine = Math.abs(half[i] * W - spine);
                // At half progress only points nearer the spine than half a width must still lie
                // flat; the exact match with W holds only for the outer edge, and points in
                // between are not checked.
                if (fromSpine < W / 2) {
                    assertEquals(half[i] * W, half[i + 2], 0.01f);
                    assertEquals(0f, half[i + 4], 0f);
                } else if (fromSpine == W) {
                    // The outer edge is folded back over the leaf, above it, face down.
                    assertTrue(Math.abs(half[i + 2] - spine) < W / 2);
                    assertTrue(half[i + 4] > 0f);
                    assertTrue(half[i + 5] >= 0.5f);
                }
            }
        }
    }

    @Test
    public void captureUploadAnswersReadyWithItsKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        NativePaperController controller = new NativePaperController(activity, webView);
        NativePaperArgs args = new NativePaperArgs();
        args.setKey("page");
        args.setRequestId(7);
        JSObject[] answer = new JSObject[1];
        InvokeChannel channel = new InvokeChannel(controller, new InvokeHandler(2, new Invoke("nativePaper", new JSObject(), (data, error) -> answer[0] = data)));
        // As showOverlay places it (Robolectric's WebView has no size to place it by).
        controller.pageView = new PaperRenderer(activity);
        activity.addContentView(controller.pageView, new ViewGroup.LayoutParams(100, 150));
        // Registers page under id 7, the same request id the args carry.
        controller.idByKey.put("page", 7);
        Bitmap bitmap = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
        // Status 0 is PixelCopy.SUCCESS, the path that hands the bitmap on for upload.
        new PixelCopyCallback(new PaperGuard(channel, controller, args), bitmap, controller, args, channel).onPixelCopyFinished(0);
        // The surface arrives on layout; GL setup and the upload run on the render thread.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(controller.pageView.handler.getLooper()).idle();
        // A last main-looper pass runs anything the render thread posted back before the answer is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"ready\":true,\"keys\":[\"page\"]}", answer[0].toString());
        // Once its pixels are uploaded the bitmap must be recycled, with the texture kept under
        // its key.
        assertTrue(bitmap.isRecycled());
        assertTrue(controller.pageView.textureIds.containsKey("page"));
    }
}
