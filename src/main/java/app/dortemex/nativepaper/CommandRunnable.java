/*
 * Runs one of fourteen kinds of deferred work as a single Runnable: the constructor stores a kind
 * number and three untyped values, and run casts those values to whatever the selected branch
 * expects. Most branches create or update Android views and dialogs: capture overlays, an in-app
 * browser dialog, an alert, and a pixel copy of a WebView region. Kind 7 passes a native paper
 * command to a NativePaperController that lives on the plugin and is created on first use, so its
 * turn, generation and callback state carry over between commands. The runnable holds no state of
 * its own; everything it changes belongs to the captured objects.
 */
package app.dortemex.nativepaper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import actions.Action;
import actions.InvokeHandler;

import alert.DialogBuilder;

import app.tauri.dialog.ButtonListener;
import app.tauri.dialog.DialogCancelListener;
import app.tauri.dialog.DialogPlugin;
import app.tauri.dialog.MessageOptions;
import app.tauri.dialog.OkButtonListener;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import clicks.TaggedClickListener;

import com.google.common.collect.ImmutableList;
import com.norman.webviewup.lib.source.UpgradeSource;
import com.dortemex.native_bridge.CaptureWebviewRegionArgs;
import com.dortemex.native_bridge.ClipUrlArgs;
import com.dortemex.native_bridge.NativeBridgePlugin;
import com.dortemex.native_bridge.NativePaperArgs;
import com.dortemex.native_bridge.UncoverWebviewRegionArgs;
import com.dortemex.native_tts.MediaPlaybackService;

import compat.DecorViewWrapper;
import compat.EmojiInit;

import dialogs.DialogParams;

import emoji.Callback;
import emoji.ProviderInfo;
import emoji.ThreadLoader;

import fonts.FontProviders;

import free.librebooks.app.OverlayCancelListener;
import free.librebooks.app.RustWebView;

import functions.DialogInvoke;

import holders.ForwardingEventListener;

import insets.InsetsControllerApi30;
import insets.InsetsControllerLegacy;

import io.sentry.X2_2;
import io.sentry.Z2_2;
import io.sentry.protocol.w_2;
import io.sentry.z1_2;

import paper.CaptureLauncher;
import app.paper.PaperTask;
import app.paper.PaperAlphaReset;
import app.paper.InvokeChannel;
import app.paper.NativePaperController;
import paper.PaperButtonListener;
import paper.PaperChromeClient;
import paper.PaperClickListener;
import paper.PaperDialogState;
import paper.PaperDownloadListener;
import app.paper.PaperGuard;
import paper.PaperKeyListener;
import paper.PaperLayouts;
import app.paper.PaperRenderer;
import app.paper.PaperResultHandler;
import paper.PaperSpec;
import paper.PaperWebViewClient;
import paper.RegionCopyListener;
import app.paper.ReplayTagTask;
import app.paper.SurfaceVisibility;
import paper.TimeoutRunnable;

import pipeline.PipelineTask;
import pipeline.Runtime;

import player.Player;

import processing.Processor;

import session.SessionState;

import style.WindowStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs one of several deferred tasks; {@code kind} selects the task and the
 * three captured values are interpreted accordingly.
 */
public final class CommandRunnable implements Runnable {
    /**
     * Chooses the branch in run. 7 goes to runNativePaper, and any value outside 0 to 13 falls
     * through to the default branch.
     */
    public final int kind;

