/*
 * Holds one process-wide hub that loads the SDK parameters and manifest meta-data when the host
 * Application attaches. It builds application listeners from class names in that meta-data and
 * relays Application and Activity lifecycle events to them and to the registered activity
 * callbacks. Init results go to the registered SDK listeners. onAppAttachBaseContext must run
 * before onAppCreate and before the parameter getters, which otherwise find developInfo null and
 * return empty or default values. Every relay iterates over an array copy of its list, so a
 * listener registered during a dispatch is first called on the next event.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.XlcwEvent;
import com.mitanix.best.BaseConfigs;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLPushPlugin;
import com.mitanix.sdk.plugin.XLSharePlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.tools.data.CheckUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.CrashUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton reached through getInstance; the private constructor keeps all state in the one
 * instance shared by the application and activity hooks.
 */
public class XLSDK {

    private static final String TAG = "XLSdk";

    /**
     * CHANNEL, CCHID and SDKTYPE are lazy caches: an empty string means not yet read, so the
     * getter loads from developInfo and the matching setter overrides it.
     */
    private String CHANNEL = "";
    private String CCHID = "";
    private String SDKTYPE = "";

    private Activity activity;
    private Application application;
    private SDKParams developInfo;
    private Bundle metaData;

    /**
     * Cached logic channel; 0 means unresolved, so getLogicChannel retries the lookup on every
     * call until it finds a positive value.
     */
    private int channel;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static XLSDK instance;

    /**
     * Meta-data key whose value is a comma-separated list of listener class names, each loaded
     * through newApplicationInstance.
     */
    private static final String APP_PROXY_NAME = "XL_APPLICATION_PROXY_NAME";

    /**
     * Meta-data key holding one class name; its listener is added after the proxy listeners, so it
     * is notified last.
     */
    private static final String APP_GAME_NAME = "XL_Game_Application";

    private static final String DEFAULT_PKG_NAME = "com.mitanix.sdk";

    /**
     * Filled only by onAppAttachBaseContext, which clears it first so a second attach does not
     * duplicate listeners.
     */
    private final List<IApplicationListener> applicationListeners = new ArrayList<>(2);
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    private final List<IXLSDKListener> listeners = new ArrayList<>();

    /**
     * Returns a copy, so callbacks added while a dispatch loop runs do not disturb that loop.
     */
    private IActivityCallback[] getActivityCallbackArray() {
        return activityCallbacks.toArray(new IActivityCallback[0]);
    }

    private IApplicationListener[] getApplicationListenerArray() {
        return applicationListeners.toArray(new IApplicationListener[0]);
    }

    /**
     * Lazily creates the singleton on first use; later calls return the same object.
     */
    public static XLSDK getInstance() {
        if (instance == null) {
            instance = new XLSDK();
        }
        return instance;
    }

    private IXLSDKListener[] getSDKListenerArray() {
        return listeners.toArray(new IXLSDKListener[0]);
    }

    private XLSDK() {
    }

    /**
     * Creates a listener by reflection, so the class needs a public no-argument constructor. A
     * leading dot is relative to DEFAULT_PKG_NAME, so ".Foo" loads "com.mitanix.sdk.Foo". A missing
     * class, the wrong type or no access gives null. An exception thrown by the constructor itself
     * is not caught here.
     */
    private IApplicationListener newApplicationInstance(Application application, String className) {
        // The explicit null check comes first so SDKTools.isNullOrEmpty is never reached with
        // null.
        if (className == null || SDKTools.isNullOrEmpty(className)) {
            return null;
        }

        if (className.startsWith(".")) {

            className = DEFAULT_PKG_NAME + className;
        }

        try {
            Class<?> delegateClass = Class.forName(className);
            // Class.newInstance runs the public no-argument constructor; a class of another type
            // fails the cast and falls to the ClassCastException branch.
            return (IApplicationListener) delegateClass.newInstance();

        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the key event to every activity callback in registration order; this method returns
     * nothing to the caller.
     */
    public void dispatchKeyEvent(KeyEvent event) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.dispatchKeyEvent(event);
            }
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Like the other plain getters, returns "" both when parameters are not loaded yet and when
     * the key is absent.
     */
    public String getAppId() {
        if (developInfo != null && developInfo.contains("AppId")) {
            return developInfo.getString("AppId");
        }
        return "";
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("AppKey")) {
            return developInfo.getString("AppKey");
        }
        return "";
    }

