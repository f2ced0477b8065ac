/*
 * Drives a one-at-a-time runtime permission flow for an Activity, held in static state shared by
 * every caller. init stores the context, the permission list and their title/description pairs,
 * hands the same arrays to PermissionCallback, and arms a persisted one-shot latch;
 * checkPermission() consumes that latch and starts with the first permission. Each missing
 * permission gets an optional explanation dialog, then a system request under REQUESTCODE_01,
 * whose result PermissionCallback routes back here for a retry notice, a settings prompt, or the
 * next permission. Granted permissions are recorded in SharedPreferences under their own names.
 */
package com.mitanix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 请求权限管理类
 */
public class AskForPermissions {
    /**
     * Request code for the first system prompt of a permission; a denial under it makes
     * PermissionCallback re-ask through the notice dialog under REQUESTCODE_02.
     */
    public static final int REQUESTCODE_01 = 1;
    /**
     * Request code for re-asks after a denial; a further denial with no rationale left to show
     * leads to the settings prompt instead of another request.
     */
    public static final int REQUESTCODE_02 = 2;
    /**
     * Set only by init and used by every dialog and request here; several paths cast it to
     * Activity, so init must receive an Activity before any other call.
     */
    private static Context mContext;

    private static String[] permissionNames;  //  申请的权限

    /**
     * Row i belongs to permissionNames[i]: index 0 is the dialog title and index 1 the
     * description, so every row needs at least two entries.
     */
    private static String[][] permissionDesc; // 说明申请权限的文案

    /**
     * When false, showPermissionDescDialog skips the explanation dialog and requests the
     * permission directly.
     */
    private static boolean hasPermissionDesc; //  是否有说明申请权限的文案

    private static final String TAG = "permission";
    /**
     * Receives which value 0 when the settings prompt from showCancelDialog is closed with the
     * back key.
     */
    private static CustomDialog.OnCloseListener listener;
    /**
     * Preference key of a one-shot latch: init and each settings-button tap set it true, and
     * checkPermission() resets it to false before checking, so repeated calls do nothing until it
     * is armed again.
     */
    private static final String Flag = "PermissionFlag";

