/*
 * Fallback user implementation in which each overridden call, from login and role events to
 * real-name checks and socket control, only shows a long toast through tip. Only getChannelData
 * uses its argument; the rest ignore theirs. Three calls return values: getChannelData hands back
 * the object it was given, showAccountCenter reports true and checkFuncSupport reports false.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IUser;
import com.mitanix.sdk.XLSDK;

import org.json.JSONObject;

/**
 * 简版用户接口
 */
public class SimpleDefaultUser extends IUser {


    public SimpleDefaultUser(Activity activity){
        super(activity);
    }

    /**
     * Takes the activity from the XLSDK singleton each time it is called, not the constructor
     * argument, and shows the message as a long toast.
     */
    private void tip(String message){
        Toast.makeText(XLSDK.getInstance().getActivity(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void login() {
        tip("调用[登录]接口成功!");
    }

    @Override
    public void exit() {
        tip("调用[退出游戏确认]接口成功!");
    }


    @Override
    public void logout() {
        tip("调用[登出]接口成功!");
    }


    @Override
    public void refreshToken() {
        tip("调用[刷新Token]接口成功!");
    }


    @Override
    public JSONObject getChannelData(JSONObject gameInfo) {
        tip("调用[泰服问卷调查]接口成功！");
        // Returns the same gameInfo object unchanged, so the caller gets back only what it passed
        // in; null in gives null out.
        return gameInfo;
    }


    @Override
    public boolean showAccountCenter() {
        tip("调用[个人中心]接口成功!");
        // Reports true even though only a toast appears.
        return true;
    }


    @Override
    public void enterGame(String gameInfo) {
        tip("调用[进入游戏]接口成功!");
    }


    @Override
    public void payOfThird() {
        tip("调用[台湾第三方支付接口]接口成功！");
    }


    @Override
    public void customEvent(String strEvent, String customData) {
        tip("调用[泰服打点统计接口]接口成功！");
    }


    @Override
    public void faceBookFanpage() {
        tip("调用[FaceBook 粉丝团]接口成功!");
    }

    @Override
    public void createRole(String roleInfo) {
        tip("调用[创建角色]接口成功!");
    }

    @Override
    public void tokenVerify(String token) {
        tip("调用[token认证]接口成功!");
    }


    @Override
    public void showDashBoard() {
        tip("调用[showDashBoard]接口成功!");
    }


    @Override
    public void roleGradeUp(String roleInfo) {
        tip("调用[角色升级]接口成功!");
    }


    @Override
    public void roleRename(String roleInfo) {
        tip("调用[角色改名]接口成功!");
    }


    @Override
    public void roleHeartBeat(String roleInfo) {
        tip("调用[角色心跳]接口成功!");
    }


    @Override
    public void onClickUIToSDK(String uiCurrent, String uiTarget) {
        tip("调用[onClickUIToSDK]接口成功!");
    }


    @Override
    public void switchAccount() {
        tip("调用[切换帐号]接口成功!");
    }


    @Override
    public void loginCustom(String gameInfo) {
        tip("调用[登录自定义]接口成功!");
    }


    @Override
    public void FBLogin() {
        tip("调用[FaceBook 登录]接口成功!");
    }

    @Override
    public boolean checkFuncSupport(int funcCode) {
        tip("调用[checkFuncSupport]接口成功!");
        // Always false, so this fallback reports every funcCode as unsupported.
        return false;
    }

    @Override
    public void callFunction(int funcCode) {
        tip("调用[callFunction]接口成功!");
    }

    @Override
    public void customMethodOne(String strInfo) {
        tip("调用[customMethodOne]接口成功!");
    }

    @Override
    public void customMethodTwo(String strInfo) {
        tip("调用[customMethodTwo]接口成功!");
    }

    @Override
    public void customMethodThree(String strInfo) {
        tip("调用[customMethodThree]接口成功!");
    }

    @Override
    public void customMethodFour(String strInfo) {
        tip("调用[customMethodFour]接口成功!");
    }

    /**
     * 实名认证
     */
    @Override
    public void realNameAuth() {
        // The real-name methods here only toast; checkRealName reports no status and
        // setRealNameMode ignores the mode.
        tip("调用[实名认证]接口成功!");
    }

    /**
     * 进行实名更换
     */
    @Override
    public void realNameChange() {
        tip("调用[更换实名认证]接口成功!");
    }

    /**
     * 检查实名认证状态
     */
    @Override
    public void checkRealName() {
        tip("调用[自买量检查实名状态]接口成功！");
    }

    @Override
    public void setRealNameMode(int mode) {
        tip("调用[自买量设置实名模式]接口成功！");
    }

    @Override
    public void netCheck() {
        tip("调用[泰服网络检测接口]接口成功！");
    }


    @Override
    public void fbFans() {
        tip("调用[泰服脸书粉丝页接口]接口成功！");
    }


    @Override
    public void questionnaire() {
        tip("调用[泰服问卷调查接口]接口成功！");
    }

    @Override
    public void correlationPhone(String id, String level) {
        tip("调用[关联手机]接口成功!");
    }

    @Override
    public void openSocket() {
        // Unlike the other messages, this one and closeSocket's have no bracketed name or success
        // wording; no connection is opened or closed.
        tip("调用开启长连接接口");
        
    }

    @Override
    public void closeSocket() {
        tip("调用关闭长连接接口");
        
    }

    @Override
    public void activePermissions(String strPermions) {
        // The permission string is ignored and no permission request is made.
        tip("调用[权限申请]接口成功!");
    }
}
