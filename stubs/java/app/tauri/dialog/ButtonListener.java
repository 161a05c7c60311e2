/*
 * Stand-in for the Tauri dialog plugin's other button listeners: mode 0 is the negative button
 * (its label, not cancelled), mode 1 the neutral cancel button (its label, cancelled).
 */
package app.tauri.dialog;

import android.content.DialogInterface;

import functions.DialogInvoke;

public final class ButtonListener implements DialogInterface.OnClickListener {
    private final DialogInvoke answer;
    private final MessageOptions options;
    private final int mode;

    public ButtonListener(DialogInvoke answer, MessageOptions options, int mode) {
        this.answer = answer;
        this.options = options;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            answer.invoke(false, options.getNoButtonLabel());
        } else {
            answer.invoke(true, options.getCancelButtonLabel());
        }
    }
}
