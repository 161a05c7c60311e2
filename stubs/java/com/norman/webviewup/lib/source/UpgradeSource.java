/*
 * Stand-in for webviewup's upgrade source: a WebView package source whose preparation outcome
 * goes to an OnPrepareCallback.
 */
package com.norman.webviewup.lib.source;

public class UpgradeSource {
    public interface OnPrepareCallback {
        void onPrepareSuccess(UpgradeSource source);

        void onPrepareError(UpgradeSource source, Throwable error);
    }

    /** Hands the outcome to the callback: success without an error, the error otherwise. */
    public static void c(UpgradeSource source, OnPrepareCallback callback, Throwable error) {
        if (error == null) {
            callback.onPrepareSuccess(source);
        } else {
            callback.onPrepareError(source, error);
        }
    }
}
