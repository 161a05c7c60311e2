/*
 * Stand-in for AppCompat's AlertDialog.Builder: collects DialogParams and builds the framework's
 * AlertDialog from them; a button without text is left out.
 */
package alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dialogs.DialogParams;

public final class DialogBuilder {
    public final DialogParams params = new DialogParams();
    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.neutralText = text;
        params.neutralListener = listener;
        return this;
    }

    /**
     * This returns the framework android.app.AlertDialog, where AppCompat's builder returns its
     * own AlertDialog class.
     */
    public AlertDialog create() {
        return new AlertDialog.Builder(context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener)
                .setNeutralButton(params.neutralText, params.neutralListener)
                .setOnCancelListener(params.cancelListener)
                .create();
    }
}
