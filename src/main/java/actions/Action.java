/*
 * SKELETON (kind 2 to be filled by the in-app browser job, the TTS done action by the TTS job):
 * an action run on a click or invoked directly.
 */
package actions;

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
    }
}
