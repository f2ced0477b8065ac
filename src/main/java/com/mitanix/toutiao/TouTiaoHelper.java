/*
 * Forwards game analytics to the ByteDance AppLog SDK and reads channel data through HumeSDK. init
 * must run first. It builds the SDK config, starts AppLog and sets the shared toutiaoInit flag.
 * Until that flag is set, every other method does nothing and returns an empty string or false
 * where it has a result. After init, lifecycle hooks, the user ID, registration and purchase
 * reports pass straight through to AppLog and GameReportHelper, each with a debug log line.
 */
package com.mitanix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.mitanix.tools.log.XlcwLog;

public class TouTiaoHelper {
    private static final String TAG = "ReportEvent-TouTiao";

    /**
     * Set only by init and never reset here. It is the one gate that keeps every other call away
     * from an unstarted SDK.
     */
    private static boolean toutiaoInit = false;
    /**
     * Fed to setLogEnable, so the SDK's own logging stays off while this is false.
     */
    private static final boolean openAppLog = false;

    /**
     * Returns an empty string, not null, before init.
     */
    public static String getHumeSDKChannel(Context context) {
        if (!toutiaoInit) {
            return "";
        }
        String channel = HumeSDK.getChannel(context);
        XlcwLog.protectedD(TAG, "getHumeSDKChannel -> channel:" + channel);
        return channel;
    }

    public static String getHumeSDKVersion() {
        if (!toutiaoInit) {
            return "";
        }
        String version = HumeSDK.getVersion();
        XlcwLog.protectedD(TAG, "getHumeSDKVersion -> version:" + version);
        return version;
    }

    /**
     * A missing appId or appName skips setup and leaves the flag false, so every later call here
     * stays inert. channel is passed to InitConfig without any check.
     */
    public static void init(Activity activity, String appId, String appName, String channel){
        XlcwLog.protectedD(TAG, "init -> appId:" + appId + " appName:" + appName + " channel:" + channel);
        // 接入头条，进行初始化
        if ( TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName) ) {
            XlcwLog.protectedD(TAG, "init -> 未配置，不进行初始化");
            return;
        }

        InitConfig config = new InitConfig(appId, channel);
        config.setAppName(appName);
        config.setUriConfig(0);
        // 设置Log开关，仅调试的时候使用，正式上线关闭，避免Log泄露
        Log.w("AppLog", "InitConfig >> setLogEnable(" + openAppLog + ")");
        config.setLogEnable(openAppLog);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        // 不采集设备IMEI
        config.setImeiEnable(false);

        config.setAutoTrackEnabled(true);
        AppLog.setEncryptAndCompress(true);

        // 初始化SDK配置
        AppLog.init(activity, config, activity);
        // Set only after AppLog.init returns, so if that call throws, the flag stays false.
        toutiaoInit = true;
    }

    public static void onPause(Activity activity) {
        if (!toutiaoInit) {
            return;
        }
        XlcwLog.protectedD(TAG, "onPause");
        // 页面停止的时候，调用AppLog的onPause
        AppLog.onPause(activity);
    }

    /**
     * Returns false before init and true once the event has been handed on. amount is forwarded as
     * given, in whatever unit the caller uses.
     */
    public static boolean onPurchase(String productType, String productSku, String productName, int productNum, int amount, String currency, String payChannel) {
        if (!toutiaoInit) {
            return false;
        }
        XlcwLog.protectedD(TAG, "onPurchase -> productType:" + productType +
                " productId:" + productSku +
                " productName:" + productName +
                " productNum:" + productNum +
                " price:" + amount +
                " currency:" + currency +
                " payChannel:" + payChannel);
        // The name goes before the SKU in this call, and the success flag is always true, so every
        // purchase is reported as successful.
        GameReportHelper.onEventPurchase(productType, productName, productSku, productNum, payChannel, currency, true, amount);
        return true;
    }

    public static void onRegister(String loginType) {
        if (!toutiaoInit) {
            return;
        }
        XlcwLog.protectedD(TAG, "onRegister -> loginType:" + loginType);
        // The registration is always reported as successful.
        GameReportHelper.onEventRegister(loginType, true);
    }

    public static void onResume(Activity activity) {
        if (!toutiaoInit) {
            return;
        }
        XlcwLog.protectedD(TAG, "onResume");
        // 进入页面的时候，调用AppLog的onResume
        AppLog.onResume(activity);
    }

    /**
     * Before init the ID is dropped, not kept for later, so init must run before the login that
     * calls this.
     */
    public static void setUserUniqueID(String accountId) {
        if ( !toutiaoInit ) {
            return;
        }
        XlcwLog.protectedD(TAG, "setUserUniqueID >> userAccountId:" + accountId);
        // 在登录账号之后调用
        AppLog.setUserUniqueID(accountId);
    }
}
