/*
 * Second half of the permission flow: it keeps the same permission and description arrays as
 * AskForPermissions and decides what follows each step. getNextPermissions walks the list in order
 * and hands the first permission not yet recorded as granted to AskForPermissions.checkPermission,
 * while getPermissions takes the host Activity's permission result and either records the grant
 * and continues, or moves a denial from the notice dialog to the settings prompt.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/**
 * 获取调用权限请求回调结果 ，并开启下一个权限请求
 */

public class PermissionCallback {
    private static final String TAG = "permission";

    private static String[] permissionNames;
    private static String[][] permissionDesc;

    /**
     * 初始化
     */
    public static void init(String[] permissionNames, String[][] permissionDesc) {
        PermissionCallback.permissionNames = permissionNames;
        PermissionCallback.permissionDesc = permissionDesc;
    }

    /**
     * A permission recorded true is passed over here on later runs without asking the system
     * again; when every entry is recorded the loop ends with no further call. With names A and B
     * where only A is recorded, index 0 is skipped and B is checked using permissionDesc[1][0] and
     * permissionDesc[1][1].
     */
    public static void getNextPermissions(Context context) {
        if (permissionNames == null || permissionDesc == null) {
            return;
        }
        if (permissionNames.length >= 0 && permissionDesc.length >= 0) {
            Log.d(TAG, "PermissionCallback  getNextPermissions ");
            // 提前读取数据，根据获取过的权限 获取没有获取的权限
            for (int i = 0; i < permissionNames.length; i++) {
                boolean isGain = (boolean) SharedPreferencesUtils.getParam(context, permissionNames[i], false);
                Log.d(TAG, "PermissionCallback  i= " + i + " , permissionNames=" + permissionNames[i]);
                if (!isGain) {
                    // 下一个申请权限
                    AskForPermissions.checkPermission(permissionNames[i], permissionDesc[i][0], permissionDesc[i][1]);
                    return;
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.init), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取权限回调结果
     *
     * @param requestCode  请求Code
     * @param permissions  请求权限集合
     * @param grantResults 权限请求结果集合
     */
    public static void getPermissions(Context context, int requestCode, String[] permissions, int[] grantResults) {

        // Only the first entry of permissions and grantResults is read, matching the
        // single-permission requests made by AskForPermissions; an empty result is ignored.
        if (permissionNames == null || permissionDesc == null || grantResults.length == 0) {
            return;
        }

        // Request codes other than the two defined in AskForPermissions fall through with no
        // effect.
        switch (requestCode) {
            case AskForPermissions.REQUESTCODE_01:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 到这里说明用户授予权限
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   授予权限");
                    SharedPreferencesUtils.setParam(context, permissions[0], true);
                    getNextPermissions(context);
                } else {
                    // A first denial shows the notice dialog, whose confirm re-requests under
                    // REQUESTCODE_02.
                    AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_01   没有授予权限");
                }
                break;
            case AskForPermissions.REQUESTCODE_02:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "PermissionCallback  REQUESTCODE_02   授予权限");
                    SharedPreferencesUtils.setParam(context, permissions[0], true);
                    getNextPermissions(context);
                } else {
                    // 该权限请求已经被 Denied(拒绝)过。
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02   告诉用户申请此权限的理由，然后再次请求该权限。");
                        AskForPermissions.showNoticeDialog(permissions[0], AskForPermissions.REQUESTCODE_02);
                    } // 该权限请求已经被 Denied(拒绝)过 并且 用户勾选了 不再询问框。ShouldShowRequestPermissionRationale = false
                    else {
                        AskForPermissions.showCancelDialog();
                        Log.d(TAG, "PermissionCallback  REQUESTCODE_02  " +
                                "说明权限被拒绝，并且勾选了不在询问对话框。");
                    }
                }
                break;
        }
    }
}
