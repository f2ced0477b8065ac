/*
 * Wraps one IUser implementation behind a process-wide singleton and forwards account, role,
 * social, real-name and custom calls to it. init() must run first: it asks PluginFactory for a
 * plugin of IUser.PLUGIN_TYPE and, when that yields null, falls back to a SimpleDefaultUser. Until
 * init() has run, userPlugin stays null and each forwarding method returns without effect, giving
 * false for the boolean queries and the caller's own object from getChannelData. Each forwarding
 * method logs its name through XlcwLog.privateV, sometimes with its arguments, and then delegates.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultUser;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONObject;

/**
 * Holds no state beyond the delegate, so its behaviour depends on which IUser init() installed.
 */
public class XLUserPlugin {
    /**
     * Created lazily by getInstance() and null until its first call.
     */
    private static XLUserPlugin instance = null;
    /**
     * Log tag passed to each XlcwLog call in this class.
     */
    private static final String TAG = "XLUserPlugin";
    /**
     * Target of all forwarded calls; null before init(), and once init() returns without throwing,
     * it holds either the factory's plugin or the fallback.
     */
    private IUser userPlugin;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static XLUserPlugin getInstance() {
        if (instance == null)
            instance = new XLUserPlugin();

        return instance;
    }

    /**
     * Private, so getInstance() is the only way to obtain an instance.
     */
    private XLUserPlugin() {
    }

    /**
     * Calling this again re-queries PluginFactory and replaces the current delegate.
     */
    public void init() {
        // 1 selects the user plugin
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        XlcwLog.privateD(TAG, "init >> userPlugin = " + userPlugin);
        // A plugin supplied by the factory takes priority, so the fallback below runs only when
        // the factory returned null.
        if (null != userPlugin)
            return;

        // The fallback is built with the activity XLSDK holds at this moment.
        userPlugin = new SimpleDefaultUser(XLSDK.getInstance().getActivity());
    }


