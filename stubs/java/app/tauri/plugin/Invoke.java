/*
 * Stand-in for Tauri's Android runtime: one call from the web side to a plugin command. It binds
 * its JSON arguments onto an @InvokeArg class and hands the single answer (data or an error
 * message) to the host that made the call; later answers are dropped.
 */
package app.tauri.plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class Invoke {
    /** Receives the call's answer: data on success, or null data and an error message. */
    public interface Answer {
        void answer(JSObject data, String error);
    }

    public final String command;
    private final JSObject args;
    private final Answer answer;
    private boolean answered;

    public Invoke(String command, JSObject args, Answer answer) {
        this.command = command;
        this.args = args;
        this.answer = answer;
    }

    /**
     * Creates cls and calls the setter of each argument that it has, "set" plus the capitalised
     * key, or without a leading "is" for boolean flags such as isEink.
     */
    public <T> T parseArgs(Class<T> cls) {
        try {
            T value = cls.getDeclaredConstructor().newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method method : cls.getMethods()) {
                if (method.getName().startsWith("set") && method.getParameterCount() == 1) {
                    setters.put(method.getName(), method);
                }
            }
            for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String name = key.startsWith("is") && key.length() > 2 && Character.isUpperCase(key.charAt(2)) ? key.substring(2) : key;
                Method setter = setters.get("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
                if (setter != null && !args.isNull(key)) {
                    setter.invoke(value, convert(args.get(key), setter.getParameterTypes()[0]));
                }
            }
            return value;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalArgumentException("Invalid arguments for " + command, e);
        }
    }

    private static Object convert(Object json, Class<?> type) throws org.json.JSONException {
        if (type == int.class || type == Integer.class) return ((Number) json).intValue();
        if (type == float.class || type == Float.class) return ((Number) json).floatValue();
        if (type == Map.class) {
            Map<String, String> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        }
        return json;
    }

    /** Resolves the call without data. */
    public void resolve() {
        resolve(new JSObject());
    }

    /** Resolves the call with data. */
    public void resolve(JSObject data) {
        if (answered) return;
        answered = true;
        answer.answer(data, null);
    }

    /** Rejects the call with a message. */
    public void reject(String message, Exception exception) {
        if (answered) return;
        answered = true;
        answer.answer(null, message);
    }
}
