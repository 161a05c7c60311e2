/*
 * The in-app browser's downloads: each one is saved into the downloadDir of the arguments (the
 * app's cache folder when none is given) under the name the server suggests, on a thread of its
 * own with the page's user agent and cookies. The status bar shows it while it runs and once it
 * is saved or has failed; a saved file gets the open button.
 */
package paper;

import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class PaperDownloadListener implements DownloadListener {
    public final PaperDialogState state;

    public PaperDownloadListener(PaperDialogState state) {
        this.state = state;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String dir = state.args.getDownloadDir();
        File file = new File(dir == null ? state.plugin.activity.getCacheDir() : new File(dir), URLUtil.guessFileName(url, contentDisposition, mimetype));
        String cookie = CookieManager.getInstance().getCookie(url);
        state.showDownload(state.label("downloading", "Downloading") + " " + file.getName(), null);
        new Thread(() -> {
            File saved = null;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                saved = file;
            } catch (IOException e) {
                file.delete();
            }
            File result = saved;
            String status = result != null ? file.getName() : state.label("downloadFailed", "Download failed") + " " + file.getName();
            state.plugin.mainHandler.post(() -> state.showDownload(status, result));
        }).start();
    }
}
