package com.mitanix.bugly;

import com.mitanix.tools.log.XlcwLog;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bridge to the Bugly crash-report SDK; NicePlayStrategy reaches it by reflection, so the module
 * may be left out of a build.
 */
public class BuglyCrashHelper {
    private static final String TAG = "BuglyCrashHelper";

    public static void setBuglyUserId(String userId) {
        XlcwLog.protectedD(TAG, "setBuglyUserId >> " + userId);
        CrashReport.setUserId(userId);
    }
}
