/*
 * Stand-in for Sentry's replay cache: the values of the ongoing segment, kept as properties in a
 * file of the replay's cache directory.
 */
package io.sentry.android.replay;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class j {
    public static final String ONGOING_SEGMENT = ".ongoing_segment";
    private final File file;

    public j(File replayCacheDir) {
        this.file = new File(replayCacheDir, ONGOING_SEGMENT);
    }

    /** Stores value under key, keeping the other values of the segment. */
    public synchronized void h(String key, String value) {
        Properties values = new Properties();
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    values.load(in);
                }
            }
            values.setProperty(key, value);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                values.store(out, null);
            }
        } catch (IOException e) {
            Log.e("Sentry", "Failed to persist segment value " + key, e);
        }
    }
}
