/*
 * Stand-in for the Tauri dialog plugin's positive button listener (mode 0): answers the dialog's
 * invoke with its label, not cancelled.
 */
package app.tauri.dialog;

import android.content.DialogInterface;

import functions.DialogInvoke;

public final class OkButtonListener implements DialogInterface.OnClickListener {
    private final DialogInvoke answer;
    private final String label;

    public OkButtonListener(int mode, DialogInvoke answer, String label) {
        this.answer = answer;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        answer.invoke(false, label);
    }
}
