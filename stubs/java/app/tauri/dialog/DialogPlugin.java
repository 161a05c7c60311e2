/*
 * Stand-in for the Tauri dialog plugin: a plugin on the host's Activity that shows message
 * dialogs.
 */
package app.tauri.dialog;

import android.app.Activity;

import app.tauri.plugin.Plugin;

public class DialogPlugin extends Plugin {
    public DialogPlugin(Activity activity) {
        super(activity);
    }
}
