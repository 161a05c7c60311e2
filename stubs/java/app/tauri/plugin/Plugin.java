/*
 * Stand-in for Tauri's Android runtime: the base of a plugin. The host creates it with its
 * Activity, loads it with the app's WebView, and registers listeners for the events that the
 * plugin triggers.
 */
package app.tauri.plugin;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Plugin {
    public final Activity activity;
    private final Map<String, List<Consumer<JSObject>>> listeners = new HashMap<>();

    public Plugin(Activity activity) {
        this.activity = activity;
    }

    /** Called by the host once the app's WebView exists. */
    public void load(WebView webView) {
    }

    public final void addListener(String event, Consumer<JSObject> listener) {
        listeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
    }

    /** Triggers event: each listener that the host registered for it gets the payload. */
    public final void trigger(String event, JSObject payload) {
        List<Consumer<JSObject>> registered = listeners.get(event);
        if (registered == null) return;
        for (Consumer<JSObject> listener : new ArrayList<>(registered)) {
            listener.accept(payload);
        }
    }
}