    public String getAppSecret() {
        if (developInfo != null && developInfo.contains("AppSecret")) {
            return developInfo.getString("AppSecret");
        }
        return "";
    }

    public Application getApplication() {
        return application;
    }

    public String getBase64() {
        if (developInfo != null && developInfo.contains("Base64")) {
            return developInfo.getString("Base64");
        }
        return "";
    }

    /**
     * A value set through setCCHID wins over the parameters; setting "" makes the next call reload
     * "CCHId" from developInfo.
     */
    public String getCCHID() {
        if (TextUtils.isEmpty(CCHID)) {
            if (developInfo != null && developInfo.contains("CCHId")) {
                CCHID = developInfo.getString("CCHId");
            } else {
                return "";
            }
        }
        return CCHID;
    }

    /**
     * Prefers "ConfigHost" when it passes CheckUtils.checkLink; otherwise derives scheme and host
     * from "ConfigUrl"; returns "" when neither works.
     */
    public String getConfigHost() {
        if (developInfo == null) {
            return "";
        }

        String confHostUrl = null;
        if (developInfo.contains("ConfigHost")) {
            confHostUrl = developInfo.getString("ConfigHost");
        } else {
            confHostUrl = "";
        }

        if (CheckUtils.checkLink(confHostUrl)) {
            return confHostUrl;
        }

        if (developInfo != null && developInfo.contains("ConfigUrl")) {
            String confUrl = developInfo.getString("ConfigUrl");
            if (CheckUtils.checkLink(confUrl)) {
                // collect the positions of all '/' and cut the url before the third one (scheme + host)
                List<Integer> indexCaches = new ArrayList<>();
                int index = confUrl.indexOf('/');
                while (index != -1) {
                    indexCaches.add(index);
                    index = confUrl.indexOf('/', ++index);
                }
                if (indexCaches.size() >= 3) {
                    confHostUrl = confUrl.substring(0, indexCaches.get(2));
                } else {
                    confHostUrl = "";
                }
            } else {
                confHostUrl = "";
            }
        } else {
            confHostUrl = "";
        }
        return confHostUrl;
    }

    /**
     * Returns "ConfigUrl" only when it passes CheckUtils.checkLink, so a malformed value becomes
     * "" rather than being passed on.
     */
    public String getConfigUrl() {
        if (developInfo == null) {
            return "";
        }

        String confUrl = null;
        if (developInfo.contains("ConfigUrl")) {
            confUrl = developInfo.getString("ConfigUrl");
        } else {
            confUrl = "";
        }

        if (CheckUtils.checkLink(confUrl)) {
            return confUrl;
        }
        return "";
    }

    /**
     * Same rule as getConfigUrl, applied to the "ConfigUrlBackUps" key.
     */
    public String getConfigUrlBackUps() {
        if (developInfo == null) {
            return "";
        }

        String confUrlBackUps = null;
        if (developInfo.contains("ConfigUrlBackUps")) {
            confUrlBackUps = developInfo.getString("ConfigUrlBackUps");
        } else {
            confUrlBackUps = "";
        }

        if (CheckUtils.checkLink(confUrlBackUps)) {
            return confUrlBackUps;
        }
        return "";
    }

    /**
     * Lazy cache of "Xl_Channel"; a value set through setChannel takes priority until it is set to
     * "".
     */
    public String getCurrChannel() {

        if (TextUtils.isEmpty(CHANNEL)) {

            if (developInfo != null && developInfo.contains("Xl_Channel")) {
                CHANNEL = developInfo.getString("Xl_Channel");
            } else {
                return "";
            }
        }
        return CHANNEL;
    }

