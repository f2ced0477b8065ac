package com.mitanix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.util.ExecutorUtil;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

/**
 * Permanent device freeze: init asks the backend once whether this device is frozen, and every
 * check afterwards stops a frozen device behind a dialog that only ends the game.
 */
public class DeviceLockUtil {
    private static final String TAG = "DeviceLockUtil";

    private static volatile boolean frozen;
    private static AlertDialog dialog;

    /**
     * Asks the lock URL from the loaded config on a background thread and remembers the answer.
     */
    public static void init(Activity activity) {
        final String url = InitAllConfigInfo.getInstance().getDeviceLockUrl()
                + "?device=" + XlcwAnalytics.getInstance().getUUID();
        ExecutorUtil.executor(new Runnable() {
            @Override
            public void run() {
                HttpUtil.HttpGet(url, new HttpUtil.HttpCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject json = new JSONObject(String.valueOf(obj));
                            if (json.optInt("status", -1) == 0) {
                                frozen = json.getJSONObject("data").optBoolean("frozen");
                            }
                            XlcwLog.protectedI(TAG, "init -> frozen:" + frozen + " answer:" + obj);
                        } catch (Exception e) {
                            XlcwLog.protectedE(TAG, "init -> bad answer:" + obj + " " + e);
                        }
                    }

                    @Override
                    public void onFail(Object obj) {
                        XlcwLog.protectedE(TAG, "init -> request failed:" + obj);
                    }
                });
            }
        });
    }

    /**
     * A frozen device gets a dialog that cannot be dismissed; its only button ends the game.
     */
    public static void check(final Activity activity) {
        if (activity == null || !frozen) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new AlertDialog.Builder(activity)
                        .setTitle("设备已冻结")
                        .setMessage("该设备已被永久冻结，无法继续游戏。")
                        .setCancelable(false)
                        .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                activity.finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }
}
