/*
 * Bridges JSON commands to Android runtime permissions and reports each outcome through
 * XLSDK.getInstance().onResult as a numeric code plus a text or JSON message. activePermission
 * checks one permission from a fixed set and, if it is missing, passes it with dialog texts to
 * AskForPermissions. checkPermission reports the current grant states. requestPermission asks the
 * system for a list under request code 18001, and the activity must forward its
 * onRequestPermissionsResult callback here so that the code is matched and the grant map is
 * reported. Permission names travel in short form such as CAMERA and get the android.permission.
 * prefix only where the platform needs it. The class keeps no state beyond constants.
 */
package com.mitanix.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.utils.AskForPermissions;
import com.mitanix.utils.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PermissionUtil
 * @PackageName: com.mitanix.util
 *     android 6.0 动态权限获取工具类
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * getFullPermission adds this prefix to short names, and onRequestPermissionsResult strips it
     * again before using names as JSON keys.
     */
    private static final String PERMISSION_PREFIX = "android.permission.";

    /** 激活各权限 */
    public static void activePermission(final Activity activity, String json) {
        // Stays null when the method value matches none of the three cases, and the check below
        // reports that as a failure.
        String permission = null;
        String title = "", desc = "";
        try {
            // Text that is not valid JSON lands in the catch, which reports code 27 and stops
            // before any check. A missing method key gives an empty string and matches no case.
            // For example, {"method":"CAMERA"} selects CAMERA.
            JSONObject json_mParams = new JSONObject(json);
            String method = json_mParams.optString("method", "");
            switch (method) {
                case "RECORD_AUDIO": {
                    permission = Manifest.permission.RECORD_AUDIO;
                    // Title and desc are resource names, not ids; getStringWithIdName resolves
                    // them at runtime.
                    title = "dialog_permission_microphone_title";
                    desc = "dialog_permission_microphone_desc";
                }
                break;
                case "CAMERA": {
                    permission = Manifest.permission.CAMERA;
                    title = "dialog_permission_camera_title";
                    desc = "dialog_permission_camera_desc";
                }
                break;
                case "READ_EXTERNAL_STORAGE": {
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                    title = "dialog_permission_readstorage_title";
                    desc = "dialog_permission_readstorage_desc";
                }
                break;
            }
        } catch (Exception e) {
            // Same code and message as the empty-permission case below, so callers cannot tell bad
            // JSON from an unknown method.
            XLSDK.getInstance().onResult(27, "获取权限失败");
            e.printStackTrace();
            return;
        }
        if (permission == null || TextUtils.isEmpty(permission)) {
            XLSDK.getInstance().onResult(27, "获取权限失败");
            return;
        }
        // An already granted permission is reported as code 26 and no dialog is shown.
        if (AskForPermissions.isPermission(activity, permission)) {
            XlcwLog.protectedD(
                    TAG, "_activePermissions isPermission [" + permission + "] >> Success");
            XLSDK.getInstance().onResult(26, "获取权限成功");
        } else {
            XlcwLog.protectedW(
                    TAG, "_activePermissions isPermission [" + permission + "] >> Fail");
            // Holds the title first and the description second. A name missing from the app's
            // string resources yields an empty string rather than an error.
            final String[] strings =
                    new String[] {getStringWithIdName(activity, title), getStringWithIdName(activity, desc)};
            AskForPermissions.init(activity, new String[] {permission}, new String[][] {strings}, true);
            // The check and the listener registration are posted to the UI thread, so this method
            // returns before any dialog or system request completes.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AskForPermissions.checkPermission();
                            AskForPermissions.setDismissDialogByBackBtnListener(
                                    new CustomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, int which) {
                                            XlcwLog.protectedD(
                                                    TAG, "setDismissDialogByBackBtnListener");
                                            // Closing the dialog with the back button reports code
                                            // 40 with an empty message.
                                            XLSDK.getInstance().onResult(40, "");
                                        }
                                    });
                        }
                    });
        }
    }

    /** 获取权限结果 */
    public static void checkPermission(Activity activity, String json_mParams) {
        // {"checkPermission" : ["CAMERA","RECORD_AUDIO"] }
        JSONObject json_data = new JSONObject();
        // Short names such as CAMERA become the keys of the reply, so the caller gets back the
        // names it sent. Empty entries and exact duplicates are already dropped.
        List<String> permissions = getPermissionArray(json_mParams, "checkPermission");
        if (permissions.size() > 0) {
            for (String permission : permissions) {
                String fullPermission = getFullPermission(permission);
                if (TextUtils.isEmpty(fullPermission)) {
                    continue;
                }
                try {
                    // Below API 23 permissions are granted at install, so PERMISSION_GRANTED (0)
                    // is recorded without asking.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // API版本在23以下时，默认获得该权限
                        json_data.put(permission, PackageManager.PERMISSION_GRANTED);
                    } else {
                        // checkSelfPermission yields 0 for granted or -1 for denied, for example
                        // {"CAMERA":0,"RECORD_AUDIO":-1}.
                        json_data.put(
                                permission, activity.checkSelfPermission(fullPermission));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sent on every call, even for unparsable or empty input, which gives "{}" with code 38.
        XLSDK.getInstance().onResult(38, json_data.toString());
    }

    /** 返回完整权限名称 */
    private static String getFullPermission(String permission) {
        // Null or empty input is returned unchanged, so the callers' isEmpty checks skip it.
        if (TextUtils.isEmpty(permission)) {
            return permission;
        }

        if (permission.startsWith(PERMISSION_PREFIX)) {
            return permission;
        }

        // For example, "CAMERA" becomes "android.permission.CAMERA". Names that already carry the
        // prefix pass through unchanged, so both forms are accepted.
        return PERMISSION_PREFIX + permission;
    }

    /**
     * Reads the array under key, keeping its order and dropping empty entries and exact
     * duplicates; "CAMERA" and "android.permission.CAMERA" count as different entries. Invalid
     * JSON, or a missing or empty array, gives an empty list, never null.
     */
    private static List<String> getPermissionArray(String json_mParams, String key) {
        List<String> permissions = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json_mParams);
            JSONArray permissionsArray = jsonObject.optJSONArray(key);
            if (permissionsArray != null && permissionsArray.length() > 0) {
                for (int i = 0; i < permissionsArray.length(); i++) {
                    String permission = permissionsArray.optString(i);
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    if (permissions.contains(permission)) {
                        continue;
                    }
                    permissions.add(permission);
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return permissions;
    }

    /**
     * 通过<b>name</b>获取在此处id文件的<b>文本</b>
     *
     * @param ctx : 对应项目的上下文
     * @param name : id名称
     * @return 对应的文本文件
     */
    private static String getStringWithIdName(Context ctx, String name) {
        String result = "";
        if (ctx == null || TextUtils.isEmpty(name)) {
            return result;
        }
        // getIdentifier returns 0 when the app's package has no string resource of that name,
        // hence the id > 0 test.
        int id =
                ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        if (id > 0) {
            result = ctx.getString(id);
        }
        return result;
    }

    /** 跳转到设置权限页 */
    public static void jumpToAppSettingsPage(Activity activity) {
        // Opens the system details screen for this app's package. 17001 is the request code the
        // activity receives back in onActivityResult.
        Uri packageURI =
                Uri.fromParts("package", activity.getApplication().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageURI);
        activity.startActivityForResult(intent, 17001);
    }

    /** 返回动态权限结果 */
    public static void onRequestPermissionsResult(
            Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        XlcwLog.privateD(
                TAG,
                "onRequestPermissionsResult >> requestCode:"
                        + requestCode
                        + " permissions:"
                        + Arrays.toString(permissions)
                        + " grantResults:"
                        + Arrays.toString(grantResults));
        // Only callbacks with 18001, the code requestPermission uses, are handled; others are only
        // logged.
        if (requestCode == 18001) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // On API 23 and above, a denial for which shouldShowRequestPermissionRationale is
                // false reports code 40 and returns at once. In that case no code 39 reply is sent
                // and later entries are not examined.
                if (Build.VERSION.SDK_INT >= 23 && grantResult != 0) {
                    boolean rationale = activity.shouldShowRequestPermissionRationale(permission);
                    if (!rationale) {
                        XLSDK.getInstance()
                                .onResult(40, "");
                        return;
                    }
                }
                try {
                    // For example, "android.permission.CAMERA" becomes the key "CAMERA" with value
                    // 0 for granted or -1 for denied, matching the short names callers sent.
                    String result = permission.replace(PERMISSION_PREFIX, "");
                    jsonObject.put(result, grantResults[i]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            XLSDK.getInstance()
                    .onResult(39, jsonObject.toString());
        }
    }

    /** 请求动态权限 */
    public static void requestPermission(Activity activity, String json_mParams) {
        // {"requestPermission":["CAMERA","RECORD_AUDIO"]}
        JSONObject json_data = new JSONObject();
        List<String> permissions = getPermissionArray(json_mParams, "requestPermission");
        if (permissions.size() > 0) {
            List<String> fullPermissions = new ArrayList<>();
            for (String permission : permissions) {
                // Below API 23 each name is recorded as granted at once, and no system request is
                // made.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    try {
                        // API版本在23以下时，默认获得该权限
                        json_data.put(permission, PackageManager.PERMISSION_GRANTED);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String fullPermission = getFullPermission(permission);
                    if (TextUtils.isEmpty(fullPermission)) {
                        continue;
                    }
                    fullPermissions.add(fullPermission);
                }
            }
            // With at least one name on API 23 and above, the system request starts and the method
            // returns. The answer arrives later through onRequestPermissionsResult with code
            // 18001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fullPermissions.size() > 0) {
                XlcwLog.privateD(
                        TAG,
                        "onRequestPermissionsResult >> requestPermissions :" + fullPermissions.toString());
                activity.requestPermissions(
                        fullPermissions.toArray(new String[0]), 18001);
                return;
            }
        }
        // Reached below API 23 with the prefilled grants, or when no usable names remain, in which
        // case "{}" is reported.
        XLSDK.getInstance()
                .onResult(39, json_data.toString());
    }
}
