/*
 * Stand-in for Tauri's Android runtime: the JSONArray type that plugins answer with.
 */
package app.tauri.plugin;

import org.json.JSONArray;

public class JSArray extends JSONArray {
}
