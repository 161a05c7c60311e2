/*
 * Runs the nativePaper command set end to end through PluginHost with shadowed host WebView and
 * texture surface: capture, start, move, animate, finish and cancel of a turn, touches on the
 * WebView that take over a turn, and the owner, turn and generation checks that reject stale
 * commands. It also checks the caps on remembered requests and aborts, the bounds on settle
 * duration, and that a cancel arriving while a settle frame is drawn leaves both the controller
 * and the drawn frame at progress zero. The render thread is steered with latches posted to its
 * handler, the main looper with Robolectric idling.
 */
package com.dortemex.native_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import app.paper.NativePaperController;
import app.paper.PaperFrame;
import app.paper.PaperRenderer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shadows.ShadowHostWebView;
import shadows.ShadowTextureSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHostWebView.class, ShadowTextureSurface.class})
public class NativePaperTest {
    private final PluginHost host = new PluginHost();

    private PluginHost.Call paper(String json) throws Exception {
        // Prefixes owner 1 and generation 1 to the given fields; host.call returns a call whose
        // answer the tests read straight away.
        return host.call("nativePaper", "{\"owner\":1,\"generation\":1," + json + "}");
    }

    private String capture(int requestId, String key) throws Exception {
        // Every capture uses the same 100 by 120 region at the origin.
        return paper("\"op\":\"capture\",\"requestId\":" + requestId + ",\"key\":\"" + key + "\",\"x\":0,\"y\":0,\"width\":100,\"height\":120").answer.toString();
    }

    @Test
    public void aWholeTurnRunsFromCaptureToFinish() throws Exception {
        assertEquals("{\"ready\":true,\"keys\":[\"a\"]}", capture(1, "a"));
        assertEquals("{\"ready\":true,\"keys\":[\"b\"]}", capture(2, "b"));
        NativePaperController controller = host.plugin.controller;
        // No finger is down, so the turn is not touch-tracked and JS moves drive it.
        assertEquals("{\"touchTracked\":false}", paper("\"op\":\"start\",\"turnId\":1,\"key\":\"a\",\"destination\":\"b\",\"progress\":0").answer.toString());
        assertTrue(controller.active);
        assertEquals("{}", paper("\"op\":\"move\",\"turnId\":1,\"progress\":0.4,\"grabY\":0.3").answer.toString());
        assertEquals(0.4f, controller.progress, 0.0001f);
        // A committed animate settles to progress 1 and answers not cancelled.
        assertEquals("{\"cancelled\":false}", paper("\"op\":\"animate\",\"turnId\":1,\"commit\":true").answer.toString());
        assertEquals(1f, controller.progress, 0f);
        assertEquals("{}", paper("\"op\":\"finish\",\"turnId\":1").answer.toString());
        assertFalse(controller.active);
    }

