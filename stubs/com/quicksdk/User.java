/* Stand-in for the channel SDK's account API (outside code): signs in the account kept for this
 * install (uid stored once in SharedPreferences, a fresh token per login) and keeps the last role
 * submitted. Tests may force a login failure with setLoginFailure. */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();
    private static final String PREFS = "quicksdk_account";
    private static final String KEY_UID = "uid";

    private boolean loggedIn;
    private String loginFailure;
    private GameRoleInfo lastRoleInfo;
    private boolean lastCreateRole;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Test hook: a non-null message makes every login fail with it; null restores sign-in. */
    public void setLoginFailure(String msg) {
        loginFailure = msg;
    }

    public boolean isLogin(Activity activity) {
        return loggedIn;
    }

    public void login(Activity activity) {
        final String failure = !Sdk.getInstance().isInitialized() ? "sdk not initialized" : loginFailure;
        final UserInfo info = new UserInfo();
        if (failure == null) {
            info.setUID(accountUid(activity));
            info.setToken(UUID.randomUUID().toString().replace("-", ""));
            loggedIn = true;
        }
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
                if (notifier == null) {
                    return;
                }
                if (failure == null) {
                    notifier.onSuccess(info);
                } else {
                    notifier.onFailed("-1", failure);
                }
            }
        });
    }

    public void logout(Activity activity) {
        final boolean wasLoggedIn = loggedIn;
        loggedIn = false;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
                if (notifier == null) {
                    return;
                }
                if (wasLoggedIn) {
                    notifier.onSuccess();
                } else {
                    notifier.onFailed("-1", "not logged in");
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        lastRoleInfo = roleInfo;
        lastCreateRole = isCreateRole;
    }

    public GameRoleInfo getLastRoleInfo() {
        return lastRoleInfo;
    }

    public boolean isLastCreateRole() {
        return lastCreateRole;
    }

    /** The account of this install, created on first sign-in. */
    private static String accountUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = "qk" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }
}
