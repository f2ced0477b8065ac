/*
 * Caches the app's package name, version name and version code in static fields. init fills them
 * once from the PackageManager, and the getters only read them back.
 */
package com.mitanix.tools.info;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mitanix.tools.log.XlcwLog;

/**
 * The app's own package name and version, read once by init. Before init the getters give ""
 * and 0.
 */
public class AppPackageInfo {
    private static final String TAG = "AppPackageInfo";
    private static String packageName = "";
    private static String versionName = "";
    private static long versionCode;

    public static void init(Application app) {
        packageName = app.getPackageName();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            // getLongVersionCode exists from API 28; older platforms use the int versionCode,
            // widened to long.
            versionCode = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, packageName is already set but the version fields keep their
            // earlier values.
            XlcwLog.protectedE(TAG, "init >> " + e);
        }
    }

    public static long getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getPackageName() {
        return packageName;
    }
}
