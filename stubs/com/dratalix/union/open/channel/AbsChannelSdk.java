/* Stand-in for the aggregator SDK's channel adapter base (outside code). The aggregator sets the game
 * activity; the base steps only log and keep the lifecycle steps they saw. */
package com.dratalix.union.open.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsChannelSdk {
    protected static final String TAG = "AbsChannelSdk";

    public final List<String> lifecycle = Collections.synchronizedList(new ArrayList<String>());

    private Activity curGameActivity;

    public Activity getCurGameActivity() {
        return curGameActivity;
    }

    void setCurGameActivity(Activity activity) {
        curGameActivity = activity;
    }

    public abstract void initSDK();

    public abstract void submitExtraData(RoleInfo extraData);

    public boolean isSupport(int functionCode) {
        return false;
    }

    public void callFunction(int functionCode) {
        Log.d(TAG, "callFunction " + functionCode);
    }

    public void login() {
        Log.d(TAG, "login");
    }

    public void logout() {
        Log.d(TAG, "logout");
    }

    public void exit() {
        Log.d(TAG, "exit");
    }

    public void pay(PayInfo payInfo, RoleInfo extraData) {
        Log.d(TAG, "pay " + payInfo.getOrderID() + " " + payInfo.getPrice());
    }

    private void step(String name) {
        lifecycle.add(name);
        Log.d(TAG, name);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { step("onActivityResult"); }
    public void onDestroy() { step("onDestroy"); }
    public void onNewIntent(Intent intent) { step("onNewIntent"); }
    public void onPause() { step("onPause"); }
    public void onRestart() { step("onRestart"); }
    public void onResume() { step("onResume"); }
    public void onStart() { step("onStart"); }
    public void onStop() { step("onStop"); }
}
