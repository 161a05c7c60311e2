/*
 * Stand-in for the Tauri dialog plugin's cancel listener: a dialog dismissed without a button
 * answers cancelled, with the cancel label or "Cancel".
 */
package app.tauri.dialog;

import android.content.DialogInterface;

import functions.DialogInvoke;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DialogInvoke answer;
    private final MessageOptions options;

    public DialogCancelListener(DialogInvoke answer, MessageOptions options) {
        this.answer = answer;
        this.options = options;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String label = options.getCancelButtonLabel();
        answer.invoke(true, label == null ? "Cancel" : label);
    }
}
