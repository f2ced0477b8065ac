package com.mitanix.tools.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK logging. public* always logs; protected* and private* log only while {@link #debug} is on.
 * Every line that is logged is also kept by {@link LogArchive}.
 */
public class XlcwLog {
    private static final String DEFAULT_TAG = "Xlcw";
    private static final String TIPS_PREFIX = "[XLCW integration tip] ";

    /** Switch for the protected* and private* levels. */
    public static boolean debug = true;

    public static void publicV(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
    public static void publicD(String tag, String msg) { print(Log.DEBUG, tag, msg); }
    public static void publicW(String tag, String msg) { print(Log.WARN, tag, msg); }
    public static void publicD(String msg) { publicD(DEFAULT_TAG, msg); }

    public static void protectedV(String tag, String msg) { if (debug) print(Log.VERBOSE, tag, msg); }
    public static void protectedD(String tag, String msg) { if (debug) print(Log.DEBUG, tag, msg); }
    public static void protectedI(String tag, String msg) { if (debug) print(Log.INFO, tag, msg); }
    public static void protectedW(String tag, String msg) { if (debug) print(Log.WARN, tag, msg); }
    public static void protectedE(String tag, String msg) { if (debug) print(Log.ERROR, tag, msg); }
    public static void protectedD(String msg) { protectedD(DEFAULT_TAG, msg); }
    public static void protectedI(String msg) { protectedI(DEFAULT_TAG, msg); }
    public static void protectedW(String msg) { protectedW(DEFAULT_TAG, msg); }
    public static void protectedE(String msg) { protectedE(DEFAULT_TAG, msg); }

    public static void privateV(String tag, String msg) { if (debug) print(Log.VERBOSE, tag, msg); }
    public static void privateD(String tag, String msg) { if (debug) print(Log.DEBUG, tag, msg); }
    public static void privateI(String tag, String msg) { if (debug) print(Log.INFO, tag, msg); }
    public static void privateW(String tag, String msg) { if (debug) print(Log.WARN, tag, msg); }
    public static void privateE(String tag, String msg) { if (debug) print(Log.ERROR, tag, msg); }
    public static void privateE(String msg) { privateE(DEFAULT_TAG, msg); }

    /**
     * A warning for whoever integrates the SDK; shown whatever the debug switch says.
     */
    public static void markDebugTips(String tag, String msg) {
        print(Log.WARN, tag, TIPS_PREFIX + msg);
    }

    /**
     * Shows msg as a short toast (call on the main thread) and logs it as a public line.
     */
    public static void publicToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        print(Log.INFO, DEFAULT_TAG, "toast: " + msg);
    }

    private static void print(int priority, String tag, String msg) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        LogArchive.add(time + " " + "??VDIWE".charAt(priority) + "/" + tag + ": " + text);
    }
}
