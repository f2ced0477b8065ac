/*
 * Stores and reads boolean flags in one private SharedPreferences file named "union_channel",
 * shared by every key.
 */
package com.dratalix.union.channel;

import android.content.Context;

public class PreferenceUtil {
    private static final String NAME = "union_channel";

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes in the background, and a getBoolean right after already sees the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never stored reads as false.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
