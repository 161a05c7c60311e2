/*
 * Places a native page-turn overlay over a WebView and drives it from the script side. showOverlay
 * puts a PaperRenderer inside a non-touchable PopupWindow at a page region of the WebView. request
 * queues readiness work behind a WebView visual-state callback. updateProgress turns edge and
 * touch positions into progress and fraction. settle animates progress to 0 or 1 on the
 * Choreographer, and completeSettle hands the final value to the renderer. cancelAll, abort and an
 * owner change in showOverlay each tear down the popup, the renderer and the request maps; only
 * active, owner and generation are volatile.
 */
package app.paper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import paper.PaperLayouts;

import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class NativePaperController implements View.OnTouchListener {
    public final Activity activity;
    public final WebView webView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Choreographer choreographer = Choreographer.getInstance();
    /**
     * Channels answered in bulk by cancelAll, showOverlay and abort, in insertion order.
     */
    public final LinkedHashSet<InvokeChannel> pendingCallbacks = new LinkedHashSet<>();
    /**
     * Listener per request id, filled by request and emptied by every teardown path.
     */
    public final ConcurrentHashMap<Integer, InvokeChannel> callbacksById = new ConcurrentHashMap<>();
    /**
     * Request key to its latest request id; a repeated key overwrites the earlier id.
     */
    public final ConcurrentHashMap<String, Integer> idByKey = new ConcurrentHashMap<>();
    /**
     * Entries have the form "owner:requestId"; request consumes a matching entry and answers not
     * ready without registering anything.
     */
    public final LinkedHashSet<String> ownerRequests = new LinkedHashSet<>();
    /**
     * Insertion-ordered, so the trim loop in request drops the oldest id first; putting an id that
     * is already present keeps its original position.
     */
    public final LinkedHashMap<Integer, String> keyById = new LinkedHashMap<>();
    public final LinkedHashSet<Integer> readyIds = new LinkedHashSet<>();

    public PopupWindow popupWindow;
    public PaperRenderer pageView;
    public FrameAnimator settleCallback;
    public InvokeChannel settleListener;

    /**
     * Volatile so that reads from threads other than the one that wrote them see the latest value.
     */
    public volatile boolean active;
    public volatile int owner;
    public volatile int generation;
    public boolean swiping;
    public boolean locked;
    /**
     * Combined with enabled in updateProgress to choose which edge is measured from which.
     */
    public boolean mirrored;
    public boolean moved;
    public int pointerId;

    public float progress;
    public float touchY;
    public boolean tracking;

    public boolean frameScheduled;
    public boolean dragging;
    public float startEdge;
    public float endEdge;
    public float startY;

    public float targetProgress;
    public boolean settling;
    public boolean cancelled;
    public boolean enabled = true;
    public String appLabel = "";
    public String appVersion = "";
    /**
     * Starts at 1 so the divisions in settle and updateProgress never divide by zero before
     * showOverlay records a real region size.
     */
    public int regionWidth = 1;
    public int regionHeight = 1;
    /**
     * Vertical finger offset as a share of region height, centred on 0.5 when the finger is at
     * startY.
     */
    public float fraction = 0.5F;
    public int activeTurn;
    public String fromKey = "";
    public String toKey = "";
    /**
     * Set by invalidate while a turn is active; the rebind that ends the turn hides the page once.
     */
    public boolean pendingHide;
    public boolean dragSuppressed;
    public boolean touchTracked;
    public boolean touchPending;

    public NativePaperController(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        webView.setOnTouchListener(this);
    }

    /**
     * Follows the finger on the WebView without consuming its events: the down position is the
     * start edge and startY, each move the end edge and touchY. A move while the turn is dragged
     * by the finger redraws at once; otherwise it stays pending for the turn being prepared.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                pointerId = event.getPointerId(0);
                tracking = true;
                touchPending = false;
                startEdge = endEdge = event.getX();
                startY = touchY = event.getY();
            }
            case MotionEvent.ACTION_MOVE -> {
                int index = event.findPointerIndex(pointerId);
                if (!tracking || index < 0) return false;
                endEdge = event.getX(index);
                touchY = event.getY(index);
                touchPending = true;
                if (active && dragging && touchTracked && settleListener == null) {
                    touchPending = false;
                    updateProgress();
                    scheduleDraw();
                }
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> tracking = false;
            default -> {
            }
        }
        return false;
    }

    /**
     * Animates progress to its end value and answers listener once settled. When not active, the
     * call resolves at once with cancelled true. A second settle while one is pending is rejected,
     * so there is at most one settleListener.
     */
    public final void settle(NativePaperArgs args, InvokeChannel listener) {
        float target;
        if (!active) {
            listener.resolve(new JSObject().put("cancelled", true));
            return;
        } else if (settleListener != null) {
            listener.reject("Native paper already settling");
            return;
        }
        dragging = false;
        settleListener = listener;
        // Turns forward to 1 only when the caller commits and no abort has set cancelled;
        // otherwise returns to 0.
        target = args.getCommit() && !cancelled ? 1f : 0f;
        targetProgress = target;

        // Duration falls in [100, 240]. Fast gesture, e.g. regionWidth 1080, distance 0.5,
        // velocity 2, density 2.75: 540 / 5.5 ≈ 98 is raised to 100. Slow gesture, e.g. velocity
        // 0.1 and distance 0.5: 0.5 * 240 = 120.
        float distance = Math.abs(target - progress);
        float duration = Math.max(100f,
            Math.min(240f,
                Math.abs(args.getVelocity()) > 0.3f
                    ? regionWidth * distance / (Math.abs(args.getVelocity()) * webView.getResources().getDisplayMetrics().density)
                    : distance * 240f
            )
        );

        // A gap under 0.001 skips the animation and completes at once.
        if (distance < 0.001f) {
            completeSettle();
        } else {
            Ref.LongRef startRef = new Ref.LongRef();
            Ref.FloatRef stateRef = new Ref.FloatRef();
            // The callback is kept in settleCallback so completeSettle, cancelAll and abort can
            // remove it from the Choreographer.
            settleCallback = new FrameAnimator(this, listener, startRef, stateRef, duration, progress);
            choreographer.postFrameCallback(settleCallback);
        }
    }

    public final void request(NativePaperArgs args, InvokeChannel listener) {
        // A consumed owner/request entry short-circuits before active is checked; in either case
        // the listener gets ready false and nothing is stored.
        if (ownerRequests.remove(args.getOwner() + ":" + args.getRequestId()) || active) {
            listener.resolve(new JSObject().put("ready", false));
            return;
        }

        // The listener is stored by id, and the key is recorded in both directions.
        callbacksById.put(args.getRequestId(), listener);
        idByKey.put(args.getKey(), args.getRequestId());
        keyById.put(args.getRequestId(), args.getKey());

        // Keep only the 32 most recent request keys
        while (keyById.size() > 32) {
            // Example: the 33rd distinct id evicts the first inserted one. readyIds loses it too,
            // while callbacksById and idByKey keep their entries.
            int firstId = keyById.keySet().iterator().next();
            keyById.remove(firstId);
            readyIds.remove(firstId);
        }

        PaperGuard success = new PaperGuard(listener, this, args);
        // The readiness work runs only after the WebView has drawn its current content;
        // postVisualState may abort everything instead.
        postVisualState(listener, new PaperTask(success, listener, this, args, 0));
    }

    /**
     * Does nothing without a settleListener. It stops any running animation, snaps progress to the
     * target and clears the renderer's pendingFrame before settleTo. The listener is answered
     * through PaperResultHandler only when a pageView exists.
     */
    public final void completeSettle() {
        InvokeChannel l = settleListener;
        if (l == null) return;
        FrameAnimator cb = settleCallback;
        if (cb != null) choreographer.removeFrameCallback(cb);
        settleCallback = null;
        progress = targetProgress;
        PaperRenderer pv = pageView;
        if (pv != null) {
            pv.pendingFrame = null;
        }
        if (pv != null) {
            pv.settleTo(progress, fraction, new PaperResultHandler(this, l));
        }
    }

    /**
     * Resets settle and drag state and answers every pending channel except except with ready
     * false and cancelled true. It then frees the popup and renderer, empties the maps and sets
     * owner to 0, so the next showOverlay with a nonzero owner takes the owner-change path.
     */
    public final void cancelAll(InvokeChannel except) {
        FrameAnimator cb = settleCallback;
        if (cb != null) choreographer.removeFrameCallback(cb);
        settleCallback = null;
        settleListener = null;
        active = false;
        dragging = false;

        // Cancel all pending callbacks except `except`
        ArrayList<InvokeChannel> toCancel = new ArrayList<>();
        for (InvokeChannel channel : CollectionsKt.toList(pendingCallbacks)) {
            if (channel != except) {
                toCancel.add(channel);
            }
        }
        for (InvokeChannel listener : toCancel) {
            listener.resolve(new JSObject().put("ready", false).put("cancelled", true));
        }

        callbacksById.clear();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        PaperRenderer pv = pageView;
        if (pv != null) {
            pv.setOnFailure(null);
        }
        if (pv != null) {
            pv.release();
        }
        pageView = null;
        idByKey.clear();
        keyById.clear();
        readyIds.clear();
        owner = 0;
    }

    /**
     * Returns false only when a different owner's turn is active. A different, inactive owner
     * clears the previous owner's channels, maps, popup and renderer, then adopts the new owner
     * and generation before placing the overlay.
     */
    public final boolean showOverlay(NativePaperArgs args, InvokeChannel listener) {
        PaperRenderer pv;
        PopupWindow pw;
        if (owner != args.getOwner()) {
            if (active) return false;
            ArrayList<InvokeChannel> toCancel = new ArrayList<>();
            for (InvokeChannel channel : CollectionsKt.toList(pendingCallbacks)) {
                if (channel != listener) {
                    toCancel.add(channel);
                }
            }
            for (InvokeChannel channel : toCancel) {
                channel.resolve(new JSObject().put("ready", false).put("cancelled", true));
            }
            callbacksById.clear();
            idByKey.clear();
            keyById.clear();
            readyIds.clear();
            if (popupWindow != null) popupWindow.dismiss();
            if (pageView != null) pageView.setOnFailure(null);
            if (pageView != null) pageView.release();
            popupWindow = null;
            pageView = null;
            owner = args.getOwner();
            generation = args.getGeneration();
        }

        // The region comes back as x, y, width and height in WebView pixels; a non-positive size
        // throws instead of showing an empty popup.
        int[] region = computeRegion(args);
        int x = region[0];
        int y = region[1];
        int width = region[2];
        int height = region[3];
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Empty native page region");
        }

        int[] loc = new int[2];
        webView.getLocationOnScreen(loc);
        // Screen position is the WebView's on-screen origin plus the region offset. Example:
        // WebView at (0, 120) with region x 40 and y 60 gives (40, 180).
        int screenX = loc[0] + x;
        int screenY = loc[1] + y;

        if (pageView == null) {
            pv = new PaperRenderer(activity);
            // The new renderer starts almost fully transparent.
            pv.setAlpha(0.004f);
            pv.setOnFailure(new RendererFailureHandler(3, this));
            pageView = pv;

            // The popup is created non-focusable. It is then made non-touchable so touches reach
            // the windows beneath, and clipping is disabled so it can sit at the exact coordinates
            // even partly off-screen.
            PopupWindow newPopup = new PopupWindow(pv, width, height, false);
            newPopup.setAnimationStyle(0);
            newPopup.setEnterTransition(null);

            newPopup.setExitTransition(null);
            newPopup.setTouchable(false);
            newPopup.setClippingEnabled(false);
            newPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PopupApi29.setIsLaidOutInScreen(newPopup);
            }

            newPopup.showAtLocation(webView, Gravity.TOP | Gravity.LEFT, screenX, screenY);
            popupWindow = newPopup;

        } else {
            // An existing renderer is kept, and its popup is only moved and resized to the new
            // region.
            pw = popupWindow;
            if (pw != null) {
                pw.update(screenX, screenY, width, height);
            }
        }

        // Recorded for the velocity and progress arithmetic in settle and updateProgress.
        regionWidth = width;
        regionHeight = height;
        return true;
    }

    /**
     * Tears down the same state as cancelAll, but sets cancelled so a later settle returns to 0.
     * Every pending channel is rejected with error, with no exception, and owner is left
     * unchanged.
     */
    public final void abort(String error) {
        FrameAnimator cb = settleCallback;
        if (cb != null) choreographer.removeFrameCallback(cb);
        settleCallback = null;
        settleListener = null;
        active = false;
        dragging = false;
        cancelled = true;

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        PaperRenderer pv = pageView;
        if (pv != null) {
            pv.setOnFailure(null);
        }
        if (pv != null) {
            pv.release();
        }
        pageView = null;

        for (InvokeChannel listener : CollectionsKt.toList(pendingCallbacks)) {
            listener.reject(error);
        }
        callbacksById.clear();
        idByKey.clear();
        keyById.clear();
        readyIds.clear();
    }

    /**
     * Hands action to a VisualStateTask posted through postVisualStateCallback. A detached WebView
     * or a destroyed or finishing activity aborts everything instead.
     */
    public final void postVisualState(InvokeChannel listener, Function0 action) {
        if (!webView.isAttachedToWindow() || activity.isDestroyed() || activity.isFinishing()) {
            abort("WebView not available for native paper");
            return;
        }

        webView.postVisualStateCallback(0L, new VisualStateTask(listener, this, action));
    }

    public final int[] computeRegion(NativePaperArgs args) {
        return PaperLayouts.clipRect(
            args.getX(),
            args.getY(),
            args.getWidth(),
            args.getHeight(),
            webView.getResources().getDisplayMetrics().density,
            webView.getWidth(),
            webView.getHeight()
        );
    }

    public final void scheduleDraw() {
        // Coalesces requests: only one frame callback is posted until frameScheduled is cleared
        // again.
        if (frameScheduled) return;
        frameScheduled = true;
        DrawFrameCallback frameCallback = new DrawFrameCallback(1, this);
        choreographer.postFrameCallback(frameCallback);
    }

    public final void updateProgress() {
        float from;
        float to;
        // When enabled and mirrored differ, progress measures startEdge minus endEdge; otherwise
        // it measures the reverse. Example: startEdge 900, endEdge 360 and regionWidth 1080 give
        // 540 / 1080 = 0.5 before RangesKt.coerceIn is applied with 0 and 1.
        if (enabled != mirrored) {
            from = startEdge;
            to = endEdge;
        } else {
            from = endEdge;
            to = startEdge;
        }
        progress = RangesKt.coerceIn((from - to) / regionWidth, 0f, 1f);
        // Example: a finger 200 px below startY in a 2000 px region gives 0.5 + 0.1 = 0.6; this
        // value is not bounded.
        fraction = 0.5F + (touchY - startY) / regionHeight;
    }
}
