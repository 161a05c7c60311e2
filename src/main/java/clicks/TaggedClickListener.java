/*
 * The in-app browser's open button (kind 5): hands the saved download to the app as the
 * "webBrowserDownload" plugin event with its path.
 */
package clicks;

import android.view.View;

import app.tauri.plugin.JSObject;

import paper.PaperDialogState;

public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final PaperDialogState state;

    public TaggedClickListener(int kind, PaperDialogState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onClick(View view) {
        state.post("webBrowserDownload", new JSObject().put("path", state.download.getPath()));
    }
}
