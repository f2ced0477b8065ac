/* Stand-in for the Unity engine's multi-window helper (outside code): remembers the mode at pause
 * and reads the activity's "unity.allow-resizable-window" meta-data. */
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MultiWindowSupport {
    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";
    private static boolean lastMultiWindowMode;

    public static void saveMultiWindowMode(Activity activity) {
        lastMultiWindowMode = activity.isInMultiWindowMode();
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !lastMultiWindowMode && activity.isInMultiWindowMode();
    }

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null && metaData.getBoolean(RESIZABLE_WINDOW, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
