/*
 * Stand-in for Sentry's cache utilities: stores a value as JSON in a file of the options' cache
 * directory.
 */
package io.sentry.cache;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import io.sentry.SentryOptions;
import io.sentry.X2_2;

public final class a_2 {
    /** Writes value into cacheDir/dirName/fileName, replacing what was there. */
    public static void d(SentryOptions options, X2_2 value, String dirName, String fileName) {
        if (options.cacheDirPath == null) return;
        File dir = new File(options.cacheDirPath, dirName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(value.toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("Sentry", "Error persisting " + fileName, e);
        }
    }
}
