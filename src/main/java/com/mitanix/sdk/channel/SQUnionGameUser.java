/*
 * User adapter that maps each IUser call onto the SQUnionGameSdk singleton, passing the activity
 * to those methods that take one.
 */
package com.mitanix.sdk.channel;

import android.app.Activity;

import com.mitanix.sdk.IUser;

public class SQUnionGameUser extends IUser {

    public SQUnionGameUser(Activity activity) {
        super(activity);
        // Creating this adapter initialises the union SDK as a side effect. The same activity is
        // later passed to login, logout, exit and the other calls.
        SQUnionGameSdk.getInstance().initSDK(activity);
    }

    @Override
    public void callFunction(int function) {
        SQUnionGameSdk.getInstance().callFunction(activity, function);
    }

    @Override
    public boolean checkFuncSupport(int function) {
        return SQUnionGameSdk.getInstance().checkFuncSupport(function);
    }

    @Override
    public void createRole(String extra) {
        // The extra string is not forwarded. The same holds for level, newName and msg in
        // roleGradeUp, roleRename and roleHeartBeat.
        SQUnionGameSdk.getInstance().createRole();
    }

    @Override
    public void enterGame(String extra) {
        SQUnionGameSdk.getInstance().enterGame();
    }

    @Override
    public void exit() {
        SQUnionGameSdk.getInstance().exit(activity);
    }

    @Override
    public void login() {
        SQUnionGameSdk.getInstance().login(activity);
    }

    @Override
    public void logout() {
        SQUnionGameSdk.getInstance().logout(activity);
    }

    @Override
    public void roleGradeUp(String level) {
        SQUnionGameSdk.getInstance().roleLevelUpgrade();
    }

    @Override
    public void roleRename(String newName) {
        SQUnionGameSdk.getInstance().roleRename();
    }

    @Override
    public void switchAccount() {
        SQUnionGameSdk.getInstance().switchAccount(activity);
    }

    @Override
    public void tokenVerify(String token) {
        // Unlike the role methods, this one passes its string argument, the token, through.
        SQUnionGameSdk.getInstance().tokenVerify(activity,token);
    }

    @Override
    public void roleHeartBeat(String msg) {
        SQUnionGameSdk.getInstance().roleHeartBeat();
    }

}