    public void FBLogin() {
        // Same guard as every forwarding method: before init() the call is dropped silently.
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "FBLogin >> ");
        userPlugin.FBLogin();
    }

    /**
     * Passes data unchanged to the delegate's activePermissions, whose name lacks the underscore.
     */
    public void _activePermissions(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "_activePermissions >> data:" + data);
        userPlugin.activePermissions(data);
    }

    public void appReview() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "appReview >> ");
        userPlugin.appReview();
    }

    /**
     * type and jsonString are forwarded untouched; what they mean is up to the IUser
     * implementation.
     */
    public void bindingClient(int type, String jsonString) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "bindingClient >> type:" + type + " jsonString:" + jsonString);
        userPlugin.bindingClient(type, jsonString);
    }

    public void callCustomerServiceTools() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "callCustomerServiceTools >> ");
        userPlugin.callCustomerServiceTools();
    }

    /**
     * Only the method name is logged, not the function code, which the delegate interprets.
     */
    public void callFunction(int function) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "callFunction >> ");
        userPlugin.callFunction(function);
    }

    /**
     * Returns false before init(), so a caller cannot tell an unsupported function from a missing
     * delegate.
     */
    public boolean checkFuncSupport(int function) {
        if (null == userPlugin)
            return false;

        XlcwLog.privateV(TAG, "checkFuncSupport >> ");
        return userPlugin.checkFuncSupport(function);
    }

    public void checkRealName() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "checkRealName >> ");
        userPlugin.checkRealName();
    }

    public void closeSocket() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "closeSocket >> ");
        userPlugin.closeSocket();
    }

    public void correlationPhone(String id, String level) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "correlationPhone >> id:" + id + " level:" + level);
        userPlugin.correlationPhone(id, level);
    }

    public void createRole(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "createRole >> data:" + data);
        userPlugin.createRole(data);
    }

    public void customEvent(String eventId, String jsonData) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "customEvent >> eventId:" + eventId + " jsonData:" + jsonData);
        userPlugin.customEvent(eventId, jsonData);
    }

    /**
     * Each customMethod wrapper forwards its single string to the delegate method of the same
     * name.
     */
    public void customMethodFour(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "customMethodFour >> data:" + data);
        userPlugin.customMethodFour(data);
    }

    public void customMethodOne(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "customMethodOne >> data:" + data);
        userPlugin.customMethodOne(data);
    }

    public void customMethodThree(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "customMethodThree >> data:" + data);
        userPlugin.customMethodThree(data);
    }

    public void customMethodTwo(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "customMethodTwo >> data:" + data);
        userPlugin.customMethodTwo(data);
    }

    /**
     * Forwards data as received; no parsing or validation happens in this class.
     */
    public void enterGame(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "enterGame >> data:" + data);
        userPlugin.enterGame(data);
    }


    public void enterServer(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "enterServer >> data:" + data);
        userPlugin.enterServer(data);
    }


    /**
     * exit and exitDialog reach separate delegate methods; this class does not link them.
     */
    public void exit() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "exit >> ");
        userPlugin.exit();
    }

    public void exitDialog() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "exitDialog >> ");
        userPlugin.exitDialog();
    }


    public void faceBookFanpage() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "faceBookFanpage >> ");
        userPlugin.faceBookFanpage();
    }

    public void fbFans() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "fbFans >> ");
        userPlugin.fbFans();
    }

    /**
     * Without a delegate it returns the argument itself rather than null; for example,
     * getChannelData(obj) before init() gives back obj.
     */
    public JSONObject getChannelData(JSONObject jsonObject) {
        if (null == userPlugin)
            return jsonObject;

        XlcwLog.privateV(TAG, "getChannelData >> jsonObject:" + jsonObject);
        return userPlugin.getChannelData(jsonObject);
    }

    public void isShowQuestionnaire() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "isShowQuestionnaire >> ");
        userPlugin.isShowQuestionnaire();
    }

    /**
     * Returns false when no delegate exists; otherwise it returns the delegate's answer as it
     * stands.
     */
    public boolean killGame() {
        if (null == userPlugin)
            return false;

        XlcwLog.privateV(TAG, "killGame >> ");
        return userPlugin.killGame();
    }

    public void login() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "login >> ");
        userPlugin.login();
    }

    /**
     * This overload calls loginCustom on the delegate, not login, and passes customData along.
     */
    public void login(String customData) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "login >> customData:" + customData);
        userPlugin.loginCustom(customData);
    }

    public void logout() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "logout >> ");
        userPlugin.logout();
    }

    public void netCheck() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "netCheck >> ");
        userPlugin.netCheck();
    }

    public void onClickUIToSDK(String type, String param) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "onClickUIToSDK >> type:" + type + " param:" + param);
        userPlugin.onClickUIToSDK(type, param);
    }

    /**
     * Neither openSocket nor closeSocket tracks whether a socket is open here, so repeated calls
     * all reach the delegate.
     */
    public void openSocket() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "openSocket >> ");
        userPlugin.openSocket();
    }

    public void payOfThird() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "payOfThird >> ");
        userPlugin.payOfThird();
    }

    public void questionnaire() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "questionnaire >> ");
        userPlugin.questionnaire();
    }

    public void realNameAuth() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "realNameAuth >> ");
        userPlugin.realNameAuth();
    }

    public void realNameChange() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "realNameChange >> ");
        userPlugin.realNameChange();
    }

    public void refreshToken() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "refreshToken >> ");
        userPlugin.refreshToken();
    }

    /**
     * Only the method name is logged; data reaches the delegate but not the log, as in
     * roleHeartBeat and roleRename below.
     */
    public void roleGradeUp(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "roleGradeUp >> ");
        userPlugin.roleGradeUp(data);
    }

    public void roleHeartBeat(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "roleHeartBeat >> ");
        userPlugin.roleHeartBeat(data);
    }

    public void roleRename(String data) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "roleRename >> ");
        userPlugin.roleRename(data);
    }

    /**
     * mode is forwarded with no range check.
     */
    public void setRealNameMode(int mode) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "setRealNameMode >> mode:" + mode);
        userPlugin.setRealNameMode(mode);
    }

    public void showAccountCenter() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "showAccountCenter >> ");
        userPlugin.showAccountCenter();
    }

    public void showDashBoard() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "showDashBoard >> ");
        userPlugin.showDashBoard();
    }

    public void switchAccount() {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "switchAccount >> ");
        userPlugin.switchAccount();
    }

    /**
     * json goes to tokenVerify unchanged and is also written to the log in full.
     */
    public void tokenVerify(String json) {
        if (null == userPlugin)
            return;

        XlcwLog.privateV(TAG, "tokenVerify >> json:" + json);
        userPlugin.tokenVerify(json);
    }
}
