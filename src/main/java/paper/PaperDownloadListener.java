/*
 * SKELETON (to be filled by the in-app browser job).
 */
package paper;

import android.webkit.DownloadListener;

public final class PaperDownloadListener implements DownloadListener {
    public final PaperDialogState state;

    public PaperDownloadListener(PaperDialogState state) {
        this.state = state;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }
}
