/*
 * An action run on a click or invoked directly, chosen by kind. Kind 0 is the done action of a
 * MediaPlaybackService start (first the service, second its start id), run by CommandRunnable
 * kind 11 when that start's utterance ends. Kind 2 (SKELETON, to be filled by the in-app browser
 * job) is the browser's menu button.
 */
package actions;

import android.app.Service;
import android.view.View;

public final class Action implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public Action(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        invoke();
    }

    public final void invoke() {
        switch (this.kind) {
            case 0:
                // Stops the service only if no later start has come in since this one.
                ((Service) this.first).stopSelf((Integer) this.second);
                return;
        }
    }
}