    @Test
    public void theFingerOnTheWebViewDrivesTheTurn() throws Exception {
        capture(1, "a");
        capture(2, "b");
        NativePaperController controller = host.plugin.controller;
        host.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Sent without waiting so the next touch can arrive before start answers.
        PluginHost.Call start = host.send("nativePaper", "{\"op\":\"start\",\"owner\":1,\"turnId\":1,\"key\":\"a\",\"destination\":\"b\"}");
        host.idle();
        // This move arrives while the pages are being prepared, and is applied once they are.
        host.webView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 160, 0));
        assertEquals("{\"touchTracked\":true}", host.await(start).answer.toString());
        // The expected values match leftward travel over the 100-pixel capture width: 200 to 150
        // gives 50 / 100 = 0.5, and 200 to 120 later gives 0.8; the y of 160 lies past the
        // 120-pixel height and the expected fraction is 1.
        assertEquals(0.5f, controller.progress, 0.0001f);
        assertEquals(1f, controller.fraction, 0.0001f);
        // While the finger holds the turn, a JS move to 0.1 leaves progress unchanged.
        paper("\"op\":\"move\",\"turnId\":1,\"progress\":0.1");
        assertEquals(0.5f, controller.progress, 0.0001f);
        host.webView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 120, 100, 0));
        assertEquals(0.8f, controller.progress, 0.0001f);
    }

    @Test
    public void ownerTurnAndGenerationGateTheCommands() throws Exception {
        host.send("nativePaper", "{\"op\":\"capture\",\"owner\":1,\"generation\":5,\"requestId\":1,\"key\":\"a\",\"width\":100,\"height\":120}");
        host.idle();
        NativePaperController controller = host.plugin.controller;
        // Another owner with a different generation is answered not ready.
        assertEquals("{\"ready\":false}", host.call("nativePaper", "{\"op\":\"move\",\"owner\":2,\"generation\":9}").answer.toString());
        // Owner 1 with an unknown turn id is answered not ready and cancelled.
        assertEquals("{\"ready\":false,\"cancelled\":true}", paper("\"op\":\"move\",\"turnId\":4").answer.toString());
        // The capture's generation 5 stays, neither raised by the other owner's 9 nor lowered by
        // generation 1; an idle from owner 1 then raises it to 7.
        assertEquals(5, controller.generation);
        host.call("nativePaper", "{\"op\":\"idle\",\"owner\":1,\"generation\":7}");
        assertEquals(7, controller.generation);
        assertEquals("error: Unknown native paper command", paper("\"op\":\"spin\"").answer);
        // A zero-width region is rejected as an error.
        assertEquals("error: Empty native page region", paper("\"op\":\"capture\",\"requestId\":2,\"key\":\"b\",\"x\":0,\"width\":0,\"height\":10").answer);
    }

    @Test
    public void requestsAndAbortsKeepOnlyTheNewest() throws Exception {
        PluginHost.Call[] captures = new PluginHost.Call[33];
        // 33 captures are queued without waiting, each under its own id and key, and the newest is
        // aborted before the host idles.
        for (int id = 1; id <= 33; id++) {
            captures[id - 1] = host.send("nativePaper", "{\"op\":\"capture\",\"owner\":1,\"requestId\":" + id + ",\"key\":\"k" + id + "\",\"width\":50,\"height\":50}");
        }
        host.send("nativePaper", "{\"op\":\"abortCapture\",\"owner\":1,\"requestId\":33}");
        host.idle();
        NativePaperController controller = host.plugin.controller;
        // Only 32 ids are remembered: the oldest, id 1, is dropped, and the aborted 33 answers not
        // ready.
        assertEquals(32, controller.keyById.size());
        assertNull(controller.keyById.get(1));
        assertEquals("{\"ready\":false}", captures[32].answer.toString());
        // 65 aborts from owner 2 leave 64 remembered entries, keyed owner:requestId, with the
        // oldest 2:1 gone; a later capture with the aborted id 65 is still refused.
        for (int id = 1; id <= 65; id++) {
            host.send("nativePaper", "{\"op\":\"abortCapture\",\"owner\":2,\"requestId\":" + id + "}");
        }
        host.idle();
        assertEquals(64, controller.ownerRequests.size());
        assertFalse(controller.ownerRequests.contains("2:1"));
        assertEquals("{\"ready\":false}", host.call("nativePaper", "{\"op\":\"capture\",\"owner\":2,\"requestId\":65,\"key\":\"z\",\"width\":50,\"height\":50}").answer.toString());
    }

    @Test
    public void settleDurationStaysWithinItsBounds() throws Exception {
        capture(1, "a");
        capture(2, "b");
        NativePaperController controller = host.plugin.controller;
        paper("\"op\":\"start\",\"turnId\":1,\"key\":\"a\",\"destination\":\"b\",\"progress\":0.5");
        // A fast fling of velocity 50 from half way gives the lower bound of 100; a second animate
        // while it settles is an error.
        PluginHost.Call fast = host.send("nativePaper", "{\"op\":\"animate\",\"owner\":1,\"turnId\":1,\"commit\":true,\"velocity\":50}");
        host.idle();
        assertEquals(100f, controller.settleCallback.duration, 0f);
        assertEquals("error: Native paper already settling", paper("\"op\":\"animate\",\"turnId\":1").answer);
        host.await(fast);
        paper("\"op\":\"finish\",\"turnId\":1");
        paper("\"op\":\"start\",\"turnId\":2,\"key\":\"a\",\"destination\":\"b\",\"progress\":0");
        // From progress 0 a slow velocity of 0.1 gives the upper bound of 240.
        host.send("nativePaper", "{\"op\":\"animate\",\"owner\":1,\"turnId\":2,\"commit\":true,\"velocity\":0.1}");
        host.idle();
        assertEquals(240f, controller.settleCallback.duration, 0f);
    }

    // Holds the render thread until the latch opens.
    private static Runnable hold(CountDownLatch held, CountDownLatch open) {
        return () -> {
            // Signals first that the render thread is parked, then blocks until released; an
            // interrupt is kept as the thread's flag.
            held.countDown();
            try {
                open.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
    }

    @Test
    public void cancelDuringASettleLeavesThePageAtZero() throws Exception {
        capture(1, "a");
        capture(2, "b");
        NativePaperController controller = host.plugin.controller;
        PaperRenderer renderer = controller.pageView;
        paper("\"op\":\"start\",\"turnId\":1,\"key\":\"a\",\"destination\":\"b\",\"progress\":0.5");
        PluginHost.Call animate = host.send("nativePaper", "{\"op\":\"animate\",\"owner\":1,\"turnId\":1,\"commit\":true}");
        host.idle();
        // The settle's first frame is queued behind the first hold, the second hold behind it.
        CountDownLatch open = new CountDownLatch(1);
        CountDownLatch second = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        renderer.handler.post(hold(new CountDownLatch(1), open));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        renderer.handler.post(hold(second, resume));
        open.countDown();
        // Waiting on second means the render thread has run the settle frame and is parked again.
        second.await();
        // The frame is drawn; its callback reaches the main thread after the cancel.
        PluginHost.Call cancel = host.send("nativePaper", "{\"op\":\"cancel\",\"owner\":1,\"turnId\":1}");
        resume.countDown();
        assertEquals("{}", host.await(cancel).answer.toString());
        // The animate answers cancelled, so the late frame callback does not complete the turn.
        assertEquals("{\"cancelled\":true}", host.await(animate).answer.toString());
        // Alternates main-looper steps with short sleeps so work passed between the two threads
        // gets to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            Thread.sleep(2);
        }
        CountDownLatch drained = new CountDownLatch(1);
        // A task posted last runs after all earlier render-thread work, so waiting on it drains
        // that queue.
        renderer.handler.post(drained::countDown);
        drained.await();
        assertEquals(0f, controller.progress, 0f);
        // shown is private; reading it checks that the drawn frame, not only the controller, was
        // reset to zero.
        Field shown = PaperRenderer.class.getDeclaredField("shown");
        shown.setAccessible(true);
        assertEquals(0f, ((PaperFrame) shown.get(renderer)).progress, 0f);
    }
}
