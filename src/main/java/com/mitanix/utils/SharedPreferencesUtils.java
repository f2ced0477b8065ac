/*
 * Reads and writes single values in one private preferences file, picking the typed accessor from
 * the runtime class of the value passed in.
 */
package com.mitanix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private final static String FILE_NAME="share_date";

    /**
     * The default's simple class name selects the getter, so a boolean literal autoboxes to
     * Boolean and is read with getBoolean. A null default throws, any other type returns null, and
     * a key stored with a different type makes the typed getter throw ClassCastException.
     */
    public static Object getParam(Context context,String key ,Object defaultObject) {

        String type = defaultObject.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) ;

        if("String".equals(type)) {
            return sp.getString(key,(String)defaultObject);
        } else if("Integer".equals(type)) {
            return sp.getInt(key,(Integer)defaultObject);
        } else if("Boolean".equals(type)) {
            return sp.getBoolean(key,(Boolean)defaultObject);
        } else if("Float".equals(type)) {
            return sp.getFloat(key,(Float)defaultObject);
        } else if("Long".equals(type)) {
            return sp.getLong(key,(Long)defaultObject);
        }

        return null;
    }

    public static void setParam(Context context,String key,Object object) {
        // A value of an unsupported type is not written, though commit still runs; commit writes
        // synchronously and its success result is discarded.
        String type=object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();

        if("String".equals(type)) {
            editor.putString(key,(String)object);
        } else if("Integer".equals(type)) {
            editor.putInt(key,(Integer)object);
        } else if("Boolean".equals(type)) {
            editor.putBoolean(key,(Boolean)object);
        } else if("Float".equals(type)) {
            editor.putFloat(key,(Float)object);
        } else if("Long".equals(type)) {
            editor.putLong(key,(Long)object);
        }

        editor.commit();
    }
}
