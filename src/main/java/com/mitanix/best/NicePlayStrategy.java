/*
 * Connects a Unity game to the channel SDK. Unity calls the underscore methods of IGameStrategy,
 * and each one logs, often reports a numbered event through XlcwEvent, and then either forwards to
 * the user, pay or analytics plugin or reads a value from InitAllConfigInfo, XLSDK or
 * XlcwAnalytics. Results come back through the single listener registered in setListener, whose
 * switch turns each SDK result code into a named Unity callback and sends it through MsgToUnity.
 * The one instance keeps the Activity and Unity handle set by setConfig, and GameRoleInfo is the
 * shared store that login and token verification write and that paying and role calls read. _pay
 * signs an order, posts it, and starts the pay plugin only when the server accepts it.
 */
package com.mitanix.best;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.XlcwEvent;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.IGameStrategy;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.sdk.Constants;
import com.mitanix.sdk.IXLSDKListener;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.SDKTools;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.data.GameRoleInfo;
import com.mitanix.sdk.data.InitAllConfigInfo;
import com.mitanix.sdk.plugin.XLAnalyticsPlugin;
import com.mitanix.sdk.plugin.XLPayPlugin;
import com.mitanix.sdk.plugin.XLUserPlugin;
import com.mitanix.sdk.utils.HttpUtils;
import com.mitanix.tools.data.ClipBoardUtils;
import com.mitanix.tools.info.AppPackageInfo;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.runtime.LanguageUtils;
import com.mitanix.util.DeviceLockUtil;
import com.mitanix.util.HttpUtil;
import com.mitanix.util.Md5Encrypt;
import com.mitanix.util.OrderBean;
import com.mitanix.util.PayJsonData;
import com.mitanix.util.PermissionUtil;
import com.mitanix.util.RoleJsonData;
import com.youme.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; the private constructor leaves getInstance as the only way to obtain
 * it, so every caller shares the same currentActivity and msgHandle.
 */
public class NicePlayStrategy implements IGameStrategy {

    static final String TAG = "NicePlayStrategy";

    /**
     * The shared instance. It is created on the first getInstance call and never replaced
     * afterwards.
     */
    private static NicePlayStrategy nicePlayStrategy;

    /**
     * Assigned only by setConfig and null before that. Methods that report events, check
     * permissions, write the clipboard, run device-lock checks, show the order-failure toast or
     * build push file paths all use this value, so setConfig must run first.
     */
    private Activity currentActivity;

    /**
     * 向 Unity 发消息的句柄
     */
    private SendMsgUnity msgHandle;

    private NicePlayStrategy() {
    }

