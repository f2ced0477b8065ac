/*
 * Sends game lifecycle and business events to up to three ad-attribution reporters: TouTiao, GDT
 * and a behaviour tracker. init(Activity) checks which of these libraries are present by loading
 * their classes and stores the results in the static flags hasTouTiao and hasBehaviorTrack. It
 * then configures each present reporter from XLSDK key lookups. Every later event method checks
 * the flags before forwarding, and until init runs they hold their default false. hasGDT is read
 * by several methods, but init does not assign it. A purchase that a reporter accepts is also
 * recorded through OrderInfoHelper.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.mitanix.gdt.GDTHelper;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.toutiao.TouTiaoHelper;
import com.mitanix.trackbehavior.BehaviorControl;
import com.mitanix.trackbehavior.BehaviorTrackHelper;

//投放统计事件

class ReportEvent {
    private static final String TAG = "ReportEvent";

    /**
     * Keys read through XLSDK.getValueByKey. For TouTiao, init prefers the newer key and falls
     * back to the matching old key (Extend1 for the app id, Extend3 for the name) only when the
     * newer value is empty.
     */
    interface PlatformConfigKey{
        String TOUTIAO_APP_ID = "TouTiao_App_Id";
        String TOUTIAO_APP_NAME = "TouTiao_App_Name";
        String GDT_APP_SECRET_KEY = "GDT_App_Secret_Key";
        String GDT_USER_ACTION_SET_ID = "GDT_User_Action_Set_Id";
        /**
         * old config keys, still supported
         */
        String TOUTIAO_APP_NAME_OLD = "Extend3";
        String TOUTIAO_APP_ID_OLD = "Extend1";
    }

    static void init(Activity context) {
        XlcwLog.protectedD(TAG, "init");
        String channel = XLSDK.getInstance().getCCHID();

        // TouTiao starts first, because the behaviour helper below reads hasTouTiao.
        hasTouTiao = hasTouTiao();
        if (hasTouTiao) {
            String appId = XLSDK.getInstance().getValueByKey(PlatformConfigKey.TOUTIAO_APP_ID);
            String appName = XLSDK.getInstance().getValueByKey(PlatformConfigKey.TOUTIAO_APP_NAME);
            // Example: if TouTiao_App_Id is null or empty, the value stored under Extend1 is
            // passed instead. The channel from getCCHID is passed unchanged.
            TouTiaoHelper.init(context,
                    TextUtils.isEmpty(appId) ? XLSDK.getInstance().getValueByKey(PlatformConfigKey.TOUTIAO_APP_ID_OLD) : appId,
                    TextUtils.isEmpty(appName) ? XLSDK.getInstance().getValueByKey(PlatformConfigKey.TOUTIAO_APP_NAME_OLD) : appName,
                    channel);
        }

        hasBehaviorTrack = hasBehaviorTrack();
        // The endpoint, access id, secret and platform type all come from config. Only the unique
        // argument is computed in code.
        if (hasBehaviorTrack)
            BehaviorTrackHelper.init(context, XLSDK.getInstance().getValueByKey("Behavior_Report_Url"),
                    XLSDK.getInstance().getValueByKey("Behavior_Access_Id"),
                    XLSDK.getInstance().getValueByKey("Behavior_Access_Secret"),
                    getRealSuperVisionUnique(context),XLSDK.getInstance().getValueByKey("Behavior_Plat_Type"));

    }

    /**
     * 获取投放方监测的 Unique 值
     * 优先级: 1.代码取值认为是头条 unique 2.代码取值认为是广点通 unique  3.行为 unique
     * @param context
     * @return
     */
    private static String getRealSuperVisionUnique(Activity context){
        // This configured value is the default, and it is kept when neither ad channel yields a
        // non-empty string.
        String behaviorUnique = XLSDK.getInstance().getValueByKey("Behavior_SuperVision_Unique");
        // Becomes false once TouTiao supplies a channel, which stops the GDT branch from
        // overriding it. With hasGDT true, TouTiao "a" and GDT "b" give "a", while TouTiao empty
        // and GDT "b" give "b".
        boolean shouldUseBehaviorUnique = true;
        if (hasTouTiao){
            String touTiaoChannel = TouTiaoHelper.getHumeSDKChannel(context);
            if (!TextUtils.isEmpty(touTiaoChannel)){
                behaviorUnique = touTiaoChannel;
                shouldUseBehaviorUnique = false;
            }
        }
        if (hasGDT && shouldUseBehaviorUnique){
            String gdtChannel = GDTHelper.getGDTChannel();
            if (!TextUtils.isEmpty(gdtChannel)){
                behaviorUnique = gdtChannel;
            }
        }
        return behaviorUnique;
    }

    /**
     * SQApplication.onProxyCreate passes an Application, so overload resolution runs this empty
     * method, not the Activity one, and no reporter is set up there.
     */
    static void init(Application application) {
        //application onCreate
    }

    static void onResume(Activity context) {
        XlcwLog.protectedD(TAG, "onResume");
        if (hasTouTiao) {
            TouTiaoHelper.onResume(context);
        }
        if (hasGDT) {
            GDTHelper.onResume();
        }
    }

    static void onPause(Activity context) {
        XlcwLog.protectedD(TAG, "onPause");
        if (hasTouTiao){
            TouTiaoHelper.onPause(context);
        }
    }

    static void onCreateRole(String roleName) {//第一次进入游戏创建角色
        XlcwLog.protectedD(TAG, "onCreateRole -> roleId:" + roleName);
        if (hasGDT) {
            GDTHelper.onCreateRole(roleName);
        }
    }

    /**
     * Only logs; no reporter receives the pre-order.
     */
    static void onOrder(String orderId, String price, String currency) {//游戏内发起支付订单生成时调用 （预下单完成）
        XlcwLog.protectedD(TAG, "onOrder -> orderId:" + orderId + " price:" + price + " currency:" + currency);
    }

    static void onPurchase(final String uniqueOrderId,final String productType,
                           final String productId,final String productName,
                           final int productNum, final String price,final String currency,final String payChannel) {//支付调用的时候调用 （支付完成）
        XlcwLog.protectedD(TAG, "onPurchase -> uniqueOrderId:" + uniqueOrderId + " productType:" + productType + " productId:" + productId + " productName:" + productName + " productNum:" + productNum + " price:" + price + " currency:" + currency + " payChannel:" + payChannel);

        // Parse failures are caught and printed, never rethrown, so a bad price does not stop the
        // reports below.
        try {
            Double.parseDouble(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only whole-number strings parse: "6" gives 6, while "6.50", "" or null fail
        // Integer.parseInt and leave finPrice at 0, which is then sent to every reporter.
        int finPrice = 0;
        try {
            finPrice = Integer.parseInt(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OrderInfoHelper records the purchase under "TouTiao" only when TouTiaoHelper.onPurchase
        // returns true. The count and price are turned back into strings for it.
        if (hasTouTiao && TouTiaoHelper.onPurchase(productType,productId,productName,productNum,finPrice,currency,payChannel)) {
            OrderInfoHelper.reportPurchase("TouTiao", uniqueOrderId, productType, productId, productName, String.valueOf(productNum), String.valueOf(finPrice), currency, payChannel);
        }

        // Same pattern for GDT under the tag "GDT", so one uniqueOrderId can be recorded twice.
        if (hasGDT && GDTHelper.onPurchase(productType,productId,productName,productNum,finPrice,currency,payChannel)) {
            OrderInfoHelper.reportPurchase("GDT", uniqueOrderId, productType, productId, productName, String.valueOf(productNum), String.valueOf(finPrice), currency, payChannel);
        }

        if (hasBehaviorTrack) {
            // The behaviour tracker receives only the order id, whatever the price parse gave.
            BehaviorTrackHelper.onPurchase(uniqueOrderId);
        }
    }

    static void onEnterGame() {
        if (hasBehaviorTrack)
            BehaviorTrackHelper.onEnterGame();
    }

    static void onNewbieTaskFinish() {//完成新手
        XlcwLog.protectedD(TAG, "onNewbieTaskFinish");
        if (hasGDT) {
            GDTHelper.onNewbieTaskFinish();
        }
    }

    static void onUpdateLevel(String level) {
        XlcwLog.protectedD(TAG, "onUpdateLevel -> roleLevel:" + level);
        int lv = 0;
        try {
            // A non-numeric level returns here, before any reporting, so neither GDT nor the
            // level-10 check sees it.
            lv = Integer.parseInt(level);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (hasGDT) {
            GDTHelper.onUpdateLevel(lv);
        }
        //10级视为完成新手任务
        if (lv == 10) {
            // Only an exact 10 fires this. "10" does, but "9" and "11" do not, so a jump from 9 to
            // 11 never reports it.
            onNewbieTaskFinish();
        }
    }

    static void onVipLevelUp(String vipLevel) {
        // Only logs.
        XlcwLog.protectedD(TAG, "onVipLevelUp -> vipLevel:" + vipLevel);
    }

    static void onLogin(String userUniqueId) {//选完游戏区服登陆游戏的时候
        XlcwLog.protectedD(TAG, "onLogin -> userUniqueId:" + userUniqueId);
        if (hasGDT){
            // The user id reaches only GDT; the behaviour tracker's onLogin takes no id.
            GDTHelper.setUserUniqueId(userUniqueId);
            GDTHelper.onLogin();
        }
        if (hasBehaviorTrack){
            BehaviorTrackHelper.onLogin();
        }
    }

    static void onRegister(String userUniqueId) {//创建号结束成功注册的时候
        XlcwLog.protectedD(TAG, "onRegister -> userUniqueId:" + userUniqueId);
        if (hasTouTiao){
            // The fixed string "wechat" is passed for every registration; userUniqueId is only
            // logged.
            TouTiaoHelper.onRegister("wechat");
        }
        if (hasGDT){
            GDTHelper.onRegister();
        }
        if (hasBehaviorTrack){
            BehaviorTrackHelper.onRegister();
        }
    }

    static String getUserUniqueId(){
        XlcwLog.protectedD(TAG, "getUserUniqueId -> userUniqueId:" );
        // Always returns an empty string, and the log line prints no id.
        return "";
    }

    private static boolean hasTouTiao(){
        boolean flag = false;
        try {
            // If the TouTiao library is absent, resolving AppLog.class can throw
            // NoClassDefFoundError before isClassRun runs. The catch maps that to false.
            flag = isClassRun(AppLog.class);
        } catch (Exception | NoClassDefFoundError e) {
        }
        XlcwLog.privateD(TAG, "hasTouTiao -> has:" + flag);
        return flag;
    }

    static boolean hasTouTiao;
    private static boolean hasGDT(){
        // Always returns false, and init does not call it.
        return false;
    }

    static boolean hasGDT;

    private static boolean hasBehaviorTrack(){
        boolean flag = false;
        try {
            // Same probe as hasTouTiao, using BehaviorControl.
            flag = isClassRun(BehaviorControl.class);
        } catch (Exception | NoClassDefFoundError e) {
        }
        XlcwLog.privateD(TAG, "hasBehaviorTrack -> has:" + flag);
        return flag;
    }

    static boolean hasBehaviorTrack;

    private static boolean isClassRun(Class ... classes){
        // With no classes to check, the result is true.
        if (null == classes || classes.length <= 0){
            return true;
        }
        try {
            for (Class clazz : classes) {
                String name = clazz.getName();
                if (!TextUtils.isEmpty(name)){
                    // Class.forName throws for a class that cannot be loaded. The first failure
                    // makes the whole result false.
                    Class.forName(name);
                }
            }
            return true;
        } catch (Exception | NoClassDefFoundError ignored) {
        }
        return false;
    }

    //判断金额是否不超过低价阈值
    private static boolean isRemoveLowEnd(int price , String removeLowEndPrice){
        XlcwLog.protectedD(TAG,"isRemoveLowEnd -> priceInt:"+price + " onPurchaseRemoveLowEndPrice:"+removeLowEndPrice);
        boolean isRemoveLowEnd = false;
        try {
            // True when price is at or below the threshold. With price 6, "6" or "10" gives true
            // and "5" gives false. A non-numeric threshold is printed and gives false.
            if (price <= Integer.parseInt(removeLowEndPrice)){
                isRemoveLowEnd = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRemoveLowEnd;
    }

}
