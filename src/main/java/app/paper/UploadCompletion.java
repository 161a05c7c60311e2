/*
 * Callback run when a page upload ends, with three arguments: the ready flag, the list of uploaded
 * keys and an optional exception. It always removes the request from callbacksById first. After
 * that it reports to the call only while the call is still open.
 */
package app.paper;

import app.tauri.plugin.JSArray;
import app.tauri.plugin.JSObject;

import com.dortemex.native_bridge.NativePaperArgs;

import java.util.List;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Completion of a page bitmap upload: drops the pending request and, while the call is open,
 * resolves it with the ready flag and uploaded keys or aborts with the failure message.
 */
public final class UploadCompletion extends Lambda implements Function3 {
    public final NativePaperArgs args;
    public final NativePaperController host;
    public final InvokeChannel callback;
    public UploadCompletion(NativePaperArgs args, NativePaperController host, InvokeChannel callback) {
        super(3);
        this.host = host;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        boolean ready = (Boolean) p1;
        Iterable keys = (List) p2;
        Throwable throwable = (Exception) p3;
        // Removal happens whatever the outcome and whether or not the call is open, so no entry
        // lingers for a finished upload.
        host.callbacksById.remove(Integer.valueOf(this.args.getRequestId()));
        if (callback.open) {
            if (throwable != null) {
                String msg = throwable.getMessage();
                // A null exception message falls back to a fixed text, so abort always receives a
                // string.
                host.abort(msg != null ? msg : "Native page upload failed");
            } else {
                JSONArray arr = new JSArray();
                // On success, keys must not be null and each element is cast to String; for
                // example, ready true with keys a and b resolves {ready: true, keys: ["a", "b"]}.
                for (Object elem : keys) {
                    String key = (String) elem;
                    arr.put(key);
                }
                JSObject envelope = new JSObject();
                envelope.put("ready", ready);
                envelope.put("keys", arr);
                callback.resolve(envelope);
            }
        }
        return Unit.INSTANCE;
    }
}