    public String getGameId() {
        if (developInfo != null && developInfo.contains("Xl_Game_Id")) {
            return developInfo.getString("Xl_Game_Id");
        }
        return "";
    }

    /**
     * Comes from the BaseConfigs constant, not from developInfo, so it does not change with the
     * loaded parameters.
     */
    public String getGameProjectId() {
        return BaseConfigs.DefaultGameProjectId;
    }

    /**
     * Resolves the channel through SDKTools using the "xlChannel_" prefix and the stored
     * application, which onAppCreate sets.
     */
    public int getLogicChannel() {
        if (channel > 0) {
            return channel;
        }
        String channelId = SDKTools.getLogicChannel(application, "xlChannel_");
        if (!TextUtils.isEmpty(channelId)) {
            // Example: "12" parses to 12 and is cached; a non-numeric string makes Integer.valueOf
            // throw NumberFormatException to the caller.
            channel = Integer.valueOf(channelId);
        } else {
            // Zero is stored but not treated as cached, so the lookup runs again on the next call.
            channel = 0;
        }
        return this.channel;
    }

    public String getLoginNoticeVersion() {
        if (developInfo != null && developInfo.contains("LoginNoticeVersionCode")) {
            return developInfo.getString("LoginNoticeVersionCode");
        }
        return "";
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getPushVersion() {
        if (developInfo != null && developInfo.contains("PushVersionCode")) {
            return developInfo.getString("PushVersionCode");
        }
        return "";
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public String getSDKType() {
        if (TextUtils.isEmpty(SDKTYPE)) {
            if (developInfo != null && developInfo.contains("SDKType")) {
                SDKTYPE = developInfo.getString("SDKType");
            } else {
                return "";
            }
        }
        return SDKTYPE;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("XL_SDK_VERSION_CODE")) {
            return developInfo.getString("XL_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Generic accessor for any key; the looked-up value is written to the protected debug log.
     */
    public String getValueByKey(String key) {
        if (developInfo != null && developInfo.contains(key)) {
            String value = developInfo.getString(key);
            XlcwLog.protectedD(TAG, "getValueByKey -> key:" + key + " value:" + value);
            return value;
        }
        return "";
    }

    public String getXLDataArea() {

        if (developInfo != null && developInfo.contains("XL_DATA_AREA")) {
            return developInfo.getString("XL_DATA_AREA");
        }
        return "";
    }

    public String getXLDataUrl() {
        if (developInfo != null && developInfo.contains("XL_DATA_URL")) {
            return developInfo.getString("XL_DATA_URL");
        }
        return "";
    }

    /**
     * True only when the key exists and its boolean value is true; a missing key or false gives
     * false.
     */
    public boolean getXLIsImei() {
        if (developInfo != null && developInfo.contains("XL_DATA_ISIMEI") && developInfo.getBoolean("XL_DATA_ISIMEI")) {
            return true;
        }
        return false;
    }

    /**
     * Stores the activity before initialising the plugins, which then run in a fixed order: user,
     * pay, share, analytics, push.
     */
    public void init(Activity activity) {
        this.activity = activity;

        XLUserPlugin.getInstance().init();

        XLPayPlugin.getInstance().init();

        XLSharePlugin.getInstance().init();

        XLAnalyticsPlugin.getInstance().init();

        XLPushPlugin.getInstance().init();
    }

    /**
     * Only a case-insensitive "true" enables the splash; any other string or a missing key gives
     * false.
     */
    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("XL_SDK_SHOW_SPLASH")) {
            return "true".equalsIgnoreCase(developInfo.getString("XL_SDK_SHOW_SPLASH"));
        }
        return false;
    }

    /**
     * Unlike the other getters, the default here is "0" rather than "".
     */
    public String isSDKSign() {
        if (developInfo != null && developInfo.contains("XL_SDK_SIGN")) {

            return developInfo.getString("XL_SDK_SIGN");
        }

        return "0";
    }

    /**
     * Relays the activity result unchanged to each callback in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Must run first in the Application lifecycle: it loads plugin info before reading the SDK
     * parameters and meta-data that every getter and onAppCreate depend on.
     */
    public void onAppAttachBaseContext(Application application, Context base) {

        applicationListeners.clear();

        PluginFactory.getInstance().loadPluginInfo(base);
        this.developInfo = PluginFactory.getInstance().getSDKParams(base);
        this.metaData = PluginFactory.getInstance().getMetaData(base);

        if (this.metaData.containsKey(APP_PROXY_NAME)) {

            String delegates = this.metaData.getString(APP_PROXY_NAME);
            // Empty entries are skipped, so "a,,b" yields two listeners; names are not trimmed, so
            // " .Foo" does not start with "." and fails to load, giving null.
            String[] arr = delegates.split(",");
            for (String cls : arr)

                if (!TextUtils.isEmpty(cls)) {
                    XlcwLog.protectedD(TAG, "add a new application listener:" + cls);

                    IApplicationListener applicationListener = newApplicationInstance(application, cls);

                    // Classes that fail to load return null and are dropped, so one bad name does
                    // not stop the others.
                    if (applicationListener != null) {

                        applicationListeners.add(applicationListener);
                    }
                }
        }

        if (this.metaData.containsKey(APP_GAME_NAME)) {

            String gameAppName = this.metaData.getString(APP_GAME_NAME);
            IApplicationListener applicationListener = newApplicationInstance(application, gameAppName);

            if (applicationListener != null) {
                XlcwLog.protectedD(TAG, "add a game application listener:" + gameAppName);
                applicationListeners.add(applicationListener);
            }
        }

        // Listeners are notified only after the whole list is built, proxy listeners first and the
        // game listener last.
        IApplicationListener[] delegates = this.getApplicationListenerArray();
        if (delegates.length > 0) {
            for (IApplicationListener delegate : delegates) {
                delegate.onProxyAttachBaseContext(base);
            }
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        IApplicationListener[] delegates = this.getApplicationListenerArray();
        if (delegates.length > 0) {
            for (IApplicationListener delegate : delegates) {
                delegate.onProxyConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Stores the application first because AppPackageInfo, analytics, the crash handler and
     * getLogicChannel all use it.
     */
    public void onAppCreate(Application application) {

        this.application = application;

        AppPackageInfo.init(this.application);

        // Analytics is set up from values loaded in onAppAttachBaseContext; getInstance() here
        // returns this same object.
        XlcwAnalytics.getInstance().init(this.application, getInstance().getXLDataUrl(), getInstance().getGameId(), getInstance().getXLDataArea(),
                getInstance().getCurrChannel(), getInstance().getCCHID(), AppPackageInfo.getVersionName(), getInstance().getXLIsImei());

        // The startup event is reported only after analytics has been initialised above.
        XlcwEvent.report(this.application, 10010);

        CrashUtils.init(this.application);

        // Listeners get onProxyCreate after the SDK's own services are ready, in the same order
        // they were attached.
        IApplicationListener[] delegates = this.getApplicationListenerArray();
        if (delegates.length > 0) {
            for (IApplicationListener delegate : delegates) {
                delegate.onProxyCreate(this.application);
            }
        }
    }

    /**
     * Forwards termination to each application listener; activity callbacks are not notified here.
     */
    public void onAppTerminate() {
        IApplicationListener[] delegates = this.getApplicationListenerArray();
        if (delegates.length > 0) {
            for (IApplicationListener delegate : delegates) {
                delegate.onTerminate();
            }
        }
    }

    /**
     * Relays the activity's attachBaseContext to every registered callback, passing the activity
     * itself along.
     */
    public void onAttachBaseContext(Activity activity, Context base) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onAttachBaseContext(activity, base);
            }
        }
    }

    /**
     * Each callback receives the back press; nothing here stops the remaining callbacks from also
     * being called.
     */
    public void onBackPressed() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Relays the activity's onCreate and its saved state to every callback in registration order.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onDestroy() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * Supplies a fresh empty Bundle so listeners never receive null data through this overload.
     */
    public void onResult(int code, String msg) {
        IXLSDKListener[] delegates = getSDKListenerArray();
        if (delegates.length > 0) {
            for (IXLSDKListener delegate : delegates) {
                delegate.onResult(code, msg, new Bundle());
            }
        }
    }

    /**
     * The same data Bundle object is passed to every listener, so one listener's changes are
     * visible to the ones after it.
     */
    public void onResult(int code, String msg, Bundle data) {
        IXLSDKListener[] delegates = getSDKListenerArray();
        if (delegates.length > 0) {
            for (IXLSDKListener delegate : delegates) {
                delegate.onResult(code, msg, data);
            }
        }
    }

    /**
     * Marks analytics as not initialised and reports code 1 with the fixed code "A190"; msg only
     * goes to the debug tip and never reaches the listeners.
     */
    public void onResultForOnInitFail(String msg) {
        String errCode = "A190";
        XlcwLog.protectedE(TAG, "onResultForOnInitFail CODE_INIT_FAIL -> msg:" + errCode);
        XlcwLog.markDebugTips(TAG, "渠道SDK初始化失败：" + msg + " 检查网络连通性！未能解决时，请反馈给到平台安卓技术！");
        XLAnalyticsPlugin.getInstance().updateInitState(false);
        XLSDK.getInstance().onResult(1, errCode);
    }

    /**
     * Notifies listeners with code 0 only on the first success after startup or after a failure,
     * and returns whether it did. Example: success then success gives true then false; a failure
     * in between resets the state so the second also returns true.
     */
    public boolean onResultForOnInitSuccess(String msg) {

        XlcwLog.protectedD(TAG, "onResultForOnInitSuccess CODE_INIT_SUCCESS -> msg:" + msg);

        boolean initState = XLAnalyticsPlugin.getInstance().getInitState();

        if (!initState) {

            XLAnalyticsPlugin.getInstance().updateInitState(true);

            XLSDK.getInstance().onResult(0, msg);

            return true;
        }
        return false;
    }

    public void onResume() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onResume();
            }
        }
    }

