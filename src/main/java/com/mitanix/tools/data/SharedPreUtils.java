/*
 * Reads and writes booleans and strings in one private SharedPreferences file. Each call looks the
 * file up again through sp, so nothing is cached here and ctx must not be null.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, all in one private file.
 */
public class SharedPreUtils {
    private static final String FILE_NAME = "xlcw_sdk";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return sp(ctx).getBoolean(key, def);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        // apply writes in the background, so getters see the value at once but it may reach disk
        // later.
        sp(ctx).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context ctx, String key, String def) {
        return sp(ctx).getString(key, def);
    }

    public static void putString(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).apply();
    }
}
