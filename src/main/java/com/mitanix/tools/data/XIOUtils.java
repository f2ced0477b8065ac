/*
 * Reads or replaces a whole small text file given as dir plus name, always as UTF-8. Both methods
 * treat an empty dir as nothing to do, and IO failures are logged instead of thrown, so a read
 * falls back to "" and a write is dropped.
 */
package com.mitanix.tools.data;

import android.text.TextUtils;

import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files on disk (UTF-8).
 */
public class XIOUtils {
    private static final String TAG = "XIOUtils";

    /** The whole text of dir/name, or "" when dir is empty or the file is missing or unreadable. */
    public static String readBuffDataToDisk(String dir, String name) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks but decodes once at the end, so a multi-byte character
            // split across two chunks still decodes correctly.
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            XlcwLog.protectedW(TAG, "readBuffDataToDisk >> " + file + " e:" + e);
            return "";
        } finally {
            StreamUtils.closeStream(in);
        }
    }

    /** Replaces dir/name with text, creating dir first; nothing happens when dir is empty. */
    public static void writeBuffDataToDisk(String dir, String name, String text) {
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File folder = new File(dir);
        // The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
        // below throws and the failure is only logged.
        folder.mkdirs();
        OutputStream out = null;
        try {
            // Opening without append truncates an existing file, so the text replaces it; null
            // text leaves an empty file.
            out = new FileOutputStream(new File(folder, name));
            out.write(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            XlcwLog.protectedW(TAG, "writeBuffDataToDisk >> " + dir + "/" + name + " e:" + e);
        } finally {
            StreamUtils.closeStream(out);
        }
    }
}