    /**
     * Lets every callback write into the same outState Bundle, in registration order.
     */
    public void onSaveInstanceState(Bundle outState) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onStart();
            }
        }
    }

    public void onStop() {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onStop();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        IActivityCallback[] callbacks = getActivityCallbackArray();
        if (callbacks.length > 0) {
            for (IActivityCallback callback : callbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Ignores null and callbacks already registered (compared with equals), so each one is
     * notified once per event.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && null != callback) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Overrides the cached CCHID read by getCCHID and returns the value just stored.
     */
    public String setCCHID(String cchid) {
        XlcwLog.protectedI(TAG, "setCCHID() -> developInfo.getCCHID = cchId:" + cchid);
        CCHID = cchid;
        return CCHID;
    }

    /**
     * Overrides the cached channel used by getCurrChannel; getCurrChannel reads it back unless it
     * is "".
     */
    public String setChannel(String channel) {
        XlcwLog.protectedI(TAG, "setChannel() -> developInfo.getCurrChannel = channel:" + channel);
        CHANNEL = channel;
        return CHANNEL;
    }

    /**
     * Ignores null and duplicates; the listener then receives every onResult call, including init
     * success and failure.
     */
    public void setSDKListener(IXLSDKListener listener) {
        if (!listeners.contains(listener) && null != listener) {
            listeners.add(listener);
        }
    }

    /**
     * Overrides the cached value used by getSDKType; this log call passes a single argument
     * instead of TAG and message.
     */
    public String setSDKTYPE(String sdkType) {
        XlcwLog.protectedI("XLSDK.setSDKTYPE() -> sdkType:" + sdkType);
        SDKTYPE = sdkType;
        return SDKTYPE;
    }
}