    /**
     * Restarts the flow from the first permission, but only while the latch is armed. If
     * permissionNames[0] is already granted it is recorded and getNextPermissions moves on to the
     * first entry not yet recorded; otherwise the explanation dialog for it is shown. An empty
     * permissionNames array makes the [0] index throw once the latch is armed.
     */
    public static void checkPermission() {
        if (permissionDesc == null || permissionNames == null) {
            return;
        }

        if (permissionNames.length >= 0 && permissionDesc.length >= 0) {
            boolean flag = (boolean) SharedPreferencesUtils.getParam(mContext, Flag, false);
            Log.d(TAG, "AskForPermissions  flag  " + flag);
            if (flag) {
                // Cleared before any dialog opens, so a second call while this one is in progress
                // finds the latch off and does nothing.
                SharedPreferencesUtils.setParam(mContext, Flag, false);
                int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionNames[0]);
                Log.d(TAG, "AskForPermissions  selfPermission  " + selfPermission);
                if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDescDialog(permissionNames[0], permissionDesc[0][0], permissionDesc[0][1]);
                    Log.d(TAG, "AskForPermissions  checkPermission  没有授予权限");
                } else {
                    SharedPreferencesUtils.setParam(mContext, permissionNames[0], true);
                    PermissionCallback.getNextPermissions(mContext);
                    Log.d(TAG, "AskForPermissions  checkPermission  已经有权限");
                }
            }
        } else {
            Toast.makeText(mContext, "请初始化", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查权限，并显示相应的权限说明弹窗
     */
    public static void checkPermission(String permissionName, String title, String desc) {

        // Called by getNextPermissions for each unrecorded permission. A grant already held is
        // recorded and the walk continues through getNextPermissions, so several already-granted
        // permissions are passed over in one chain of calls; a missing one stops the chain at its
        // explanation dialog.
        int selfPermission = ContextCompat.checkSelfPermission(mContext, permissionName);
        if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   没有授予权限");
            showPermissionDescDialog(permissionName, title, desc);
        } else {
            Log.d(TAG, "AskForPermissions  checkPermissionSingle   已经有权限");
            // 回调执行下一个权限请求
            SharedPreferencesUtils.setParam(mContext, permissionName, true);
            PermissionCallback.getNextPermissions(mContext);
        }
    }

    /**
     * @param context            上下文
     * @param permissionNames    权限集合
     * @param permissionDesc     权限说明文案集合
     * @param hasPermissionDesc true:有说明文案，false:没有说明权限文案
     */
    public static void init(Context context, String[] permissionNames, String[][] permissionDesc, boolean hasPermissionDesc) {

        // This class and PermissionCallback keep references to the same arrays, and arming the
        // latch at the end means the next checkPermission() call begins the flow.
        mContext = context;

        AskForPermissions.permissionNames = permissionNames;

        AskForPermissions.permissionDesc = permissionDesc;

        AskForPermissions.hasPermissionDesc = hasPermissionDesc;

        // 初始化  调用权限
        PermissionCallback.init(permissionNames, permissionDesc);
        // 第一次调用  重置
        SharedPreferencesUtils.setParam(mContext, Flag, true);
    }

    /**
     * Queries the live system grant for the given context, independent of the flags stored in
     * SharedPreferences and of init.
     */
    public static boolean isPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    }

    public static void setDismissDialogByBackBtnListener(CustomDialog.OnCloseListener listener) {
        // A null argument is ignored, so a listener once set stays in place.
        if (listener != null) {
            AskForPermissions.listener = listener;
        }
    }

    /**
     * Settings prompt shown after a denial with no rationale to show. It uses the ll_step1 group
     * (nec false); the settings answer (2) opens this app's system details page and re-arms the
     * latch so the next checkPermission() restarts, while the cancel answer (3) only dismisses.
     * Back closes it, touching outside does not.
     */
    public static void showCancelDialog() {
        // Looks up a style named dialog in the app's own package; getIdentifier returns 0 when
        // none exists.
        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        final CustomDialog dialog = new CustomDialog(mContext, style, true, false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (which == 3) { // 点击取消按钮
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了取消按钮。");
                } else if (which == 2) { // 点击设置按钮
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");
                    final Activity activity = (Activity) mContext;
                    final Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                    final Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(packageURI);
                    activity.startActivity(intent);
                    SharedPreferencesUtils.setParam(mContext, Flag, true);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message_step))
                .show();


        // Only a back-key cancel reaches here: button answers call dismiss rather than cancel, so
        // they do not trigger this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("PermissionFlag", "showCancelDialog >> setOnCancelListener");
                if (listener != null) {
                    listener.onClick(dialog, 0);
                }
            }
        });
    }

    /**
     * 离开游戏弹窗
     */
    public static void showExitDialog() {
        // Non-cancelable prompt with the default ll_step group: the leave answer (1) ends the
        // process through System.exit(0), and the settings answer (2) opens the app's system
        // details page and re-arms the latch as showCancelDialog does.
        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        final CustomDialog dialog = new CustomDialog(mContext, style, true, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (which == 1) { // 点击离开游戏按钮
                    // 关闭游戏
                    System.exit(0);
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了离开游戏按钮。");
                } else if (which == 2) { // 点击设置按钮
                    Log.d(TAG, "AskForPermissions  showExitDialog  点击了设置按钮");

                    final Activity activity = (Activity) mContext;
                    final Uri packageURI = Uri.fromParts("package", activity.getPackageName(), null);
                    final Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(packageURI);
                    activity.startActivity(intent);

                    SharedPreferencesUtils.setParam(mContext, Flag, true);

                }
            }
        });
        dialog.setCancelable(false);
        dialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message_step))
                .show();
    }


    /**
     * 显示权限请求提醒弹窗
     *
     * @param permissionName 需要请求的权限
     * @param requestcode    请求权限请求码
     */
    public static void showNoticeDialog(final String permissionName, int requestcode) {
        // Shows the generic notice with only the confirm button (flag false); confirming sends a
        // single-permission system request under the given code, whose result comes back through
        // PermissionCallback.getPermissions. Back cannot close it, so confirming is the only way
        // out.
        Log.d("xlcw", "showNoticeDialog");
        final int requestCode = requestcode;

        int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

        final CustomDialog dialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    ActivityCompat.requestPermissions(((Activity) mContext), new String[]{permissionName}, requestCode);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setContentTitle(mContext.getString(R.string.sorry))
                .setMessage(mContext.getString(R.string.sorry_message))
                .show();
    }

    /**
     * 显示权限说明提醒弹窗
     *
     * @param permissionName 需要请求的权限
     * @param title          标题
     * @param desc           内容说明
     */
    public static void showPermissionDescDialog(final String permissionName, String title, String desc) {

        // Without description texts the request goes straight to the system under REQUESTCODE_01.
        // With them, confirming the explanation dialog either requests under REQUESTCODE_01
        // directly or, when shouldShowRequestPermissionRationale reports an earlier denial, first
        // shows the notice dialog, which then requests under the same code.
        if (hasPermissionDesc) {
            int style = mContext.getResources().getIdentifier("dialog", "style", mContext.getPackageName());

            final CustomDialog dialog = new CustomDialog(mContext, style, false, new CustomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    if (which == 0) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissionName)) {
                            // 该权限请求已经被 Denied(拒绝)过。
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  该权限请求已经被 Denied(拒绝)过。");
                            showNoticeDialog(permissionName, REQUESTCODE_01);
                        } else {
                            // 该权限请未被 Denied 过。
                            Log.d(TAG, "AskForPermissions  showPermissionDescDialog  该权限请未被denied过。");
                            ActivityCompat.requestPermissions(((Activity) mContext), new String[]{permissionName}, REQUESTCODE_01);
                        }

                    }
                }
            });
            dialog.setCancelable(false);
            dialog.setContentTitle(title)
                    .setMessage(desc)
                    .show();
        } else {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permissionName}, REQUESTCODE_01);
        }
    }
}