    /**
     * The meaning depends on kind. Each branch casts this value to its own type, so a value that
     * does not match the kind fails with ClassCastException only when run executes.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Stores the values exactly as given. Nothing is checked or cast until run.
     */
    public CommandRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Handles one native paper command. first, second and third must be the plugin, the Invoke and
     * the NativePaperArgs. Every outcome goes back through one InvokeChannel, and any Exception or
     * OutOfMemoryError thrown along the way is turned into controller.abort.
     */
    private void runNativePaper() {
        NativeBridgePlugin plugin = (NativeBridgePlugin) this.first;
        Invoke invoke = (Invoke) this.second;
        NativePaperArgs args = (NativePaperArgs) this.third;
        WebView webView = plugin.webView;
        // Checked before any controller is created, so a finishing or destroyed activity never
        // gets one.
        if (webView == null || plugin.activity.isDestroyed() || plugin.activity.isFinishing()) {
            invoke.reject("WebView not available", null);
            return;
        }
        NativePaperController controller = plugin.controller;
        // Created once and stored on the plugin, so later commands share its owner, turnId,
        // generation and pending callbacks.
        if (controller == null) {
            controller = new NativePaperController(plugin.activity, webView);
            plugin.controller = controller;
        }
        InvokeChannel channel = new InvokeChannel(controller, new InvokeHandler(2, invoke));
        try {
            // The aborted owner:requestId pair is recorded before the owner is compared, so aborts
            // for another owner are remembered as well.
            if (Objects.equals(args.getOp(), "abortCapture")) {
                controller.ownerRequests.add(args.getOwner() + ":" + args.getRequestId());
                // Keep only the 64 most recent aborted requests
                while (controller.ownerRequests.size() > 64) {
                    // LinkedHashSet iterates in insertion order, so the first element is the
                    // oldest. With 65 entries, one pass removes the oldest and leaves 64.
                    LinkedHashSet set = controller.ownerRequests;
                    set.remove(set.iterator().next());
                }
                // An abort for a different owner ends here. An abort from the current owner goes
                // on to the abortCapture case in the switch.
                if (args.getOwner() != controller.owner) {
                    InvokeChannel.finish(channel);
                    return;
                }
            }
            // Capture is handled before the owner and turn checks below, so those checks never
            // reject it. If showOverlay returns false, the caller gets ready:false and no request
            // is made.
            boolean isCapture = Objects.equals(args.getOp(), "capture");
            boolean releasedWithProgress = false;
            if (isCapture) {
                if (!controller.showOverlay(args, channel)) {
                    channel.resolve(new JSObject().put("ready", false));
                    return;
                }
                // generation only grows. If the current value is 5, args with 3 leave it at 5, and
                // args with 7 raise it to 7.
                controller.generation = Math.max(controller.generation, args.getGeneration());
                controller.request(args, channel);
                return;
            }
            // Every non-capture command from another owner gets ready:false without touching
            // controller state.
            if (args.getOwner() != controller.owner) {
                channel.resolve(new JSObject().put("ready", false));
                return;
            }
            // Turn commands from a stale turn are answered as cancelled
            if (Arrays.asList("move", "animate", "complete", "cancel", "finish").contains(args.getOp())
                    && args.getTurnId() != controller.activeTurn) {
                channel.resolve(new JSObject().put("ready", false).put("cancelled", true));
                return;
            }
            // Reached only after the owner and turn checks, so rejected commands never raise the
            // generation.
            controller.generation = Math.max(controller.generation, args.getGeneration());
            switch (args.getOp()) {
                case "invalidate":
                    {
                        Collection callbacks = controller.callbacksById.values();
                        // The loop walks a copy of the values, so it does not run over the live
                        // map while callbacks are resolved. The maps are cleared only after every
                        // pending caller has been answered.
                        Iterator iterator = new ArrayList(callbacks).iterator();
                        while (iterator.hasNext()) {
                            ((InvokeChannel) iterator.next()).resolve(new JSObject().put("ready", false));
                        }
                        controller.callbacksById.clear();
                        controller.idByKey.clear();
                        // pendingHide mirrors active. An inactive controller hides its page view
                        // through alpha 0 instead of removing it.
                        controller.pendingHide = controller.active;
                        if (!controller.active) {
                            View pageView = controller.pageView;
                            if (pageView != null) {
                                pageView.setAlpha(0.0f);
                            }
                        }
                        PaperRenderer renderer = controller.pageView;
                        if (renderer != null) {
                            boolean active = controller.active;
                            // Queued on the renderer, so the visibility change runs in order after
                            // render tasks that are already queued.
                            renderer.enqueue(new SurfaceVisibility(renderer, active));
                        }
                        InvokeChannel.finish(channel);
                        return;
                    }
                case "cancel":
                    controller.dragging = false;
                    // Clears dragging and marks the turn cancelled with a target of 0 before
                    // choosing how to unwind.
                    controller.cancelled = true;
                    controller.targetProgress = 0.0f;
                    // If a settle is in progress, it is brought to its end. Otherwise progress
                    // drops to 0 at once, the page is hidden and a redraw is scheduled.
                    if (controller.settleListener != null) {
                        controller.completeSettle();
                    } else {
                        controller.progress = 0.0f;
                        View pageView = controller.pageView;
                        if (pageView != null) {
                            pageView.setAlpha(0.0f);
                        }
                        controller.scheduleDraw();
                    }
                    InvokeChannel.finish(channel);
                    return;
                case "finish":
                    // The answer is deferred to postVisualState with a PaperGuard that holds the
                    // args, controller and channel.
                    controller.postVisualState(channel, new PaperGuard(args, controller, channel));
                    return;
                case "animate":
                    controller.settle(args, channel);
                    return;
                case "complete":
                    // Only sets the flag. No redraw is scheduled.
                    controller.settling = true;
                    InvokeChannel.finish(channel);
                    return;
                case "idle":
                    {
                        // turnId is read now, so PaperAlphaReset gets the turn that was current when the
                        // command arrived, even if a later start changes it.
                        int turnId = controller.activeTurn;
                        controller.postVisualState(channel, new PaperAlphaReset(turnId, channel, controller));
                        return;
                    }
                case "move":
                    // A move is applied only while an active drag is driven by these commands. It
                    // is ignored while a touch is active or a settle is running.
                    if (controller.active && controller.dragging && !controller.tracking && controller.settleListener == null) {
                        controller.progress = args.getProgress();
                        controller.fraction = args.getGrabY();
                        controller.scheduleDraw();
                    }
                    // Finished even when ignored, so the caller is never left waiting.
                    InvokeChannel.finish(channel);
                    return;
                case "cover":
                    {
                        // A cover turn starts from a clean state: source and destination are the
                        // same key, direction is forward, progress is 0 and the grab point is at
                        // mid-height.
                        controller.activeTurn = args.getTurnId();
                        controller.dragging = false;
                        controller.toKey = controller.fromKey = args.getKey();
                        controller.enabled = true;
                        controller.progress = 0.0f;
                        controller.fraction = 0.5f;
                        PaperRenderer renderer = controller.pageView;
                        // If pageView is null, requireNonNull throws a NullPointerException with
                        // no message. The catch below then aborts with "Native paper failed".
                        Objects.requireNonNull(renderer);
                        String fromKey = controller.fromKey;
                        PaperResultHandler handler = new PaperResultHandler(0, channel, controller);
                        // Renders one column, not right-to-left, at progress 0 and grabY 0.5, with
                        // the same key as both source and destination.
                        PaperSpec spec = new PaperSpec(renderer, fromKey, fromKey, true, false, 1, 0.0f, 0.5f);
                        renderer.enqueue(new ReplayTagTask(spec, renderer, handler));
                        return;
                    }
                case "start":
                    {
                        // Copies the turn description into the controller and resets the cancelled
                        // and completed flags from any earlier turn.
                        controller.activeTurn = args.getTurnId();
                        controller.fromKey = args.getKey();
                        controller.toKey = args.getDestination();
                        controller.enabled = args.getForward();
                        controller.mirrored = args.getRtl();
                        controller.cancelled = false;
                        controller.settling = false;
                        controller.progress = args.getProgress();
                        controller.fraction = args.getGrabY();
                        // The controller waits for release when a touch is still active and the
                        // caller has not reported one.
                        controller.touchTracked = controller.tracking && !args.getReleased();
                        // releasedWithProgress starts as false above and becomes true only when
                        // the gesture is already released with some progress.
                        if (args.getReleased() && controller.progress > 0.0f) {
                            releasedWithProgress = true;
                        }
                        controller.dragSuppressed = releasedWithProgress;
                        if (releasedWithProgress) {
                            float progress = controller.progress;
                            // A released turn starts at most halfway. Progress 0.8 becomes 0.5,
                            // and 0.3 stays 0.3.
                            controller.progress = progress > 0.5f ? 0.5f : progress;
                        }
                        if (controller.touchTracked) {
                            controller.updateProgress();
                        }
                        PaperRenderer renderer = controller.pageView;
                        Objects.requireNonNull(renderer);
                        String fromKey = controller.fromKey;
                        String toKey = controller.toKey;
                        boolean forward = controller.enabled;
                        boolean rtl = controller.mirrored;
                        float progress = controller.progress;
                        float grabY = controller.fraction;
                        int columns = args.getColumns();
                        // The same render path as cover, but with handler mode 1 instead of 0 and
                        // the full turn parameters, including columns from args.
                        PaperResultHandler handler = new PaperResultHandler(1, channel, controller);
                        PaperSpec spec = new PaperSpec(renderer, fromKey, toKey, forward, rtl, columns, progress, grabY);
                        renderer.enqueue(new ReplayTagTask(spec, renderer, handler));
                        return;
                    }
                case "dispose":
                    controller.cancelAll(channel);
                    InvokeChannel.finish(channel);
                    return;
                case "abortCapture":
                    {
                        // Any pending capture for this request id is answered with ready:false
                        // before its key is looked up.
                        InvokeChannel pending = controller.callbacksById.remove(Integer.valueOf(args.getRequestId()));
                        if (pending != null) {
                            pending.resolve(new JSObject().put("ready", false));
                        }
                        String key = controller.keyById.get(args.getRequestId());
                        // A follow-up task is queued only when the request had a key and its id is
                        // in readyIds. Every other path finishes the channel directly.
                        if (key != null && controller.readyIds.contains(args.getRequestId())) {
                            PaperRenderer renderer = controller.pageView;
                            if (renderer != null) {
                                ReplayTagTask render = new ReplayTagTask(controller, key, args, 0);
                                PaperTask done = new PaperTask(controller, key, args, channel);
                                // The render task and its completion task are wrapped together and
                                // queued on the renderer, so they run after the work already
                                // queued there.
                                renderer.enqueue(new PaperTask(render, renderer, key, done, 2));
                                return;
                            }
                            InvokeChannel.finish(channel);
                            return;
                        }
                        InvokeChannel.finish(channel);
                        return;
                    }
                default:
                    break;
            }
            // Reached only when the op matches no case, because default breaks out of the switch.
            channel.reject("Unknown native paper command");
            return;
        } catch (Exception e) {
            // The exception message is passed on when present. A null message falls back to a
            // fixed text.
            String error = e.getMessage();
            controller.abort(error == null ? "Native paper failed" : error);
        } catch (OutOfMemoryError e) {
            controller.abort("Not enough memory for native paper");
        }
    }

