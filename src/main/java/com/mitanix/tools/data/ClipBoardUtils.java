package com.mitanix.tools.data;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.mitanix.tools.log.XlcwLog;

public class ClipBoardUtils {
    private static final String TAG = "ClipBoardUtils";

    /** Puts text on the clipboard as plain text; a null label is stored as "". */
    public static void setPrimaryClip(Context ctx, String label, String text) {
        if (ctx == null) {
            XlcwLog.protectedW(TAG, "setPrimaryClip >> no context, text not copied");
            return;
        }
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label == null ? "" : label, text));
    }
}
