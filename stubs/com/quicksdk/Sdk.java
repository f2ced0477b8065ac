/* Stand-in for the channel SDK's core API (outside code): init checks the product settings, exit
 * and privacy prompts are plain dialogs; the lifecycle hooks need no work here. */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private boolean initialized;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    boolean isInitialized() {
        return initialized;
    }

    /** Succeeds when both product settings are present. */
    public void init(Activity activity, String productCode, String productKey) {
        // Success here rests only on both product settings being non-empty, with none of the
        // channel set-up that the real QuickSDK init performs.
        initialized = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        final boolean success = initialized;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
                if (notifier == null) {
                    return;
                }
                if (success) {
                    notifier.onSuccess();
                } else {
                    notifier.onFailed("-1", "missing productCode or productKey");
                }
            }
        });
    }

    /**
     * This and the other lifecycle hooks below do nothing in this stub, whereas the real QuickSDK
     * passes them on to the channel's SDK.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The channel's exit dialog; confirming answers the ExitNotifier. */
    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QuickSDK.post(new Runnable() {
                            @Override
                            public void run() {
                                ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
                                if (notifier != null) {
                                    notifier.onSuccess();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The channel's privacy prompt; it can only be left by agreeing or refusing. */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("请阅读并同意渠道的用户协议与隐私政策后继续使用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                })
                .show();
    }
}
