/*
 * Plays Tauri's part for the plugin, under Robolectric: an Activity whose content is the app's
 * WebView, the plugin loaded into it, and the invokes of a JSON file sent one by one, each to the
 * plugin command of its name. Each answer and each plugin event is printed.
 *
 *   mvn -q test -Dtest=ExampleHost -Dinvokes=example/invokes.json
 *
 * The file holds {"listen": [event names], "invokes": [{"cmd": name, "args": {...}}, ...]}.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.tauri.annotation.Command;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativeBridgePlugin;

import free.librebooks.app.RustWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shadows.ShadowHostWebView;
import shadows.ShadowTextureSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowHostWebView.class, ShadowTextureSurface.class})
public class ExampleHost {
    @Test
    public void run() throws Exception {
        JSONObject script = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("invokes", "example/invokes.json")))));
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
        Activity activity = screen.get();
        RustWebView webView = new RustWebView(activity);
        activity.setContentView(webView);
        screen.start().resume().visible();
        NativeBridgePlugin plugin = new NativeBridgePlugin(activity);
        plugin.load(webView);
        JSONArray listen = script.optJSONArray("listen");
        for (int i = 0; listen != null && i < listen.length(); i++) {
            String event = listen.getString(i);
            plugin.addListener(event, payload -> System.out.println("event " + event + ": " + payload));
        }
        JSONArray invokes = script.getJSONArray("invokes");
        for (int i = 0; i < invokes.length(); i++) {
            JSONObject item = invokes.getJSONObject(i);
            String command = item.getString("cmd");
            JSObject args = new JSObject(item.optJSONObject("args") == null ? "{}" : item.getJSONObject("args").toString());
            String[] answer = new String[1];
            Method method = NativeBridgePlugin.class.getMethod(command, Invoke.class);
            if (!method.isAnnotationPresent(Command.class)) throw new IllegalArgumentException("Not a command: " + command);
            method.invoke(plugin, new Invoke(command, args, (data, error) -> answer[0] = error != null ? "rejected: " + error : "resolved: " + data));
            // The main looper runs in frames of 16 ms; the render thread runs on its own.
            for (int frame = 0; frame < 300 && answer[0] == null; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                Thread.sleep(2);
            }
            System.out.println(command + " " + args + " -> " + (answer[0] == null ? "no answer" : answer[0]));
        }
    }
}
