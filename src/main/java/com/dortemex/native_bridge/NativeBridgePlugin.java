/*
 * The Tauri plugin that the app loads with its WebView. Each command parses its @InvokeArg class
 * and posts the CommandRunnable kind that does the work to the main thread: nativePaper (7),
 * captureWebviewRegion (6), uncoverWebviewRegion (8), clipUrl (5) and webBrowser (10). The native
 * paper controller and the covered regions live here, so they carry over between commands.
 */
package com.dortemex.native_bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.dortemex.nativepaper.CommandRunnable;
import app.paper.NativePaperController;
import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.Plugin;

import paper.CaptureLauncher;
import paper.PaperDialogState;

import kotlin.Pair;

import java.util.HashMap;

public final class NativeBridgePlugin extends Plugin {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public WebView webView;
    public NativePaperController controller;
    /**
     * Covered regions by token: the popup over the region and the bitmap it shows.
     */
    public final HashMap<Integer, Pair> regions = new HashMap<>();
    public int lastToken;

    public NativeBridgePlugin(Activity activity) {
        super(activity);
    }

    @Override
    public void load(WebView webView) {
        this.webView = webView;
    }

    @Command
    public final void nativePaper(Invoke invoke) {
        mainHandler.post(new CommandRunnable(this, invoke, invoke.parseArgs(NativePaperArgs.class), 7));
    }

    @Command
    public final void captureWebviewRegion(Invoke invoke) {
        mainHandler.post(new CommandRunnable(this, invoke, invoke.parseArgs(CaptureWebviewRegionArgs.class), 6));
    }

    @Command
    public final void uncoverWebviewRegion(Invoke invoke) {
        mainHandler.post(new CommandRunnable(this, invoke.parseArgs(UncoverWebviewRegionArgs.class), invoke, 8));
    }

    @Command
    public final void clipUrl(Invoke invoke) {
        ClipUrlArgs args = invoke.parseArgs(ClipUrlArgs.class);
        mainHandler.post(new CommandRunnable(new CaptureLauncher(activity, invoke, args), activity, args.getUrl(), 5));
    }

    @Command
    public final void webBrowser(Invoke invoke) {
        WebBrowserArgs args = invoke.parseArgs(WebBrowserArgs.class);
        mainHandler.post(new CommandRunnable(new PaperDialogState(this, args), activity, args.getUrl(), 10));
        // The browser reports to the app through events, so the call itself ends here.
        invoke.resolve();
    }
}