    /**
     * getInstance 单例获取
     *
     * @return NicePlayStrategy instance
     */
    public static NicePlayStrategy getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (nicePlayStrategy == null) {
            nicePlayStrategy = new NicePlayStrategy();
        }
        return nicePlayStrategy;
    }


    /**
     * Stores the Activity and the Unity handle for later calls and passes both to
     * UnityPlayProxy.install. Calling this again replaces both values. If the handle is null,
     * MsgToUnity later falls back to GameBridge's handle.
     */
    public void setConfig(Activity activity, SendMsgUnity handle) {
        currentActivity = activity;
        msgHandle = handle;
        UnityPlayProxy.install(activity, handle);
        XlcwLog.protectedD(TAG, "setConfig -> over~");
    }


    /**
     * Reports event 10110 and then passes the host JSON to InitAllConfigInfo without changing it.
     * The listener forwards result codes 2 and 3 to Unity as OnInitHost.
     */
    @Override
    public void _initHost(String hostInfo) {
        XlcwLog.protectedD(TAG, "_initHost >> jsonData:" + hostInfo);
        XlcwEvent.report(currentActivity, 10110);
        InitAllConfigInfo.getInstance().initHost(hostInfo);
    }

    /**
     * Starts loading the configuration URLs after reporting event 10020. In listener case 0,
     * OnInit is sent only once InitAllConfigInfo.isInitConfigState returns true.
     */
    @Override
    public void _init() {
        XlcwLog.protectedD(TAG, "_init >>");
        XlcwEvent.report(currentActivity, 10020);
        InitAllConfigInfo.getInstance().initAllConfigUrl();
    }

    /**
     * Registers the listener through which SDK results reach Unity. The activity captured here is
     * the one used in the init-success branch to start the IM engine and analytics and to
     * initialise the device lock. savedInstanceState is only logged.
     */
    public void setListener(final Activity activity, final Bundle savedInstanceState) {
        XlcwLog.protectedD(TAG, "setListener >> savedInstanceState:" + savedInstanceState);

        XLSDK.getInstance().setSDKListener(new IXLSDKListener() {

            /**
             * SDK 回调，按结果码转发给 Unity
             *
             * @param code 结果码
             * @param msg 结果信息字符串
             * @param obj 附带数据
             */
            @Override
            public void onResult(int code, String msg, Bundle obj) {

                // The Bundle is dereferenced here for the log message, so every result delivered
                // to this listener must carry a non-null Bundle.
                XlcwLog.privateV(TAG, "setListener -> code:" + code + " msg:" + msg + " Bundle >> " + obj.toString());

                JSONObject data;
                // Reset to 0 on every callback. Only the login-failure, scan-login-failure,
                // config-info and SDK-info branches change it before it is sent. Other branches
                // either pass it while it is still 0 or pass a literal code.
                int errorCode = 0;

                // Each case maps one SDK result code to one Unity callback name, and codes without
                // a case are ignored. Cases 33, 21 and 22 have no break, so they fall into the
                // next case and send that case's message.
                switch (code) {

                    //初始化
                    case 0: { // 初始化成功
                        XlcwLog.protectedD(TAG, "init -> INIT_SUCCESS = " + msg);

                        //配置初始化状态
                        boolean initConfigState = InitAllConfigInfo.getInstance().isInitConfigState();
                        // Events 10030 and 10040 are reported independently, each as soon as its
                        // own flag is true, even if the other flag is still false.
                        if (initConfigState) {
                            XlcwEvent.report(currentActivity, 10030);
                        }

                        //游戏分析初始化
                        boolean isInitSdkAnalysis = XLAnalyticsPlugin.getInstance().getInitState();
                        if (isInitSdkAnalysis) {
                            XlcwEvent.report(currentActivity, 10040);
                        }

                        // The device UUID is copied into GameRoleInfo only after
                        // XlcwAnalytics.start has run, and _pay reads it back as the order's uuid.
                        // OnInit and event 10050 come before DeviceLockUtil.init.
                        if (initConfigState && isInitSdkAnalysis) {
                            XlcwLog.protectedI(TAG, "init -> INIT_SUCCESS >> MsgToUnity callback~");

                            //IM 与统计启动
                            IMEngine.init(activity);
                            XlcwAnalytics.getInstance().start(activity);
                            GameRoleInfo.getInstance().setDeviceUUID(XlcwAnalytics.getInstance().getUUID());
                            MsgToUnity("OnInit", 0, "");
                            XlcwEvent.report(currentActivity, 10050);

                            //永久冻结检测
                            DeviceLockUtil.init(activity);
                        } else {
                            // Analytics is ready but config is not. Only the device info is
                            // prepared, and Unity is not told anything.
                            if (isInitSdkAnalysis) {
                                XlcwAnalytics.getInstance().initDeviceInfo(activity);
                            }
                            XlcwLog.protectedW(TAG, "init -> INIT_SUCCESS quit >> InitConfigState:" + initConfigState + " SDK.getInitState:" + isInitSdkAnalysis);
                        }
                    }
                    break;

                    case 1: { //初始化失败
                        XlcwLog.protectedD(TAG, "init -> INIT_FAIL = " + msg);
                        // The failure message becomes the data string. MsgToUnity omits data when
                        // msg is null or empty.
                        MsgToUnity("OnInit", 1, msg);
                    }
                    break;

                    case 2: { // 初始化服务器成功
                        XlcwLog.privateV(TAG, "initHost -> INIT_HOST_SUCCESS = " + msg + " Bundle >> " + obj);

                        // Defaults to an empty string when the Bundle has no initHostData key, and
                        // in that case OnInitHost is sent without a data field.
                        String initHostData = obj.getString("initHostData", "");
                        MsgToUnity("OnInitHost", 0, initHostData);
                        XlcwEvent.report(currentActivity, 10120);
                    }
                    break;

                    case 3: { // 初始化服务器失败
                        XlcwLog.protectedD(TAG, "initHost -> INIT_HOST_FAIL = " + msg);
                        MsgToUnity("OnInitHost", 1, "");
                    }
                    break;

                    case 4: { // 登录成功
                        XlcwLog.protectedD(TAG, "setListener -> LOGIN_SUCCESS = " + msg + " Bundle >> " + obj);
                        XlcwEvent.report(currentActivity, 10230);

                        // 每个sdk的返回值不一样，这里切换下账号，会用到
                        String sdkId = obj.getString("gameUid", "");
                        String token = obj.getString("gameToken", "");
                        GameRoleInfo.getInstance().setChannelSdkId(sdkId);
                        GameRoleInfo.getInstance().setChannelSdkToken(token);

                        String nickName = obj.getString("nickName", "");
                        String deviceTokens = obj.getString("device_tokens", "");
                        String exData = obj.getString("exData", "");

                        // The id and token are written into GameRoleInfo and then read back, so
                        // the login JSON uses the stored values. An empty id is sent as the
                        // literal string "null". For example, gameUid "" with gameToken "abc"
                        // gives openid "null" and token "abc".
                        sdkId = GameRoleInfo.getInstance().getChannelSdkId();
                        token = GameRoleInfo.getInstance().getChannelSdkToken();

                        data = new JSONObject();
                        try {
                            data.put("openid", TextUtils.isEmpty(sdkId) ? "null" : sdkId);
                            data.put("token", token);
                            data.put("nickname", nickName);
                            data.put("device_tokens", deviceTokens);
                            // The fields from appid onward come from SDK and analytics state, not
                            // from the Bundle, so they are identical for every login on this
                            // install and channel.
                            data.put("appid", XLSDK.getInstance().getGameId());
                            data.put("sub_channel_id", XLSDK.getInstance().getCCHID());
                            data.put("sdktype", XLSDK.getInstance().getSDKType());
                            data.put("channel_id", XLSDK.getInstance().getCurrChannel());
                            data.put("os", XlcwAnalytics.getInstance().getOS());
                            data.put("cp_app_id", XLSDK.getInstance().getAppId());
                            data.put("exdata", exData);


                            // pi and age come straight from the Bundle as strings and default to
                            // empty when the SDK does not supply them.
                            data.put("pi", obj.getString("pi", ""));
                            data.put("age", obj.getString("age", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        XlcwLog.protectedD(TAG, "setListener -> sdkId = " + sdkId + " , token = " + token + " , NickName = " + nickName);

                        // Caching the login JSON lets _againOnLogin replay it later. It passes the
                        // cached text to XLSDK.onResult with code 32, and an empty cache sends
                        // code 33.
                        GameRoleInfo.getInstance().setLoginData(data);
                        MsgToUnity("OnLogin", errorCode, data.toString());
                        XlcwEvent.report(currentActivity, 10240);
                    }
                    break;

                    // Falls into case 5. For example, the replay with no cached data produces
                    // OnLogin with code 1 and data {"msg":"No login data"}.
                    case 33: // 再次登录失败，按登录失败回调
                        XlcwLog.protectedD(TAG, "setListener -> AGAIN_LOGIN_FAIL = " + msg);

                    case 5: { // 登录失败
                        XlcwLog.protectedD(TAG, "setListener -> LOGIN_FAIL = " + msg);
                        // The only login path that sends a non-zero code. The message is wrapped
                        // in a one-key JSON object rather than sent raw.
                        errorCode = 1;

                        data = new JSONObject();
                        try {
                            data.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnLogin", errorCode, data.toString());
                    }
                    break;

                    case 32: { // 再次登录成功
                        XlcwLog.protectedD(TAG, "setListener -> AGAIN_LOGIN_SUCCESS = " + msg);
                        // The msg string is forwarded unchanged. When it comes from _againOnLogin,
                        // it is the cached login JSON that case 4 built earlier.
                        MsgToUnity("OnLogin", 0, msg);
                    }
                    break;

                    //支付
                    case 10: { //支付成功
                        XlcwLog.protectedD(TAG, "setListener -> PAY_SUCCESS = " + msg);
                        MsgToUnity("OnPay", 0, "");
                    }
                    break;

                    case 11: { //支付失败
                        XlcwLog.protectedD(TAG, "setListener -> PAY_FAIL = " + msg);
                        MsgToUnity("OnPay", 1, "");
                    }
                    break;

                    // Always reports success to Unity. openid and token are taken from gameUid and
                    // gameToken and are empty strings when those keys are missing.
                    case 20:{ //绑定账号
                        data = new JSONObject();
                        try {
                            data.put("openid", obj.getString("gameUid", ""));
                            data.put("token", obj.getString("gameToken", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnBindingAccount",0,data.toString());
                    }break;

                    case 8: { //退出登录成功
                        XlcwLog.protectedD(TAG, "setListener -> LOGOUT_SUCCESS = " + msg);
                        MsgToUnity("OnLogout", 0, "");
                    }
                    break;

                    case 9: { //退出登录失败
                        MsgToUnity("OnLogout", 1, "");
                    }
                    break;

                    case 17: { //切换账号成功
                        XlcwLog.protectedD(TAG, "setListener -> SWITCH_SUCCESS = " + msg);
                        MsgToUnity("OnSwitchAccount", 0, "");
                    }
                    break;

                    case 18: { // 切换账号失败
                        XlcwLog.protectedD(TAG, "setListener -> SWITCH_FAILED = " + msg);
                        MsgToUnity("OnSwitchAccount", 1, "");
                    }
                    break;

                    // This empty block has no break, so code 21 runs case 23 and both send
                    // OnRealNameAuth code 0 with the same three fields.
                    case 21: { //通过实名认证
                    }

                    case 23: { //实名切换
                        data = new JSONObject();
                        try {
                            data.put("age", obj.getString("age", ""));
                            data.put("pi", obj.getString("pi", ""));
                            // The token here is read from the gameToken key. Case 29 reads it from
                            // token instead.
                            data.put("token", obj.getString("gameToken", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnRealNameAuth", 0, data.toString());

                    }
                    break;

                    // This empty block falls into case 24, so both failure codes send
                    // OnRealNameAuth code 1 with no data.
                    case 22: { //实名认证失败
                    }

                    case 24: { //实名切换失败
                        MsgToUnity("OnRealNameAuth", 1, "");
                    }
                    break;

                    case 29: { //实名查询成功
                        data = new JSONObject();
                        try {
                            // Bundle.getInt returns 0 when the key is missing or holds another
                            // type. A missing age is therefore sent as "0", and only a negative
                            // value becomes "-1". For example, 18 gives "18" and -5 gives "-1".
                            int age = obj.getInt("age");
                            data.put("age", age >= 0 ? String.valueOf(age) : "-1");
                            data.put("pi", obj.getString("pi", ""));
                            data.put("token", obj.getString("token", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnRealNameCheck", 0, data.toString());
                    }
                    break;

                    case 25: { //截屏回调
                        MsgToUnity("OnScreenCapture", 0, "");
                    }
                    break;

                    case 39: { //申请权限成功
                        MsgToUnity("OnRequestPermission", 0, msg);
                    }
                    break;

                    case 40: { //申请权限失败
                        MsgToUnity("OnRequestPermission", 1, msg);
                    }
                    break;

                    case 38: { //检查权限
                        MsgToUnity("OnCheckPermission", 0, msg);
                    }
                    break;

                    case 26: { //激活权限
                        MsgToUnity("OnActivePermissions", 0, "");
                    }
                    break;

                    case 27: { //激活权限失败
                        MsgToUnity("OnActivePermissions", 1, "");
                    }
                    break;

                    case 28: { //上传crash日志
                        data = new JSONObject();
                        try {
                            data.put("crash_log", obj.getString("crash_log", ""));

                            // The send is inside the try, so if building the JSON fails,
                            // OnUploadCrash is not sent at all.
                            MsgToUnity("OnUploadCrash", 0, data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                    case 30: { //查询产品信息成功
                        data = new JSONObject();
                        try {
                            data.put("products", obj.getString("products", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnQueryProductsInfo", 0, data.toString());
                    }
                    break;

                    case 31: { //查询产品信息失败
                        data = new JSONObject();
                        try {
                            // code and desc are read as strings and default to empty strings when
                            // they are missing from the Bundle.
                            data.put("code", obj.getString("code", ""));
                            data.put("desc", obj.getString("desc", ""));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgToUnity("OnQueryProductsInfo", 1, data.toString());
                    }
                    break;

                    case 34: { //获取问卷场景和状态
                        MsgToUnity("OnIsShowQuestionnaire", 0, "");
                    }
                    break;

                    case 35: { //获取问卷场景和状态,弹不了
                        MsgToUnity("OnIsShowQuestionnaire", 1, "");
                    }
                    break;

                    case 36: { // 扫码登录成功
                        // errorCode is still 0 here because no earlier statement in this callback
                        // set it.
                        MsgToUnity("OnScanQRCodeLogin", errorCode, msg);
                    }
                    break;

                    case 37: { // 扫码登录失败
                        errorCode = 1;
                        MsgToUnity("OnScanQRCodeLogin", errorCode, msg);
                    }
                    break;

                    case 41: { //绑定客户端回调
                        MsgToUnity("OnBindingClient", errorCode, msg);
                    }
                    break;

                    case 42: { // 运营配置参数
                        // An empty or null message counts as failure. For example, msg "" gives
                        // code 1 with no data, while msg "{...}" gives code 0 with that text as
                        // data.
                        errorCode = TextUtils.isEmpty(msg) ? 1 : 0;
                        MsgToUnity("OnConfigOpeInfo", errorCode, msg);
                    }
                    break;

                    case 45: { // 获取 SDK 信息
                        // An empty Bundle reports failure, and the break leaves the switch early.
                        // Otherwise getInt yields 0 for a missing code, and a missing data string
                        // is null, which MsgToUnity treats as no data.
                        if (obj.isEmpty()) {
                            MsgToUnity("OnGetSdkInfo", 1, "");
                            break;
                        }
                        errorCode = obj.getInt("code");
                        String sdkInfo = obj.getString("data");
                        MsgToUnity("OnGetSdkInfo", errorCode, sdkInfo);
                    }
                    break;

                }
            }
        });
    }

    /**
     * 发消息给UNITY
     *
     * @param functionName 方法名，你和Unity约定好的变量
     * @param errorCode    错误吗，你和Unity约定好的变量
     * @param data         json数据，你和Unity约定好的变量
     */
    private void MsgToUnity(String functionName, int errorCode, String data) {
        XlcwLog.privateV(TAG, "MsgToUnity >> functionName:" + functionName + " errorCode:" + errorCode + " data:" + data);

        try {
            // Falls back to GameBridge's handle when setConfig was never called or was given null.
            // The fetched handle is kept for later calls.
            if (msgHandle == null) {
                msgHandle = GameBridge.getSendMsgUnity();
            }

            String sendStr;
            // Null or empty data uses the two-argument ToJson, so the message carries no data
            // field. Any exception, including one from a handle that is still null, is caught and
            // printed so it does not propagate back into the SDK callback.
            if (TextUtils.isEmpty(data)) {
                sendStr = msgHandle.ToJson(functionName, errorCode);
                msgHandle.CallUnity(sendStr);
            } else {
                sendStr = msgHandle.ToJson(functionName, errorCode, data);
                msgHandle.CallUnity(sendStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always returns false.
     */
    @Override
    public boolean _useSelfSDK() {
        XlcwLog.protectedD(TAG, "_useSelfSDK >>");
        return false;
    }

    /**
     * Only logs; nothing is forwarded. _homenetAccount, _flushData, _faceBookLogin,
     * _setSendDataTime, _accountTransfer, _share and _gameCoin likewise only log their input.
     */
    @Override
    public void _showFunShowVip() {
        XlcwLog.protectedD(TAG, "_showFunShowVip >>");
    }

    /**
     * The role JSON is passed unchanged to the plugin's first custom method.
     */
    @Override
    public void _serviceCenter(String roleInfo) {
        XlcwLog.protectedD(TAG, "_serviceCenter >> jsonData:" + roleInfo);
        //渠道自定义接口
        XLUserPlugin.getInstance().customMethodOne(roleInfo);
    }

    @Override
    public void _homenetAccount() {
        XlcwLog.protectedD(TAG, "_homenetAccount >>");
    }

    @Override
    public void _guideToAppStoreReview() {
        XlcwLog.protectedD(TAG, "_guideToAppStoreReview >>");
        XLUserPlugin.getInstance().appReview();
    }

    /**
     * Only the eventName value is taken from the JSON. If the JSON does not parse or the key is
     * missing, the JSONException is printed and the empty default id is still sent to the plugin.
     * The second argument to customEvent is always empty.
     */
    @Override
    public void _customEvent(String eventInfo) {
        XlcwLog.protectedD(TAG, "_customEvent >> 泰国打点统计，eventId=" + eventInfo);
        String eventId = "";
        try {
            JSONObject object = new JSONObject(eventInfo);
            eventId = (String) object.get("eventName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XLUserPlugin.getInstance().customEvent(eventId, "");
    }

    @Override
    public void _initConfigOpeInfo() {
        XlcwLog.protectedD(TAG, "_initConfigOpeInfo >>");
        InitAllConfigInfo.getInstance().initConfigOpeUrl();
    }

    /**
     * Narrows the long version code with intValue, which keeps the low 32 bits. Any exception from
     * AppPackageInfo leaves -1 as the result.
     */
    @Override
    public int _getAppVersionCode() {
        int versionCode = -1;
        try {
            versionCode = Long.valueOf(AppPackageInfo.getVersionCode()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        XlcwLog.privateD(TAG, "_getAppVersionCode >> versionCode:" + versionCode);
        return versionCode;
    }

    /**
     * Reads the sdktype value through PlatFormUtils and parses it as a decimal integer. Any
     * failure, such as a null or non-numeric value, returns 0. For example, "3" gives 3 and "abc"
     * gives 0.
     */
    @Override
    public int _getSdkType() {
        int sdkTypeInt = 0;
        try {
            String sdkType = PlatFormUtils.getValueByName(currentActivity, "sdktype");
            sdkTypeInt = Integer.parseInt(sdkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XlcwLog.privateD(TAG, "_getSdkType >> sdkTypeInt:" + sdkTypeInt);
        return sdkTypeInt;
    }

    /**
     * The JSON goes unchanged to PermissionUtil together with the stored Activity. Listener cases
     * 38, 39 and 40 send the permission results to Unity.
     */
    @Override
    public void _checkPermission(String json) {
        XlcwLog.protectedD(TAG, "_checkPermission >> jsonData:" + json);
        PermissionUtil.checkPermission(currentActivity, json);
    }

    @Override
    public void _requestPermission(String json) {
        XlcwLog.protectedD(TAG, "_requestPermission >> jsonData:" + json);
        PermissionUtil.requestPermission(currentActivity, json);
    }

    @Override
    public void _jumpToAppSettingsPage() {
        XlcwLog.protectedD(TAG, "_jumpToAppSettingsPage >>");
        PermissionUtil.jumpToAppSettingsPage(currentActivity);
    }

    /**
     * Passes the function number through without checking it. _checkFuncSupport below returns the
     * plugin's answer for the same numbers.
     */
    @Override
    public void _callFunction(int function) {
        XlcwLog.protectedD(TAG, "_callFunction >>");
        XLUserPlugin.getInstance().callFunction(function);
    }

    @Override
    public boolean _checkFuncSupport(int function) {
        XlcwLog.protectedD(TAG, "_checkFuncSupport >>");
        return XLUserPlugin.getInstance().checkFuncSupport(function);
    }

    @Override
    public void _bindingClient(int type, String jsonString) {
        XlcwLog.protectedD(TAG, "_bindingClient >> type:" + type + " jsonString:" + jsonString);
        XLUserPlugin.getInstance().bindingClient(type, jsonString);
    }

    @Override
    public void _showDashBoard() {
        XlcwLog.protectedD(TAG, "_showDashBoard >>");
        XLUserPlugin.getInstance().showDashBoard();
    }

    @Override
    public void _customReportEvent(String jsonData) {
        //游戏数据统计 Game data statistics
        XlcwLog.protectedD(TAG, "_customReportEvent >> jsonData:" + jsonData);
        XLAnalyticsPlugin.getInstance().customReportEvent(jsonData);
    }

    @Override
    public void _faceBookFanpage() {
        XlcwLog.protectedD(TAG, "_faceBookFanpage >>");
        XLUserPlugin.getInstance().faceBookFanpage();
    }

    @Override
    public void _callCustomerServiceTools() {
        XlcwLog.protectedD(TAG, "_callCustomerServiceTools >>");
        XLUserPlugin.getInstance().callCustomerServiceTools();
    }

    /**
     * Writes the text to the clipboard with a null label.
     */
    @Override
    public void _writeClipBoard(String text) {
        XlcwLog.protectedD(TAG, "_writeClipBoard >> text:" + text);
        ClipBoardUtils.setPrimaryClip(currentActivity, null, text);
    }

    @Override
    public String _getWelfareInfoUrl() {
        String welfareInfoUrl = InitAllConfigInfo.getInstance().getWelfareInfoUrl();
        XlcwLog.protectedD(TAG, "_getWelfareInfoUrl >> 福利信息地址 welfare_info_url:" + welfareInfoUrl);
        return welfareInfoUrl;
    }

    /**
     * Despite the method name, this returns the simulation pay URL from InitAllConfigInfo.
     */
    @Override
    public String _getWelfareRequestUrl() {
        String payUrl = InitAllConfigInfo.getInstance().getSimulationPayUrl();
        XlcwLog.protectedD(TAG, "_getWelfareRequestUrl >> 福利支付地址 simulationPayUrl:" + payUrl);
        return payUrl;
    }

    @Override
    public void _payofthird() {
        XlcwLog.protectedD(TAG, "_payofthird >>");
        XLUserPlugin.getInstance().payOfThird();
    }

    /**
     * When isSuccess is true, sdkid, token, openid and accId are copied into GameRoleInfo before
     * the plugin is called. Missing keys become empty strings through optString. The raw JSON is
     * forwarded and event 10250 is reported in every case, including when the JSON fails to parse.
     */
    @Override
    public void _tokenVerify(String json) {
        XlcwLog.protectedD(TAG, "_tokenVerify >> jsonData:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optBoolean("isSuccess", false)) {
                XlcwEvent.report(currentActivity, 10260);

                boolean isNewAccount = jsonObject.optBoolean("isNewAccount", false);
                String sdkid = jsonObject.optString("sdkid");
                GameRoleInfo.getInstance().setChannelSdkId(sdkid);
                String token = jsonObject.optString("token");
                GameRoleInfo.getInstance().setChannelSdkToken(token);
                String openid = jsonObject.optString("openid");
                GameRoleInfo.getInstance().setPlatformOpenId(openid);
                String accId = jsonObject.optString("accId");
                GameRoleInfo.getInstance().setGameUserId(accId);

                XlcwLog.protectedD(TAG, "_tokenVerify >> isSuccess:true isNewAccount:" + isNewAccount
                        + " sdkid:" + sdkid + " token:" + token + " openid:" + openid + " accId:" + accId);
            } else {
                XlcwLog.protectedW(TAG, "_tokenVerify >> isSuccess:false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLUserPlugin.getInstance().tokenVerify(json);
        XlcwEvent.report(currentActivity, 10250);
    }

    @Override
    public void _setRealNameMode(int mode) {
        XlcwLog.protectedD(TAG, "_setRealNameMode >> mode:" + mode);
        XLUserPlugin.getInstance().setRealNameMode(mode);
    }

    @Override
    public void _isShowQuestionnaire() {
        XlcwLog.protectedD(TAG, "_isShowQuestionnaire >>");
        XLUserPlugin.getInstance().isShowQuestionnaire();
    }

    @Override
    public void _questionnaire() {
        XlcwLog.protectedD(TAG, "_questionnaire >>");
        XLUserPlugin.getInstance().questionnaire();
    }

    @Override
    public void _closeSocket() {
        XlcwLog.protectedD(TAG, "_closeSocket >>");
        XLUserPlugin.getInstance().closeSocket();
    }

    @Override
    public void _openSocket() {
        XlcwLog.protectedD(TAG, "_openSocket >>");
        XLUserPlugin.getInstance().openSocket();
    }

    /**
     * The plugin's exit is called only when killGame returns false.
     */
    @Override
    public void _killGame() {
        XlcwLog.protectedD(TAG, "_killGame >>");
        if (!XLUserPlugin.getInstance().killGame()) {
            XlcwLog.protectedD(TAG, "_killGame >> exit called");
            XLUserPlugin.getInstance().exit();
        }
    }

    @Override
    public void _netCheck() {
        XlcwLog.protectedD(TAG, "_netCheck >>");
        XLUserPlugin.getInstance().netCheck();
    }

    @Override
    public void _realNameChange() {
        XlcwLog.protectedD(TAG, "_realNameChange >>");
        XLUserPlugin.getInstance().realNameChange();
    }

    @Override
    public void _realNameAuth() {
        XlcwLog.protectedD(TAG, "_realNameAuth >>");
        XLUserPlugin.getInstance().realNameAuth();
    }

    @Override
    public void _fbFans() {
        XlcwLog.protectedD(TAG, "_fbFans >>");
        XLUserPlugin.getInstance().fbFans();
    }

    /**
     * The role id and level come from GameRoleInfo, so they reflect the last role data stored
     * there rather than anything passed from Unity.
     */
    @Override
    public void _correlationPhone() {
        XlcwLog.protectedD(TAG, "_correlationPhone >>");
        XLUserPlugin.getInstance().correlationPhone(GameRoleInfo.getInstance().getRoleId(), GameRoleInfo.getInstance().getRoleLevel());
    }

    @Override
    public void _checkRealName() {
        XlcwLog.protectedD(TAG, "_checkRealName >>");
        XLUserPlugin.getInstance().checkRealName();
    }

    @Override
    public void _activePermissions(String json) {
        XlcwLog.protectedD(TAG, "_activePermissions >> jsonData:" + json);
        XLUserPlugin.getInstance()._activePermissions(json);
    }

    @Override
    public void _flushData() {
        XlcwLog.protectedD(TAG, "_flushData >>");
    }

    /**
     * Always returns true, whatever type is given.
     */
    @Override
    public boolean _apiAvailable(int type) {
        XlcwLog.protectedD(TAG, "_apiAvailable >> type:" + type);
        return true;
    }

    @Override
    public void _exitDialog() {
        XlcwLog.protectedD(TAG, "_exitDialog >>");
        XLUserPlugin.getInstance().exitDialog();
    }

    @Override
    public void _faceBookLogin() {
        XlcwLog.protectedD(TAG, "_faceBookLogin >>");
    }

    @Override
    public void _setSendDataTime(int time) {
        XlcwLog.protectedD(TAG, "_setSendDataTime >> time:" + time);
    }

    @Override
    public void _switchUser() {
        XlcwLog.protectedD(TAG, "_switchUser >>");
        XLUserPlugin.getInstance().switchAccount();
    }

    @Override
    public void _accountTransfer(String json) {
        XlcwLog.protectedD(TAG, "_accountTransfer >> jsonData:" + json);
    }

    @Override
    public void _share(String json) {
        XlcwLog.protectedD(TAG, "_share >> jsonData:" + json);
    }

    /**
     * Reports event 10150 on every call, not only the first, so repeated lookups produce repeated
     * events. _getVerUpdateUrl and _getLoginNotice behave the same with their own event numbers.
     */
    @Override
    public String _getPlayingDownLoadUrl() {
        String playingUrl = InitAllConfigInfo.getInstance().getWhilePlayingUrl();
        XlcwLog.protectedD(TAG, "_getPlayingDownLoadUrl >> 边玩边下地址 WhilePlayingUrl:" + playingUrl);
        XlcwEvent.report(currentActivity, 10150);
        return playingUrl;
    }

    @Override
    public String _getCustomerServiceUrl() {
        String url = InitAllConfigInfo.getInstance().getCustomerServiceUrl();
        XlcwLog.protectedD(TAG, "_getCustomerServiceUrl -> 客服地址 CustomerServiceUrl:" + url);
        return url;
    }

    @Override
    public String _getVerUpdateUrl() {
        String verUpdate = InitAllConfigInfo.getInstance().getResUpdateUrl();
        XlcwLog.protectedD(TAG, "_getVerUpdateUrl >> 热更地址 ResUpdateUrl:" + verUpdate);
        XlcwEvent.report(currentActivity, 10140);
        return verUpdate;
    }

    @Override
    public String _getLoginNotice() {
        String loginNotice = InitAllConfigInfo.getInstance().getLoginNoticeUrl();
        XlcwLog.protectedD(TAG, "_getLoginNotice >> 登录公告 LoginNoticeUrl:" + loginNotice);
        XlcwEvent.report(currentActivity, 10130);
        return loginNotice;
    }

    @Override
    public String _getPayNotifyEnv() {
        String notifyEnv = InitAllConfigInfo.getInstance().getPayNotifyEnv();
        XlcwLog.protectedD(TAG, "_getPayNotifyEnv >> 支付通知地址 PayNotifyEnv:" + notifyEnv);
        return notifyEnv;
    }

    @Override
    public String _getGateWay2Url() {
        String url = InitAllConfigInfo.getInstance().getGateWay2Url();
        XlcwLog.protectedD(TAG, "_getGateWayUrl >> 网关2地址 GateWay2Url:" + url);
        return url;
    }

    @Override
    public String _getGateWayUrl() {
        String url = InitAllConfigInfo.getInstance().getGateWayUrl();
        XlcwLog.protectedD(TAG, "_getGateWayUrl >> 网关地址 GateWayUrl:" + url);
        return url;
    }

    /**
     * Always returns an empty string, as does _getRadioRoomId below.
     */
    @Override
    public String _getRadioImRoomId() {
        String im = "";
        XlcwLog.protectedD(TAG, "_getRadioImRoomId >> radioImRoomId:" + im);
        return im;
    }

    @Override
    public String _getRadioRoomId() {
        String room = "";
        XlcwLog.protectedD(TAG, "_getRadioRoomId >> radioRoomId:" + room);
        return room;
    }

    @Override
    public String _getAppId() {
        String appID = XLSDK.getInstance().getAppId();
        XlcwLog.privateD(TAG, "_getAppId >> appID:" + appID);
        return appID;
    }

    /**
     * Starts from an empty object, lets the channel plugin fill it, and then passes the result to
     * analytics. If a step throws, the object from the last completed step is returned, and if the
     * first step fails, the result is {}.
     */
    @Override
    public String _getBaseJson() {
        JSONObject object = new JSONObject();
        try {
            object = XLUserPlugin.getInstance().getChannelData(object);
            object = XlcwAnalytics.getInstance().getBaseJsonObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String baseJson = object.toString();
        XlcwLog.privateD(TAG, "_getBaseJson >> getBaseJson:" + baseJson);
        return baseJson;
    }

    @Override
    public void _gameCoin(String json) {
        XlcwLog.protectedD(TAG, "_gameCoin >> jsonData:" + json);
    }

    /**
     * The isSelfSDK flag selects the route. {"isSelfSDK":true} goes to XlcwAnalytics, while a
     * missing or false flag goes to the analytics plugin, which receives the full original JSON.
     * JSON that does not parse drops the event.
     */
    @Override
    public void _gameEvent(String json) {
        //游戏数据统计 Game data statistics
        XlcwLog.protectedD(TAG, "_gameEvent >> jsonData:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            //isSelfSDK 为 true 时走自研统计，否则走渠道统计插件
            if (jsonObject.optBoolean("isSelfSDK", false)) {
                XlcwAnalytics.getInstance().gameEvent(json);
            } else {
                XLAnalyticsPlugin.getInstance().gameEvent(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String _getAppKey() {
        String appKey = XLSDK.getInstance().getAppKey();
        XlcwLog.privateD(TAG, "_getAppKey >> appKey:" + appKey);
        return appKey;
    }

    @Override
    public String _getDeviceId() {
        String uuid = XlcwAnalytics.getInstance().getUUID();
        XlcwLog.privateD(TAG, "_getDeviceId >> uuid:" + uuid);
        return uuid;
    }

    @Override
    public String _getOs() {
        String os = XlcwAnalytics.getInstance().getOS();
        XlcwLog.privateD(TAG, "_getOs >> os:" + os);
        return os;
    }

    @Override
    public String _getFirstOpenServerTime() {
        String firstTime = InitAllConfigInfo.getInstance().getFirstOpenServerTime();
        XlcwLog.protectedD(TAG, "_getFirstOpenServerTime >> 首发开服时间 firstOpenServerTime:" + firstTime);
        return firstTime;
    }

    /**
     * The log shows only "***" or an empty string in place of the secret, but the real value is
     * still returned to the caller.
     */
    @Override
    public String _getAppSecret() {
        String appSecret = XLSDK.getInstance().getAppSecret();
        XlcwLog.privateD(TAG, "_getAppSecret >> appSecret:" + (TextUtils.isEmpty(appSecret) ? "" : "***"));
        return appSecret;
    }

    @Override
    public String _getAppVersionName() {
        String versionName = AppPackageInfo.getVersionName();
        XlcwLog.privateD(TAG, "_getAppVersionName >> versionName:" + versionName);
        return versionName;
    }

    @Override
    public String _getCCHId() {
        String cchid = XLSDK.getInstance().getCCHID();
        XlcwLog.privateD(TAG, "_getCCHId >> cchid:" + cchid);
        return cchid;
    }

    @Override
    public String _getGameId() {
        String gameID = XLSDK.getInstance().getGameId();
        XlcwLog.privateD(TAG, "_getGameId >> gameID:" + gameID);
        return gameID;
    }

    @Override
    public String _getChannelId() {
        String channelID = XLSDK.getInstance().getCurrChannel();
        XlcwLog.privateD(TAG, "_getChannelId >> currChannel:" + channelID);
        return channelID;
    }

    @Override
    public String _getImei() {
        String imei = XlcwAnalytics.getInstance().getImei();
        XlcwLog.privateD(TAG, "_getImei >> imei:" + imei);
        return imei;
    }

    @Override
    public void _userCenter() {
        XlcwLog.protectedD(TAG, "_userCenter >>");
        XLUserPlugin.getInstance().showAccountCenter();
    }

    @Override
    public void _reportDeviceInfo(String json) {
        XlcwLog.protectedD(TAG, "_reportDeviceInfo >> jsonData:" + json);
        XlcwAnalytics.getInstance().reportDeviceInfo(json);
        XlcwEvent.report(currentActivity, 10220);
    }

    /**
     * Starts the plugin login, reports event 10210 and runs a device-lock check. The login outcome
     * arrives later through listener codes 4 and 5.
     */
    @Override
    public void _login() {
        XlcwLog.protectedD(TAG, "_login >>");
        XLUserPlugin.getInstance().login();
        XlcwEvent.report(currentActivity, 10210);
        DeviceLockUtil.check(currentActivity);
    }

    /**
     * The cached text is whatever case 4 stored. For example, after a successful login, Unity
     * receives OnLogin code 0 with that same JSON again, and before any login it receives code 1
     * with {"msg":"No login data"}.
     */
    @Override
    public void _againOnLogin() {
        String loginData = GameRoleInfo.getInstance().getLoginData();
        XlcwLog.protectedD(TAG, "_againOnLogin >> loginData:" + loginData);
        // 用缓存的登录数据回调再次登录结果
        if (TextUtils.isEmpty(loginData)) {
            XLSDK.getInstance().onResult(33, "No login data");
        } else {
            XLSDK.getInstance().onResult(32, loginData);
        }
    }

    /**
     * Splits the JSON into type and params, both defaulting to empty. When params is a nested
     * object, optString returns its JSON text. A parse failure means the plugin is not called.
     */
    @Override
    public void _onClickUIToSDK(String json) {
        XlcwLog.protectedD(TAG, "_onClickUIToSDK >> jsonData:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type", "");
            String params = jsonObject.optString("params", "");
            XLUserPlugin.getInstance().onClickUIToSDK(type, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RoleJsonData.newBuild is used only to build a log line, and the raw JSON is forwarded
     * unchanged.
     */
    @Override
    public void _enterServer(String json) {
        XlcwLog.protectedD(TAG, "_enterServer >> jsonData:" + json);
        XlcwLog.protectedD(TAG, "_enterServer >> RoleJsonData:" + RoleJsonData.newBuild(json));
        XLUserPlugin.getInstance().enterServer(json);

        XlcwEvent.report(currentActivity, 10310);
    }

    /**
     * serverId and serverName from GameRoleInfo are added and overwrite any keys with the same
     * names sent by Unity. If the JSON does not parse, createRole is skipped but event 10320 is
     * still reported.
     */
    @Override
    public void _createRole(String json) {
        XlcwLog.protectedD(TAG, "_createRole >> jsonData:" + json);
        XlcwLog.protectedD(TAG, "_createRole >> RoleJsonData:" + RoleJsonData.newBuild(json));
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("serverId", GameRoleInfo.getInstance().getServerId());
            jsonObject.put("serverName", GameRoleInfo.getInstance().getServerName());
            XLUserPlugin.getInstance().createRole(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XlcwEvent.report(currentActivity, 10320);
    }

    @Override
    public void _logout() {
        XlcwLog.protectedD(TAG, "_logout >>");
        XLUserPlugin.getInstance().logout();
    }

    /**
     * Forwards the JSON unchanged and then runs a device-lock check. The rename and upgrade
     * methods below follow the same pattern.
     */
    @Override
    public void _roleHeartBeat(String json) {
        XlcwLog.protectedD(TAG, "_roleHeartBeat >> jsonData:" + json);
        XlcwLog.protectedD(TAG, "_roleHeartBeat >> RoleJsonData:" + RoleJsonData.newBuild(json));
        XLUserPlugin.getInstance().roleHeartBeat(json);
        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _roleRename(String json) {
        XlcwLog.protectedD(TAG, "_roleRename >> jsonData:" + json);
        XlcwLog.protectedD(TAG, "_roleRename >> RoleJsonData:" + RoleJsonData.newBuild(json));
        XLUserPlugin.getInstance().roleRename(json);
        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _roleUpgrade(String json) {
        XlcwLog.protectedD(TAG, "_roleUpgrade >> jsonData:" + json);
        XlcwLog.protectedD(TAG, "_roleUpgrade >> RoleJsonData:" + RoleJsonData.newBuild(json));
        XLUserPlugin.getInstance().roleGradeUp(json);
        DeviceLockUtil.check(currentActivity);
    }

    /**
     * Calls the static setBuglyUserId through reflection, so the helper class needs to exist only
     * at runtime. Catching NoClassDefFoundError as well means a missing helper module only
     * produces a log line.
     */
    @Override
    public void _setBuglyUserId(String buglyUserId) {
        XlcwLog.protectedD(TAG, "_setBuglyUserId >> buglyUsersId:" + buglyUserId);
        // Bugly 模块可能未接入，通过反射调用
        try {
            Class.forName("com.mitanix.bugly.BuglyCrashHelper").getDeclaredMethod("setBuglyUserId", String.class)
                    .invoke(null, buglyUserId);
        } catch (Exception | NoClassDefFoundError e) {
            XlcwLog.protectedE(TAG, "_setBuglyUserId >> " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void _pay(String payInfo) {
        XlcwLog.protectedD(TAG, "_pay >> jsonData:" + payInfo);
        PayParams payParams = new PayParams();
        Gson gson = new Gson();
        // Fields absent from the JSON keep their Java defaults in PayJsonData, for example price 0
        // or a null id.
        PayJsonData payJsonData = gson.fromJson(payInfo, PayJsonData.class);

        XlcwLog.protectedD(TAG, "_pay >> PayJsonData:" + payJsonData.toString());

        // The standard order map. Every value is a string, because the map is both signed and
        // serialised as JSON.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pay_notify_env", InitAllConfigInfo.getInstance().getPayNotifyEnv());
        map.put("app_id", XLSDK.getInstance().getGameId());
        map.put("channel_id", XLSDK.getInstance().getCurrChannel());
        map.put("sub_chan_merchant", XLSDK.getInstance().getCCHID());
        map.put("os", XlcwAnalytics.getInstance().getOS());
        map.put("uuid", GameRoleInfo.getInstance().getDeviceUUID());
        map.put("account_id", GameRoleInfo.getInstance().getChannelSdkId());

        int price = payJsonData.getPrice();
        int currencyConversionMultiple = XLPayPlugin.getInstance().getCurrencyConversionMultiple();
        XlcwLog.protectedD(TAG, "_pay >> getCurrencyConversionMultiple:" + currencyConversionMultiple);
        // The price is scaled by the pay plugin's multiple in int arithmetic. For example, price 6
        // with multiple 100 gives amount "600".
        int amount = currencyConversionMultiple * price;
        map.put("amount", "" + amount);
        map.put("device", XlcwAnalytics.getInstance().getDeviceModel());
        map.put("game_version", payJsonData.getVersion());
        map.put("item_id", payJsonData.getGoodId());
        map.put("item_name", payJsonData.getProductName());
        map.put("order_type", "1");
        map.put("role_id", payJsonData.getRoleId());
        map.put("role_name", payJsonData.getRoleName());
        map.put("zone_id", GameRoleInfo.getInstance().getZoneId());
        map.put("server_id", GameRoleInfo.getInstance().getServerId());
        map.put("server_name", GameRoleInfo.getInstance().getServerName());
        map.put("extra_data", payJsonData.getExtBase());

        map.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());
        // Unix time in whole seconds.
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("android_id", XlcwAnalytics.getInstance().getAndroidId());
        map.put("oaid", XlcwAnalytics.getInstance().getOaid());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("depot_version", "null");
        map.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
        map.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
        map.put("app_version_code", "" + AppPackageInfo.getVersionCode());
        map.put("app_version_name", AppPackageInfo.getVersionName());
        map.put("app_package_name", AppPackageInfo.getPackageName());
        map.put("is_generate_sign", XLSDK.getInstance().isSDKSign());
        // The value from preSign is an empty string when the JSON fails to parse, so the filter
        // below then drops it.
        map.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), payInfo));

        // The keys are copied to an array first, so removing entries does not modify the map while
        // it is being iterated. Null or empty values are dropped before signing, so they are
        // neither sent nor part of the signature. For example, an empty oaid disappears from both.
        String[] keyset = map.keySet().toArray(new String[0]);
        for (String key : keyset) {
            if (TextUtils.isEmpty(map.get(key))) {
                XlcwLog.protectedW(TAG, "_pay -> 移除下单空值 >> key:" + key + " remove:" + map.remove(key));
            }
        }

        // The signature is computed over the filtered map with the app secret and added last, so
        // it is not part of its own input.
        map.put("sign", Md5Encrypt.createSign(map, XLSDK.getInstance().getAppSecret()));

        JSONObject orderJson = new JSONObject(map);
        String channel = XLSDK.getInstance().getCurrChannel();
        // Channel V1001 discards the map built above and sends the separately built and signed map
        // from buildV1001Par.
        if (channel.equals("V1001")) {
            XlcwLog.protectedI(TAG, "_pay -> 越南渠道，使用特殊的支付参数...");
            orderJson = new JSONObject(buildV1001Par(payInfo, payJsonData));
        }

        XlcwLog.protectedI(TAG, "_pay -> 创建本地订单请求：" + orderJson.toString());
        // The reply body is used directly. Its text is either parsed as OrderBean or shown in the
        // toast.
        String orderResponse = HttpUtil.HttpPostByJson(InitAllConfigInfo.getInstance().getGenerateOrderUrl(), orderJson.toString());
        XlcwLog.protectedI(TAG, "_pay -> 创建本地订单响应：" + orderResponse);
        OrderBean orderBean = null;
        try {
            orderBean = new Gson().fromJson(orderResponse, OrderBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Status 0 is the only success value. Any other status, or a failed request (an empty or
        // non-JSON reply), shows the server's message or reply and does not start the pay plugin.
        if (orderBean != null && orderBean.getStatus() == 0) {
            // On this path data is read without a null check, so a status-0 reply must include
            // data.
            XlcwLog.protectedI(TAG, "_pay -> 服务器返回的订单号：" + orderBean.getData().getOrder_id());
            XlcwLog.protectedI(TAG, "_pay -> 服务器返回的签名：" + orderBean.getData().getSign());

            payParams.setOrderID(orderBean.getData().getOrder_id());
            payParams.setSign(orderBean.getData().getSign());

            payParams.setGoodId(payJsonData.getGoodId());
            payParams.setPackageName(AppPackageInfo.getPackageName());
            payParams.setAccountUid(GameRoleInfo.getInstance().getChannelSdkId());
            payParams.setRoleName(payJsonData.getRoleName());
            // The plugin receives the unscaled price, while the order sent the scaled amount. With
            // the example above, the plugin gets 6 and the server got 600.
            payParams.setPrice(price);
            // productNumber must be a decimal integer string, because parseInt throws otherwise
            // and the exception escapes _pay after the order has already been created.
            payParams.setBuyNum(Integer.parseInt(payJsonData.getProductNumber()));//一次购买的数量
            payParams.setZoneId(GameRoleInfo.getInstance().getZoneId());//游戏大区id
            payParams.setServerId(GameRoleInfo.getInstance().getServerId());//角色所在的区服id
            payParams.setServerName(GameRoleInfo.getInstance().getServerName());//角色所在的区服名字
            payParams.setRoleLevel(payJsonData.getRoleLevel());//角色等级
            payParams.setRoleId(payJsonData.getRoleId());//角色id
            payParams.setProductId(payJsonData.getProductId());//商品id
            payParams.setProductName(payJsonData.getProductName());//商品名字
            payParams.setProductDesc(payJsonData.getProductDesc());//商品描述
            payParams.setVip(payJsonData.getVipLevel());//角色vip等级
            // The extension field carries the game id rather than any value from Unity.
            payParams.setExtension(XLSDK.getInstance().getGameId());//透传字段
            payParams.setPayNotifyUrl("");
            XLPayPlugin.getInstance().pay(payParams);

            // Runs after the pay plugin has started and only logs a debug tip, so it cannot stop a
            // payment.
            checkPayParams(price, amount, payJsonData.getGoodId());

            DeviceLockUtil.check(currentActivity);
        } else {
            // Shows the server's message when the reply parsed, otherwise the raw reply text,
            // which may be empty.
            Toast.makeText(currentActivity, orderBean != null ? orderBean.getMessage() : orderResponse, Toast.LENGTH_SHORT).show();
            XlcwLog.protectedI(TAG, "_pay -> 创建订单失败：" + orderResponse);
        }
    }

    /**
     * Marks a debug tip when price or amount is 0 or less, or goodId is empty. For example, price
     * 0 gives amount 0 and triggers the tip.
     */
    private void checkPayParams(int price, int amount, String goodId) {
        if (price <= 0 || amount <= 0 || TextUtils.isEmpty(goodId)) {
            XlcwLog.markDebugTips(TAG, "_pay [!!!] checkPayParams -> "
                    + "price:" + price
                    + " amount:" + amount
                    + " goodId:" + goodId
            );
        }
    }

    /**
     * Builds a smaller field set for channel V1001. Here amount is price × 100 regardless of the
     * plugin multiple, so 6 gives "600". Empty values are not removed before createSign in this
     * map.
     */
    private HashMap<String, String> buildV1001Par(String gameParam, PayJsonData payJsonData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_notify_env", InitAllConfigInfo.getInstance().getPayNotifyEnv());
        map.put("app_id", XLSDK.getInstance().getGameId());
        map.put("channel_id", XLSDK.getInstance().getCurrChannel());
        map.put("account_id", GameRoleInfo.getInstance().getChannelSdkId());
        map.put("amount", String.valueOf(payJsonData.getPrice() * 100));
        map.put("item_id", payJsonData.getGoodId());
        map.put("item_name", payJsonData.getProductName());
        map.put("order_type", "1");
        map.put("role_id", payJsonData.getRoleId());
        map.put("role_name", payJsonData.getRoleName());
        map.put("server_id", GameRoleInfo.getInstance().getServerId());
        map.put("xlcw_sdk_type", XLSDK.getInstance().getSDKType());
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("android_id", XlcwAnalytics.getInstance().getAndroidId());
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("depot_version", "null");
        map.put("language", LanguageUtils.getLocaleDefaultToLowerCase());
        map.put("language_code", LanguageUtils.getFirstSystemLanguageCode());
        map.put("app_version_code", "" + AppPackageInfo.getVersionCode());
        map.put("app_version_name", AppPackageInfo.getVersionName());
        map.put("app_package_name", AppPackageInfo.getPackageName());
        map.put("is_generate_sign", XLSDK.getInstance().isSDKSign());
        map.put("generate_params", preSign(XLSDK.getInstance().getCurrChannel(), gameParam));
        map.put("sign", Md5Encrypt.createSign(map, XLSDK.getInstance().getAppSecret()));
        return map;
    }

    /**
     * Adds serverId and serverName from GameRoleInfo before calling enterGame, as _createRole
     * does. A parse failure skips enterGame, but the event and the device-lock check still run.
     */
    @Override
    public void _startGame(String jsonData) {
        XlcwLog.protectedD(TAG, "_startGame >> jsonData:" + jsonData);
        XlcwLog.protectedD(TAG, "_startGame >> RoleJsonData:" + RoleJsonData.newBuild(jsonData));
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonObject.put("serverId", GameRoleInfo.getInstance().getServerId());
            jsonObject.put("serverName", GameRoleInfo.getInstance().getServerName());
            XLUserPlugin.getInstance().enterGame(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        XlcwLog.protectedD(TAG, "_startGame >> " + GameRoleInfo.getInstance().toString());

        XlcwEvent.report(currentActivity, 10330);
        DeviceLockUtil.check(currentActivity);
    }

    @Override
    public void _startLoadingUI() {
        XlcwLog.protectedD(TAG, "_startLoadingUI >>");
        XLAnalyticsPlugin.getInstance().start();
    }

    /**
     * The product ids are the top-level keys of the JSON object, and their values are ignored. For
     * example, {"gem_60":1,"gem_300":1} gives [gem_60, gem_300] in iterator order. Invalid JSON
     * still sends an empty list to queryProducts.
     */
    @Override
    public void _queryProducts(String products) {
        XlcwLog.protectedD(TAG, "_queryProducts >> jsonData:" + products);

        ArrayList<String> productIdList = new ArrayList<>();
        try {
            JSONObject productJson = new JSONObject(products);
            Iterator<String> keys = productJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key)) continue;
                productIdList.add(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XlcwLog.protectedD(TAG, "_queryProducts >> productIdList:" + productIdList);
        XLPayPlugin.getInstance().queryProducts(productIdList);
    }

    @Override
    public void _callOrderInfo(String data) {
        XlcwLog.protectedD(TAG, "_callOrderInfo >> orderInfoJson:" + data);
        XLPayPlugin.getInstance().callOrderInfo(data);
    }

    /**
     * Takes up to two URLs joined by ';'. A download happens only when checkPushVersion returns
     * false. The second part is read only when the first download comes back empty. The result is
     * the downloaded text, or empty when the input is empty, the check passes or both downloads
     * fail.
     */
    public String shouldDownLoad(String getUrlPar) {
        String result = "";

        if (TextUtils.isEmpty(getUrlPar)) {
            return "";
        }

        String[] splitPushUrls = getUrlPar.split(";");

        // 先从第一个接口取推送地址，请求失败再从第二个接口拉取
        if (!SDKTools.checkPushVersion(currentActivity, splitPushUrls[0], "pushVersion", Constants.PUSHVERSIONVALUE)) {
            result = HttpUtils.downLoadJsonToDisk(splitPushUrls[0], SDKTools.saveFilePath(currentActivity), "pushInfo.json");
            //请求下来的推送地址为空
            if (TextUtils.isEmpty(result)) {
                result = HttpUtils.downLoadJsonToDisk(splitPushUrls[1], SDKTools.saveFilePath(currentActivity), "pushInfo.json");
                //第二个地址也请求错误，本地保存一下新的版本号，第二次不请求
                if (TextUtils.isEmpty(result)) {
                    SDKTools.setSpParam(currentActivity, "pushVersion", Constants.PUSHVERSIONVALUE);
                }
            }
        }

        return result;
    }

    /**
     * Builds the generate_params value for the order. Only channel b2011 fills fields; b2012,
     * b2013 and every other channel give "{}". For example, {"productNumber":"60","price":6} gives
     * game_money "60" and money "6", since optString turns numbers into text. JSON that does not
     * parse leaves the result as an empty string.
     */
    private String preSign(String currChannel, String json) {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject payInfo = new JSONObject();
            switch (currChannel) {
                case "b2011":
                    // b2011 渠道预签名参数
                    try {
                        payInfo.put("game_money", jsonObject.optString("productNumber"));
                        payInfo.put("money", jsonObject.optString("price"));
                        payInfo.put("notify_url", "");
                        payInfo.put("out_trade_no", "test");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "b2012":
                    XlcwLog.protectedD(TAG, "preSign -> 这是字符串b2012");
                    break;
                case "b2013":
                    XlcwLog.protectedD(TAG, "preSign -> 这是字符串b2013");
                    break;
            }

            data = payInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

}
