/*
 * Asks Android whether the app currently holds a given permission, logging the outcome, with
 * shortcuts for the external-storage write and phone-state read permissions.
 */
package com.mitanix.tools.runtime;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mitanix.tools.log.XlcwLog;

public class PermissionUtils {
    public static boolean isExternalPermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null or empty name returns false without asking the system. Only PERMISSION_GRANTED yields
     * true, and a result that is neither granted nor denied returns false without a log line.
     */
    public static boolean isPermissionGranted(Context context, String permission) {

        if (TextUtils.isEmpty(permission)) {
            return false;
        }

        int checkResult = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == checkResult) {
            XlcwLog.protectedE(permission + " is denied");
        } else if (PackageManager.PERMISSION_GRANTED == checkResult) {
            XlcwLog.protectedD(permission + " is granted");
        }
        return PackageManager.PERMISSION_GRANTED == checkResult;
    }

    public static boolean isReadPhoneStatePermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }
}
