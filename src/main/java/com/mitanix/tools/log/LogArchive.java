package com.mitanix.tools.log;

import android.app.Application;
import android.util.Log;

import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Keeps the latest log lines in memory and appends them to a file in the app's files dir. The
 * dir is taken from XLSDK's application once it is known; until then nothing is written.
 */
public class LogArchive {
    private static final String TAG = "LogArchive";
    private static final String FILE_NAME = "xlcw_log.txt";
    private static final int MAX_LINES = 500;

    private static final ArrayDeque<String> lines = new ArrayDeque<>();
    private static File dir;

    /** Buffers one line; the oldest line is dropped beyond MAX_LINES. */
    static synchronized void add(String line) {
        lines.addLast(line);
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    /**
     * Appends the buffered lines to the file and empties the buffer. Without a files dir the
     * lines stay buffered.
     */
    public static synchronized void onPause() {
        if (lines.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        if (write(sb.toString())) {
            lines.clear();
        }
    }

    /** Appends text to the file at once. */
    public static synchronized void appendWriteNow(String text) {
        if (text != null) {
            write(text.endsWith("\n") ? text : text + "\n");
        }
    }

    private static boolean write(String text) {
        if (dir == null) {
            Application app = XLSDK.getInstance().getApplication();
            if (app == null) {
                return false;
            }
            dir = app.getFilesDir();
        }
        File file = new File(dir, FILE_NAME);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            // Plain Log here: XlcwLog would feed the failure back into this archive.
            Log.w(TAG, "write failed: " + e);
            return false;
        } finally {
            StreamUtils.closeStream(out);
        }
    }
}
