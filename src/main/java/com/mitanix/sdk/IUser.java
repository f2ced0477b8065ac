/*
 * Base for the user and account plugin: a subclass gets the Activity and must implement login,
 * logout, switchAccount and the five role or game methods that take a data string. Every other
 * method has a default that writes a privateW warning tagged "IUser" and otherwise does nothing,
 * returning false or its own input where a value is needed. activePermissions is the one default
 * that also acts, passing its message to PermissionUtil. A subclass overrides only the hooks its
 * channel supports.
 */
package com.mitanix.sdk;

import android.app.Activity;

import com.mitanix.tools.log.XlcwLog;
import com.mitanix.util.PermissionUtil;

import org.json.JSONObject;

public abstract class IUser {


    public static final int PLUGIN_TYPE = 1;

    private static final String TAG = "IUser";

    /**
     * Public and non-final, set by the constructor, and the reference activePermissions hands to
     * PermissionUtil.
     */
    public Activity activity;

    public IUser(Activity activity) {
        this.activity = activity;
    }


    public abstract void login();

    public abstract void logout();


    /**
     * The role and game methods take raw data strings, and their format is left to each subclass.
     */
    public abstract void enterGame(String data);

    public abstract void createRole(String data);

    public abstract void roleGradeUp(String data);

    public abstract void roleRename(String data);

    public abstract void roleHeartBeat(String data);


    public abstract void switchAccount();


    //游戏外弹窗 退出游戏
    public void exitDialog() {
        XlcwLog.privateW(TAG, "exitDialog [Unrealized] >> ");
    }

    //展示个人中心
    public boolean showAccountCenter() {
        XlcwLog.privateW(TAG, "showAccountCenter [Unrealized] >> ");
        // The default answer is false, and a subclass that really shows a center must override the
        // whole method.
        return false;
    }

    //是否显示问卷调查
    public void isShowQuestionnaire() {
        XlcwLog.privateW(TAG, "isShowQuestionnaire [Unrealized] >> ");
    }

    //前往问卷调查
    public void questionnaire() {
        XlcwLog.privateW(TAG, "questionnaire [Unrealized] >> ");
    }


    //网络检测
    public void netCheck() {
        XlcwLog.privateW(TAG, "netCheck [Unrealized] >> ");
    }

    //无分类
    //安全退出游戏
    public void exit() {
        XlcwLog.privateW(TAG, "exit [Unrealized] >> ");
    }

    //关闭游戏
    public boolean killGame() {
        XlcwLog.privateW(TAG, "killGame [Unrealized] >> ");
        // Returns false by default, with no action taken beyond the log line.
        return false;
    }

    //获取XLSDK相关信息
    public JSONObject getChannelData(JSONObject jsonObject) {
        XlcwLog.privateW(TAG, "getChannelData [Unrealized] >> jsonObject:" + jsonObject);
        // Hands back the same JSONObject it was given, unchanged, so a null argument returns null.
        return jsonObject;
    }

    public void closeSocket() {
        XlcwLog.privateW(TAG, "closeSocket [Unrealized] >> ");
    }
    public void openSocket() {
        XlcwLog.privateW(TAG, "openSocket [Unrealized] >> ");
    }

    public void correlationPhone(String id, String level) {
        XlcwLog.privateW(TAG, "correlationPhone [Unrealized] >> id:" + id + " level:" + level);
    }

    public void faceBookFanpage() {
        XlcwLog.privateW(TAG, "faceBookFanpage [Unrealized] >> ");
    }

    public void FBLogin() {
        XlcwLog.privateW(TAG, "FBLogin [Unrealized] >> ");
    }
    public  void  realNameChange(){
        XlcwLog.privateW(TAG,"realNameChange [Unrealized] >> ");
    }
    public  void  realNameAuth()
    {
        XlcwLog.privateW(TAG,"realNameAuth [Unrealized] >> ");
    }
    public void refreshToken(){
        XlcwLog.privateW(TAG,"refreshToken [Unrealized] >> ");
    }
    public void checkRealName(){
        XlcwLog.privateW(TAG,"checkRealName [Unrealized] >> ");
    }
    public void setRealNameMode(int mode){
        XlcwLog.privateW(TAG,"setRealNameMode [Unrealized] >> mode:" + mode);
    }
    public void showDashBoard(){
        XlcwLog.privateW(TAG,"showDashBoard [Unrealized] >> ");
    }

    public void payOfThird(){
        XlcwLog.privateW(TAG,"payOfThird [Unrealized] >> ");
    }
    public void callCustomerServiceTools(){
        XlcwLog.privateW(TAG,"callCustomerServiceTools [Unrealized] >> ");
    }
    public void fbFans(){
        XlcwLog.privateW(TAG, "fbFans [Unrealized] >> ");
    }

    public void appReview() {
        XlcwLog.privateW(TAG, "appReview [Unrealized] >> ");
    }

    public void callFunction(final int functionId) {
        // Unlike the other defaults, this log line has no [Unrealized] marker and records only the
        // id.
        XlcwLog.privateW(TAG, "callFunction >> " + functionId);
    }

    public boolean checkFuncSupport(final int functionId) {
        // Always false by default and logs nothing, so every function id counts as unsupported
        // unless a subclass overrides this.
        return false;
    }

    /**
     * 自定义方法1
     */
    public void customMethodOne(String jsonString){
        // The four customMethod hooks share one shape: a JSON string comes in, and by default a
        // log line goes out.
        XlcwLog.privateW(TAG,"customMethodOne [Unrealized] >> data:" + jsonString);
    }
    /**
     * 自定义方法2
     */
    public void customMethodTwo(String jsonString){
        XlcwLog.privateW(TAG,"customMethodTwo [Unrealized] >> data:" + jsonString);
    }
    /**
     * 自定义方法3
     */
    public void customMethodThree(String jsonString){
        XlcwLog.privateW(TAG,"customMethodThree [Unrealized] >> data:" + jsonString);
    }
    /**
     * 自定义方法4
     */
    public void customMethodFour(String jsonString){
        XlcwLog.privateW(TAG,"customMethodFour [Unrealized] >> data:" + jsonString);
    }

    public void tokenVerify(String silenceToken){
        XlcwLog.privateW(TAG,"tokenVerify [Unrealized] >> json:" + silenceToken);
    }

    /**
     * 客户端传递数据到第三方渠道
     */
    public void customEvent(String customEventName,String customData){
        XlcwLog.privateW(TAG,"customEvent [Unrealized] >> eventId:" + customEventName + " json:" + customData);
    };

    /**
     * 客户端传递数据到第三方渠道
     */
    public void onClickUIToSDK(String clickSource,String customData){
        // Logs only the method name, and neither clickSource nor customData is written.
        XlcwLog.privateW(TAG,"onClickUIToSDK [Unrealized] >> ");
    };
    public void loginCustom(String source){
        XlcwLog.privateW(TAG,"loginCustom [Unrealized] >> customData:" + source);
    };
    public void activePermissions(String msg){
        XlcwLog.privateW(TAG,"activePermissions [Unrealized] >> data:" + msg);
        // The warning is logged first, then the message and the stored activity go to
        // PermissionUtil, so this default acts even with no override.
        PermissionUtil.activePermission(activity,msg);
    }

    /**
     * 进入服务器
     */
    public void enterServer(String customData){
        XlcwLog.privateW(TAG,"enterServer [Unrealized] >> json:" + customData);
    }

    public void bindingClient(int code, String msg){
        // The log labels code as type and msg as jsonString.
        XlcwLog.privateW(TAG,"bindingClient [Unrealized] >> type:" + code + " jsonString:" + msg);
    }

}
