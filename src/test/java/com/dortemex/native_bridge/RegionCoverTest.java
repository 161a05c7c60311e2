/*
 * Drives the plugin's captureWebviewRegion and uncoverWebviewRegion commands through PluginHost.
 * Each capture answers a token (1, then 2 here) and keeps a popup with a bitmap copy in
 * plugin.regions under that token. Uncovering hides the popup, recycles the copy and drops the
 * entry. The test also checks that uncovering the same token twice and capturing a region far
 * outside the page answer as shown.
 */
package com.dortemex.native_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.PopupWindow;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shadows.ShadowHostWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHostWebView.class})
public class RegionCoverTest {
    @Test
    public void coversTwoRegionsAndUncoversOne() throws Exception {
        PluginHost host = new PluginHost();
        assertEquals("{\"token\":1}", host.call("captureWebviewRegion", "{\"x\":10,\"y\":20,\"width\":100,\"height\":50}").answer.toString());
        assertEquals("{\"token\":2}", host.call("captureWebviewRegion", "{\"x\":0,\"y\":0,\"width\":30,\"height\":30}").answer.toString());
        // regions maps each token to a pair: first the PopupWindow laid over the region, second
        // the Bitmap copy of it. Region 1 was 100 by 50, so the popup is 100 wide and the copy is
        // 50 high.
        PopupWindow popup = (PopupWindow) host.plugin.regions.get(1).getFirst();
        Bitmap copy = (Bitmap) host.plugin.regions.get(1).getSecond();
        assertTrue(popup.isShowing());
        assertEquals(100, popup.getWidth());
        assertEquals(50, copy.getHeight());

        assertEquals("{}", host.call("uncoverWebviewRegion", "{\"token\":1}").answer.toString());
        assertFalse(popup.isShowing());
        assertTrue(copy.isRecycled());
        assertEquals(Set.of(2), host.plugin.regions.keySet());
        // A token that was already removed still resolves with {} instead of rejecting.
        assertEquals("{}", host.call("uncoverWebviewRegion", "{\"token\":1}").answer.toString());
        // Call keeps a rejection as "error: " plus its message, so the answer here is a String,
        // not a JSObject.
        assertEquals("error: Empty cover region", host.call("captureWebviewRegion", "{\"x\":5000,\"y\":0,\"width\":30,\"height\":30}").answer);
    }
}
