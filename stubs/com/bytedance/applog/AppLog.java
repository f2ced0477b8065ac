/* Stand-in for the ad attribution SDK's AppLog (outside code): keeps what it is given and logs it. */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static InitConfig config;
    public static boolean encryptAndCompress;
    public static String userUniqueID;
    public static boolean resumed;

    /**
     * Only keeps the config and logs it; the real init starts the SDK's data collection and
     * reporting, which never happens here.
     */
    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        Log.i(TAG, "init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        resumed = true;
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        resumed = false;
        Log.d(TAG, "onPause");
    }
}
