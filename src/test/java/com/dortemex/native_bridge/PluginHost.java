package com.dortemex.native_bridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays Tauri's part in the tests: an Activity showing a WebView, the plugin loaded into it. */
final class PluginHost {
    final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
    final Activity activity = screen.get();
    final WebView webView = new WebView(activity);
    final NativeBridgePlugin plugin = new NativeBridgePlugin(activity);

    PluginHost() {
        activity.setContentView(webView);
        screen.start().resume().visible();
        plugin.load(webView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The answer of a call: its data, or "error: " and its message; null while unanswered. */
    static final class Call {
        Object answer;

        JSObject data() {
            return (JSObject) answer;
        }
    }

    Call send(String command, String json) throws Exception {
        Call call = new Call();
        Invoke invoke = new Invoke(command, new JSObject(json), (data, error) -> call.answer = error != null ? "error: " + error : data);
        NativeBridgePlugin.class.getMethod(command, Invoke.class).invoke(plugin, invoke);
        return call;
    }

    /** Sends a call and runs the main looper and the render thread until it is answered. */
    Call call(String command, String json) throws Exception {
        return await(send(command, json));
    }

    Call await(Call call) throws Exception {
        for (int i = 0; i < 500 && call.answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(2);
        }
        return call;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