    @Override
    public final void run() {
        // Each case casts first, second and third to the types that kind expects. The casts are
        // the only thing that ties a kind to its values.
        switch (this.kind) {
            case 0:
                {
                    PendingRequest pendingRequest = (PendingRequest) this.first;
                    Object finishPolicy = this.second;
                    Payload payload = (Payload) this.third;
                    ((FinishPolicy) finishPolicy).handle(pendingRequest.index, pendingRequest.record, payload);
                    return;
                }
            case 1:
                {
                    EmojiInit init = (EmojiInit) this.first;
                    WindowStyle loaderCallback = (WindowStyle) this.second;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                    try {
                        // If no font provider is found, the exception thrown here goes to the
                        // catch below, so the callback hears of the failure and the executor is
                        // shut down.
                        ProviderInfo initProvider = FontProviders.findProvider(init.context);
                        if (initProvider == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        ThreadLoader threadLoader = (ThreadLoader) initProvider.loader;
                        // The executor is stored under the loader's lock before load is called, so
                        // it is already set when loading starts.
                        synchronized (threadLoader.lock) {
                            threadLoader.executor = executor;
                        }
                        initProvider.loader.load(new Callback(loaderCallback, executor));
                    } catch (Throwable t) {
                        loaderCallback.fail(t);
                        executor.shutdown();
                    }
                    return;
                }
            case 2:
                {
                    DialogPlugin plugin = (DialogPlugin) this.first;
                    MessageOptions messageOptions = (MessageOptions) this.second;
                    DialogInvoke dialogInvoke = (DialogInvoke) this.third;
                    // Builds an alert from the message options. Title and message come from the
                    // options, and the positive button is always present.
                    DialogBuilder alert = new DialogBuilder(plugin.activity);
                    DialogParams params = (DialogParams) alert.params;
                    if (messageOptions.getTitle() != null) {
                        params.title = messageOptions.getTitle();
                    }
                    String okButtonLabel = messageOptions.getOkButtonLabel();
                    if (okButtonLabel == null) {
                        // The positive button falls back to the label "Ok" when no label is given.
                        okButtonLabel = "Ok";
                    }
                    params.message = messageOptions.getMessage();
                    OkButtonListener okListener = new OkButtonListener(0, dialogInvoke, okButtonLabel);
                    params.positiveText = okButtonLabel;
                    params.positiveListener = okListener;
                    params.cancelListener = new DialogCancelListener(dialogInvoke, messageOptions);
                    // The negative button is added only when a no-button label is set.
                    if (messageOptions.getNoButtonLabel() != null) {
                        String noButtonLabel = messageOptions.getNoButtonLabel();
                        ButtonListener listener = new ButtonListener(dialogInvoke, messageOptions, 0);
                        params.negativeText = noButtonLabel;
                        params.negativeListener = listener;
                    }
                    if (messageOptions.getCancelButtonLabel() != null) {
                        // The neutral button is added only when a cancel label is set, and it uses
                        // a second listener variant (mode 1).
                        alert.setNeutralButton(messageOptions.getCancelButtonLabel(), new ButtonListener(dialogInvoke, messageOptions, 1));
                    }
                    alert.create().show();
                    return;
                }
            case 3:
                UpgradeSource.c((UpgradeSource) this.first, (UpgradeSource.OnPrepareCallback) this.second, (Throwable) this.third);
                return;
            case 4:
                {
                    RustWebView webView = (RustWebView) this.first;
                    String url = (String) this.second;
                    Map additionalHttpHeaders = (Map) this.third;
                    // second is the URL and third is the header map passed with it.
                    webView.loadUrl(url, additionalHttpHeaders);
                    return;
                }
            case 5:
                {
                    CaptureLauncher launcher = (CaptureLauncher) this.first;
                    Activity activity = (Activity) this.second;
                    String url = (String) this.third;
                    TimeoutRunnable timeoutRunnable = launcher.timeoutRunnable;
                    Handler handler = launcher.handler;
                    boolean interactive = launcher.interactive;
                    ClipUrlArgs args = launcher.args;
                    // A background capture that is not interactive loads the page in a hidden
                    // WebView instead of a dialog.
                    if (Objects.equals(args.getBackgroundCapture(), Boolean.TRUE) && !interactive) {
                        // Load off-screen behind the activity content
                        WebView webView = new WebView(activity);
                        launcher.attachWebView(webView);
                        // 4 is IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, and focus is
                        // turned off, so the hidden page stays out of accessibility and keyboard
                        // navigation.
                        webView.setImportantForAccessibility(4);
                        webView.setFocusable(false);
                        ((ViewGroup) activity.findViewById(android.R.id.content))
                                .addView(webView, 0, new ViewGroup.LayoutParams(-1, -1));
                        launcher.webView = webView;
                        webView.loadUrl(url);
                        // The load gets 30 seconds before the launcher's timeout runnable fires.
                        handler.postDelayed(timeoutRunnable, 30000L);
                    } else {
                        String backgroundValue = args.getBackground();
                        // Colors fall back in two steps: a missing value uses the default hex
                        // string, and a value parseColor cannot read falls back to black for the
                        // background or white for the foreground.
                        Integer parsed = CaptureLauncher.parseColor(backgroundValue == null ? "#1f2024" : backgroundValue);
                        int background = parsed != null ? parsed : Color.BLACK;
                        String foregroundValue = args.getForeground();
                        Integer parsedForeground = CaptureLauncher.parseColor(foregroundValue == null ? "#f5f5f7" : foregroundValue);
                        int foreground = parsedForeground != null ? parsedForeground : Color.WHITE;
                        // A non-interactive capture uses a fullscreen theme. An interactive one
                        // keeps the status bar visible.
                        int themeId = !interactive
                                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                                : android.R.style.Theme_Black_NoTitleBar;
                        Dialog dialog = new Dialog(activity, themeId);
                        dialog.setCancelable(true);
                        dialog.setOnCancelListener(new OverlayCancelListener(2, launcher));
                        dialog.setCanceledOnTouchOutside(false);
                        Window it = dialog.getWindow();
                        if (it != null) {
                            it.setBackgroundDrawable(new ColorDrawable(background));
                        }
                        WebView browser = new WebView(activity);
                        launcher.attachWebView(browser);
                        ViewGroup content;
                        if (interactive) {
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // 16 is SOFT_INPUT_ADJUST_RESIZE, so the page resizes when the
                                // keyboard opens, for example during sign-in.
                                window.setSoftInputMode(16);
                            }
                            // The key listener gets the browser WebView, so key presses in the
                            // dialog can reach it.
                            dialog.setOnKeyListener(new PaperKeyListener(0, browser));
                            LinearLayout column = new LinearLayout(activity);
                            content = column;
                            column.setOrientation(1);
                            content.setBackgroundColor(background);
                            LinearLayout bar = new LinearLayout(activity);
                            bar.setOrientation(0);
                            bar.setGravity(16);
                            bar.setBackgroundColor(background);
                            bar.setPadding(PaperLayouts.dp(activity, 16), PaperLayouts.dp(activity, 10),
                                    PaperLayouts.dp(activity, 12), PaperLayouts.dp(activity, 10));
                            TextView titleView = new TextView(activity);
                            String signInHint = args.getSignInHint();
                            titleView.setText(signInHint == null ? "Sign in if needed, then capture" : signInHint);
                            // Alpha 178 of 255 makes the hint about 70% opaque in the foreground
                            // color.
                            titleView.setTextColor(Color.argb(178, Color.red(foreground), Color.green(foreground), Color.blue(foreground)));
                            titleView.setTextSize(13.0f);
                            titleView.setMaxLines(2);
                            titleView.setEllipsize(TextUtils.TruncateAt.END);
                            // Width 0 with weight 1 lets the hint fill the space left by the two
                            // buttons, with its text ellipsized after two lines.
                            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                            params.setMarginEnd(PaperLayouts.dp(activity, 12));
                            titleView.setLayoutParams(params);
                            bar.addView(titleView);
                            TextView cancelButton = new TextView(activity);
                            String cancelLabel = args.getCancelLabel();
                            cancelButton.setText(cancelLabel == null ? "Cancel" : cancelLabel);
                            cancelButton.setTextColor(foreground);
                            cancelButton.setTextSize(14.0f);
                            cancelButton.setPadding(PaperLayouts.dp(activity, 12), PaperLayouts.dp(activity, 8),
                                    PaperLayouts.dp(activity, 12), PaperLayouts.dp(activity, 8));
                            cancelButton.setOnClickListener(new PaperClickListener(launcher, 0));
                            bar.addView(cancelButton);
                            TextView captureButton = new TextView(activity);
                            String captureLabel = args.getCaptureLabel();
                            captureButton.setText(captureLabel == null ? "Capture" : captureLabel);
                            // The capture button reverses the colors: background-colored text on a
                            // rounded pill filled with the foreground color.
                            captureButton.setTextColor(background);
                            captureButton.setTextSize(14.0f);
                            captureButton.setTypeface(captureButton.getTypeface(), 1);
                            captureButton.setPadding(PaperLayouts.dp(activity, 16), PaperLayouts.dp(activity, 8),
                                    PaperLayouts.dp(activity, 16), PaperLayouts.dp(activity, 8));
                            GradientDrawable pill = new GradientDrawable();
                            pill.setColor(foreground);
                            pill.setCornerRadius(PaperLayouts.dp(activity, 18));
                            captureButton.setBackground(pill);
                            ViewGroup.MarginLayoutParams captureParams = new LinearLayout.LayoutParams(-2, -2);
                            captureParams.setMarginStart(PaperLayouts.dp(activity, 4));
                            captureButton.setLayoutParams(captureParams);
                            captureButton.setOnClickListener(new PaperClickListener(launcher, 1));
                            bar.addView(captureButton);
                            content.addView(bar, new LinearLayout.LayoutParams(-1, -2));
                            // Height 0 with weight 1 gives the WebView all the height below the
                            // toolbar.
                            content.addView(browser, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                        } else {
                            // In the non-interactive dialog, the WebView sits under an opaque
                            // overlay, so the page loads unseen while the overlay shows progress.
                            content = new FrameLayout(activity);
                            content.setBackgroundColor(background);
                            browser.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                            content.addView(browser);
                            LinearLayout overlay = new LinearLayout(activity);
                            overlay.setOrientation(1);
                            overlay.setGravity(17);
                            overlay.setBackgroundColor(background);
                            int padding = PaperLayouts.dp(activity, 24);
                            overlay.setPadding(padding, padding, padding, padding);
                            ProgressBar spinner = new ProgressBar(activity);
                            // Alpha 216 of 255 tints the spinner about 85% opaque. The tint is
                            // applied only if the spinner has an indeterminate drawable.
                            int spinnerColor = Color.argb(216, Color.red(foreground), Color.green(foreground), Color.blue(foreground));
                            Drawable spinnerDrawable = spinner.getIndeterminateDrawable();
                            if (spinnerDrawable != null) {
                                spinnerDrawable.setTint(spinnerColor);
                            }
                            int spinnerSize = PaperLayouts.dp(activity, 36);
                            LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(spinnerSize, spinnerSize);
                            spinnerParams.bottomMargin = PaperLayouts.dp(activity, 14);
                            spinner.setLayoutParams(spinnerParams);
                            overlay.addView(spinner);
                            TextView titleView = new TextView(activity);
                            String overlayTitle = args.getOverlayTitle();
                            titleView.setText(overlayTitle == null ? "Saving to Dortemex" : overlayTitle);
                            titleView.setTextColor(foreground);
                            titleView.setTextSize(15.0f);
                            titleView.setGravity(17);
                            titleView.setTypeface(titleView.getTypeface(), 1);
                            overlay.addView(titleView);
                            TextView statusView = new TextView(activity);
                            String loadingStatus = args.getLoadingStatus();
                            statusView.setText(loadingStatus == null ? "Loading article\u2026" : loadingStatus);
                            statusView.setTextColor(Color.argb(178, Color.red(foreground), Color.green(foreground), Color.blue(foreground)));
                            statusView.setTextSize(13.0f);
                            statusView.setGravity(17);
                            statusView.setMaxLines(1);
                            statusView.setEllipsize(TextUtils.TruncateAt.END);
                            LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(-2, -2);
                            statusParams.topMargin = PaperLayouts.dp(activity, 4);
                            statusView.setLayoutParams(statusParams);
                            overlay.addView(statusView);
                            // The status text view is kept on the launcher, which gives it access
                            // to the loading text after the dialog is built.
                            launcher.loadingView = statusView;
                            Button cancelButton = new Button(activity);
                            String cancelLabel = args.getCancelLabel();
                            cancelButton.setText(cancelLabel == null ? "Cancel" : cancelLabel);
                            cancelButton.setTextColor(foreground);
                            GradientDrawable cancelBackground = new GradientDrawable();
                            cancelBackground.setColor(background);
                            cancelBackground.setStroke(PaperLayouts.dp(activity, 1), foreground);
                            cancelBackground.setCornerRadius(PaperLayouts.dp(activity, 6));
                            cancelButton.setBackground(cancelBackground);
                            cancelButton.setMinHeight(PaperLayouts.dp(activity, 44));
                            cancelButton.setOnClickListener(new PaperClickListener(launcher, 2));
                            overlay.addView(cancelButton);
                            overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                            content.addView(overlay);
                        }
                        // The content view is set before the window is forced to full width and
                        // height, and both happen before show.
                        dialog.setContentView(content, new ViewGroup.LayoutParams(-1, -1));
                        Window finalWindow = dialog.getWindow();
                        if (finalWindow != null) {
                            finalWindow.setLayout(-1, -1);
                        }
                        dialog.show();
                        // The dialog and WebView are stored on the launcher before loadUrl, so
                        // both fields are set before the page starts loading.
                        launcher.dialog = dialog;
                        launcher.webView = browser;
                        browser.loadUrl(url);
                        // Only the non-interactive capture is given the 30-second timeout. The
                        // interactive one waits for the user's capture or cancel.
                        if (!interactive) {
                            handler.postDelayed(timeoutRunnable, 30000L);
                        }
                    }
                    return;
                }
            case 6:
                {
                    NativeBridgePlugin plugin = (NativeBridgePlugin) this.first;
                    Invoke invoke = (Invoke) this.second;
                    CaptureWebviewRegionArgs args = (CaptureWebviewRegionArgs) this.third;
                    Activity activity = plugin.activity;
                    WebView webView = plugin.webView;
                    // The same availability check as the native paper command. Note that it reads
                    // the activity from plugin.activity.
                    if (webView == null || activity.isFinishing() || activity.isDestroyed()) {
                        invoke.reject("WebView not available", null);
                        return;
                    }
                    float density = webView.getResources().getDisplayMetrics().density;
                    int viewW = webView.getWidth();
                    int viewH = webView.getHeight();
                    // clip supplies the x and y offset inside the WebView and the width and
                    // height, worked out from the requested region, the display density and the
                    // view's current size.
                    int[] clip = PaperLayouts.clipRect(args.getX(), args.getY(), args.getWidth(), args.getHeight(), density, viewW, viewH);
                    int vx = clip[0];
                    int vy = clip[1];
                    int vw = clip[2];
                    int vh = clip[3];
                    int[] origin = new int[2];
                    webView.getLocationInWindow(origin);
                    // The copy rectangle is the WebView's position in the window plus the clip
                    // offset. A view at (0, 80) with an offset of (10, 20) and a size of 100 by 50
                    // gives Rect(10, 100, 110, 150).
                    int left = origin[0] + vx;
                    int top = origin[1] + vy;
                    // The size is checked before the bitmap is allocated, because
                    // Bitmap.createBitmap rejects a width or height of 0 or less.
                    if (vw <= 0 || vh <= 0) {
                        invoke.reject("Empty cover region", null);
                        return;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
                    try {
                        // The result is delivered to RegionCopyListener on a handler for the main
                        // looper. The listener gets the bitmap, its size and its offset inside the
                        // WebView.
                        PixelCopy.request(activity.getWindow(), new Rect(left, top, left + vw, top + vh), bitmap,
                                new RegionCopyListener(plugin, bitmap, invoke, vw, vh, webView, vx, vy),
                                new Handler(Looper.getMainLooper()));
                    } catch (IllegalArgumentException e) {
                        // The unused bitmap is recycled before the error is reported, so its
                        // pixels are not kept.
                        bitmap.recycle();
                        invoke.reject("Cover region out of bounds: " + e.getMessage(), null);
                    }
                    return;
                }
            case 7:
                runNativePaper();
                return;
            case 8:
                {
                    NativeBridgePlugin plugin = (NativeBridgePlugin) this.first;
                    UncoverWebviewRegionArgs args = (UncoverWebviewRegionArgs) this.second;
                    Invoke invoke = (Invoke) this.third;
                    // The stored popup and bitmap pair is removed by token. An unknown or already
                    // removed token leaves the map unchanged.
                    kotlin.Pair captured = plugin.regions.remove(Integer.valueOf(args.getToken()));
                    if (captured != null) {
                        PopupWindow popup = (PopupWindow) captured.getFirst();
                        Bitmap bitmap = (Bitmap) captured.getSecond();
                        popup.dismiss();
                        // The popup is dismissed before its bitmap is recycled.
                        bitmap.recycle();
                    }
                    // Runs whether or not the token was found, so a repeated uncover still gets an
                    // answer.
                    invoke.resolve();
                    return;
                }
            case 9:
                {
                    Plugin plugin = (NativeBridgePlugin) this.first;
                    String eventName = (String) this.second;
                    JSObject payload = (JSObject) this.third;
                    plugin.trigger(eventName, payload);
                    return;
                }
            case 10:
                {
                    PaperDialogState state = (PaperDialogState) this.first;
                    Activity activity = (Activity) this.second;
                    String url = (String) this.third;
                    // The colors and dark flag on the shared state decide the look of every view
                    // built below.
                    boolean isDark = state.isDark;
                    int foreground = state.foreground;
                    int background = state.background;
                    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
                    // Neither back nor an outside touch cancels the dialog. Keys go through the
                    // PaperKeyListener in mode 1, which holds the state.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(background));
                        dialogWindow.setStatusBarColor(background);
                        View decorView = dialogWindow.getDecorView();
                        DecorViewWrapper wrapper = new DecorViewWrapper(decorView);
                        WindowStyle style;
                        // From API 30 the window's insets controller is used. Older versions use
                        // the legacy wrapper around the same decor view.
                        if (Build.VERSION.SDK_INT >= 30) {
                            InsetsControllerApi30 compat = new InsetsControllerApi30(dialogWindow.getInsetsController(), wrapper);
                            style = compat;
                            compat.window = dialogWindow;
                        } else {
                            style = new InsetsControllerLegacy(dialogWindow, wrapper);
                        }
                        // Dark status bar icons on a bright background
                        double red = Color.red(background) * 0.299;
                        double redGreen = Color.green(background) * 0.587 + red;
                        // The Rec. 601 luma weights give the background brightness on a 0 to 255
                        // scale, and anything above 153 (60%) asks for dark icons. White gives
                        // 255, so it is true. 0x1f2024 gives about 32, so it is false.
                        style.setLightStatusBars(Color.blue(background) * 0.114 + redGreen > 153.0);
                    }
                    dialog.setOnKeyListener(new PaperKeyListener(1, state));
                    LinearLayout root = new LinearLayout(activity);
                    root.setOrientation(1);
                    root.setBackgroundColor(background);
                    root.setFitsSystemWindows(true);
                    LinearLayout header = new LinearLayout(activity);
                    header.setOrientation(0);
                    header.setGravity(16);
                    header.setBackgroundColor(background);
                    header.setPaddingRelative(PaperLayouts.dp(activity, 2), 0, PaperLayouts.dp(activity, 2), 0);
                    // The close button uses the "close" label, which falls back to "Close", and is
                    // visible from the start.
                    header.addView(state.iconButton(activity, 2131230859, state.label("close", "Close"), new PaperButtonListener(state, 0)));
                    (state.backButton = state.iconButton(activity, 2131230858, state.label("back", "Back"), new PaperButtonListener(state, 1))).setVisibility(4);
                    header.addView(state.backButton);
                    LinearLayout titleColumn = new LinearLayout(activity);
                    titleColumn.setOrientation(1);
                    titleColumn.setGravity(17);
                    titleColumn.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    TextView titleView = new TextView(activity);
                    titleView.setTextColor(foreground);
                    titleView.setTextSize(15.0f);
                    titleView.setTypeface(titleView.getTypeface(), 1);
                    titleView.setMaxLines(1);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setGravity(17);
                    state.titleView = titleView;
                    TextView hostView = new TextView(activity);
                    // On a dark theme, the host line uses the full foreground color. Otherwise it
                    // is about 70% opaque (alpha 178).
                    hostView.setTextColor(isDark ? foreground : Color.argb(178, Color.red(foreground), Color.green(foreground), Color.blue(foreground)));
                    hostView.setTextSize(12.0f);
                    hostView.setMaxLines(1);
                    TextUtils.TruncateAt middle = TextUtils.TruncateAt.MIDDLE;
                    // The host is ellipsized in the middle, so both its start and its end stay
                    // readable.
                    hostView.setEllipsize(middle);
                    hostView.setGravity(17);
                    state.subtitleView = hostView;
                    titleColumn.addView(state.titleView);
                    titleColumn.addView(state.subtitleView);
                    header.addView(titleColumn);
                    header.addView(state.reloadButton = state.iconButton(activity, 2131230862, state.label("reload", "Reload"), new PaperButtonListener(state, 2)));
                    header.addView(state.menuButton = state.iconButton(activity, 2131230861, state.label("menu", "More"), new Action(2, state, activity)));
                    root.addView(header, new LinearLayout.LayoutParams(-1, PaperLayouts.dp(activity, 52)));
                    FrameLayout accentBar = new FrameLayout(activity);
                    // The 2 dp track uses the full foreground color when dark, and about 15%
                    // opacity (alpha 38) otherwise.
                    accentBar.setBackgroundColor(isDark ? foreground : Color.argb(38, Color.red(foreground), Color.green(foreground), Color.blue(foreground)));
                    View accent = new View(activity);
                    accent.setBackgroundColor(foreground);
                    // The accent view starts with zero width inside the track. It is kept on the
                    // state as accentView.
                    accent.setLayoutParams(new FrameLayout.LayoutParams(0, -1));
                    accentBar.addView(accent);
                    state.accentView = accent;
                    state.accentBar = accentBar;
                    root.addView(accentBar, new LinearLayout.LayoutParams(-1, PaperLayouts.dp(activity, 2)));
                    LinearLayout bar = new LinearLayout(activity);
                    bar.setOrientation(0);
                    bar.setGravity(16);
                    // The bar starts GONE (8), so it takes no height until it is shown.
                    bar.setVisibility(8);
                    bar.setPaddingRelative(PaperLayouts.dp(activity, 16), 0, PaperLayouts.dp(activity, 12), 0);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Light themes get an about 8% foreground tint (alpha 20). Dark themes get the
                    // background color with a 1 dp foreground outline.
                    gradientDrawable.setColor(isDark ? background : Color.argb(20, Color.red(foreground), Color.green(foreground), Color.blue(foreground)));
                    if (isDark) {
                        gradientDrawable.setStroke(PaperLayouts.dp(activity, 1), foreground);
                    }
                    bar.setBackground(gradientDrawable);
                    TextView statusView = new TextView(activity);
                    statusView.setTextColor(foreground);
                    statusView.setTextSize(13.0f);
                    statusView.setMaxLines(1);
                    statusView.setEllipsize(middle);
                    statusView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    state.statusView = statusView;
                    bar.addView(statusView);
                    TextView openButton = new TextView(activity);
                    openButton.setText(state.label("open", "Open"));
                    openButton.setTextColor(background);
                    openButton.setTextSize(13.0f);
                    openButton.setTypeface(openButton.getTypeface(), 1);
                    openButton.setPadding(PaperLayouts.dp(activity, 14), PaperLayouts.dp(activity, 6), PaperLayouts.dp(activity, 14), PaperLayouts.dp(activity, 6));
                    GradientDrawable openBackground = new GradientDrawable();
                    openBackground.setColor(foreground);
                    openBackground.setCornerRadius(PaperLayouts.dp(activity, 16));
                    openButton.setBackground(openBackground);
                    // The open button also starts GONE, separately from its bar.
                    openButton.setVisibility(8);
                    openButton.setOnClickListener(new TaggedClickListener(5, state));
                    state.openButton = openButton;
                    bar.addView(openButton);
                    state.openBar = bar;
                    root.addView(bar, new LinearLayout.LayoutParams(-1, PaperLayouts.dp(activity, 44)));
                    WebView webView = new WebView(activity);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setDatabaseEnabled(true);
                    // The page is requested with a fixed desktop user agent string.
                    settings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36");
                    settings.setLoadsImagesAutomatically(true);
                    settings.setMediaPlaybackRequiresUserGesture(true);
                    // 2 is MIXED_CONTENT_COMPATIBILITY_MODE, which lets some HTTP content load
                    // inside HTTPS pages.
                    settings.setMixedContentMode(2);
                    // Multiple windows are on, so requests to open a new window are passed to the
                    // chrome client.
                    settings.setSupportMultipleWindows(true);
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setDisplayZoomControls(false);
                    webView.setBackgroundColor(background);
                    CookieManager cookies = CookieManager.getInstance();
                    cookies.setAcceptCookie(true);
                    // Third-party cookies are accepted for this WebView, on top of the global
                    // cookie setting above.
                    cookies.setAcceptThirdPartyCookies(webView, true);
                    // The clients and the download listener are attached before loadUrl, so they
                    // see the first navigation.
                    webView.setWebViewClient(new PaperWebViewClient(state, activity));
                    webView.setWebChromeClient(new PaperChromeClient(state, activity));
                    webView.setDownloadListener(new PaperDownloadListener(state));
                    root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                    state.webView = webView;
                    dialog.setContentView(root);
                    // The dialog is stored on the state before it is shown, and the page is loaded
                    // only after show.
                    state.dialog = dialog;
                    dialog.show();
                    webView.loadUrl(url);
                    return;
                }
            case 11:
                {
                    MediaPlaybackService service = (MediaPlaybackService) this.first;
                    String eventId = (String) this.second;
                    Action done = (Action) this.third;
                    // Playback is stopped only when the event id matches the service's current id.
                    // An older id changes nothing.
                    if (Objects.equals(service.currentId, eventId)) {
                        service.release();
                        Player player = service.player;
                        player.stop();
                        MediaSessionCompat session = service.session;
                        if (session != null) {
                            PlaybackStateCompat.Builder stateBuilder = service.stateBuilder;
                            stateBuilder.setState(6, 0L);
                            session.setPlaybackState(stateBuilder.build());
                        }
                        service.setPlaybackState(6);
                    }
                    // Always invoked, whether or not the id matched.
                    done.invoke();
                    return;
                }
            case 12:
                {
                    io.sentry.cache.g_2 observer = (io.sentry.cache.g_2) this.first;
                    X2_2 transaction = (X2_2) this.second;
                    z1_2 previousScope = (z1_2) this.third;
                    // Both branches pass the same two names, ".scope-cache" and "trace.json"; only
                    // the object passed differs.
                    if (transaction == null) {
                        // Without a transaction, persist a trace built from the scope's identifiers
                        kotlin.Pair ids = previousScope.E;
                        X2_2 scopeTrace = new X2_2((w_2) ids.getFirst(), (Z2_2) ids.getSecond(), "default", null);
                        // The object built from the scope gets the name "default" and the string
                        // "auto" in u.
                        scopeTrace.u = "auto";
                        io.sentry.cache.a_2.d(observer.a, scopeTrace, ".scope-cache", "trace.json");
                    } else {
                        io.sentry.cache.a_2.d(observer.a, transaction, ".scope-cache", "trace.json");
                    }
                    return;
                }
            case 13:
                {
                    PipelineTask task = (PipelineTask) this.first;
                    ImmutableList.Builder builder = (ImmutableList.Builder) this.second;
                    Record readingRecord = (Record) this.third;
                    SessionState sessionState = task.session;
                    ImmutableList items = builder.build();
                    Processor processor = sessionState.processor;
                    Player player = sessionState.player;
                    // The player is checked before the processor is changed, so a missing player
                    // leaves the processor untouched.
                    Objects.requireNonNull(player);
                    // copyOf hands back the built list itself, as it is already immutable.
                    processor.items = ImmutableList.copyOf(items);
                    if (!items.isEmpty()) {
                        // With a non-empty list, the first item becomes the playing record and the
                        // reading record must not be null. An empty list leaves both fields
                        // unchanged.
                        processor.playing = (Record) items.get(0);
                        Objects.requireNonNull(readingRecord);
                        processor.reading = readingRecord;
                    }
                    // current is computed only when it is unset, so an existing value is kept.
                    if ((Record) processor.current == null) {
                        processor.current = Processor.findCurrent(player, processor.items, processor.playing, processor.scope);
                    }
                    // Every path ends by refreshing the processor against the player's current
                    // timeline.
                    processor.refresh(((Runtime) player).currentTimeline());
                    return;
                }
            default:
                {
                    ForwardingEventListener owner = (ForwardingEventListener) this.first;
                    Pair pair = (Pair) this.second;
                    Payload payload = (Payload) this.third;
                    owner.holder.session.onEvent((Integer) pair.first, (Record) pair.second, payload);
                    return;
                }
        }
    }
}
