/*
 * Static helpers with no state of their own: a blank-string test, reading a channel name from an
 * entry inside the installed package file, comparing a push-info version stored through
 * SharedPreUtils, writing a setting through SharedPreUtils, and building the app's private
 * save-folder path.
 */
package com.mitanix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {
    private static final String TAG = "SDKTools";

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only counts as empty: "  " gives true and " a " gives false.
        return str == null || str.trim().length() == 0;
    }

    /**
     * The channel written into the package as an empty META-INF entry named prefix + channel;
     * "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            // sourceDir is the installed base package, opened as a zip. Entries are scanned in
            // archive order and the first match wins.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(entryPrefix)) {
                    // For example, prefix "ch_" and entry "META-INF/ch_demo" give "demo". An entry
                    // named exactly the prefix gives "".
                    return name.substring(entryPrefix.length());
                }
            }
        } catch (Exception e) {
            XlcwLog.privateW(TAG, "getLogicChannel >> " + e);
        } finally {
            try {
                if (zipFile != null) zipFile.close();
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /**
     * True when the push info version stored under key is already value, so the address at url
     * need not be fetched again.
     */
    public static boolean checkPushVersion(Context context, String url, String key, String value) {
        String stored = SharedPreUtils.getString(context, key, "");
        XlcwLog.protectedD(TAG, "checkPushVersion >> url:" + url + " stored:" + stored + " value:" + value);
        // An empty expected value never matches, so the caller gets false. The url only appears in
        // the log.
        return !TextUtils.isEmpty(value) && value.equals(stored);
    }

    public static String saveFilePath(Context context) {
        // Only builds the path under the app's private files directory; it does not create the
        // folder.
        return context.getFilesDir().getAbsolutePath() + File.separator + "xlcw";
    }

    public static void setSpParam(Context context, String key, String value) {
        SharedPreUtils.putString(context, key, value);
    }
}
