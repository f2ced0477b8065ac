/* Stand-in for the aggregator SDK's controller (outside code): it loads the channel adapter by name, routes
 * the game's calls to it and hands the adapter's results to the game's listener. Token verify is a sign-in
 * stand-in: it accepts the channel's token and answers the channel uid. */
package com.dratalix.union.open.channel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.game.SQResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SQMiddleController {
    static final String CHANNEL_SDK = "com.dratalix.union.channel.ChannelSdkApi";

    private static SQMiddleController instance;

    private AbsChannelSdk channelSdk;
    private SQResultListener listener;

    /** Game events handed to the aggregator. */
    public final List<String> gameEvents = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized SQMiddleController getInstance() {
        if (instance == null) {
            instance = new SQMiddleController();
        }
        return instance;
    }

    public void init(Activity activity, SQResultListener resultListener) {
        listener = resultListener;
        try {
            channelSdk = (AbsChannelSdk) Class.forName(CHANNEL_SDK).newInstance();
        } catch (Exception e) {
            Log.e("SQMiddleController", "no channel adapter: " + e);
            onResult(2, "no channel adapter");
            return;
        }
        channelSdk.setCurGameActivity(activity);
        channelSdk.initSDK();
    }

    public AbsChannelSdk getChannelSdk() {
        return channelSdk;
    }

    public void onResult(int code, String msg) {
        onResult(code, msg, null);
    }

    public void onResult(int code, String msg, String data) {
        Log.d("SQMiddleController", "onResult " + code + " " + msg + " " + data);
        if (listener != null) {
            listener.onResult(code, msg, data);
        }
    }

    public void doChannelSDKTokenVerify(ParamTokenVerify param) {
        if (param == null || TextUtils.isEmpty(param.getToken()) || TextUtils.isEmpty(param.getExtension())) {
            onResult(5, "token verify failed");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("uid", param.getExtension());
            data.put("token", param.getToken());
            data.put("nickName", "player_" + param.getExtension());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onResult(4, "login success", data.toString());
    }

    public void login() { if (channelSdk != null) channelSdk.login(); }
    public void logout() { if (channelSdk != null) channelSdk.logout(); }
    public void exit() { if (channelSdk != null) channelSdk.exit(); }
    public void pay(PayInfo payInfo, RoleInfo roleInfo) { if (channelSdk != null) channelSdk.pay(payInfo, roleInfo); }
    public void submitExtraData(RoleInfo roleInfo) { if (channelSdk != null) channelSdk.submitExtraData(roleInfo); }

    public boolean isSupport(int functionCode) {
        return channelSdk != null && channelSdk.isSupport(functionCode);
    }

    public void callFunction(int functionCode) {
        if (isSupport(functionCode)) channelSdk.callFunction(functionCode);
    }

    public void gameEvent(String json) {
        gameEvents.add(json);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { if (channelSdk != null) channelSdk.onActivityResult(requestCode, resultCode, data); }
    public void onDestroy() { if (channelSdk != null) channelSdk.onDestroy(); }
    public void onNewIntent(Intent intent) { if (channelSdk != null) channelSdk.onNewIntent(intent); }
    public void onPause() { if (channelSdk != null) channelSdk.onPause(); }
    public void onRestart() { if (channelSdk != null) channelSdk.onRestart(); }
    public void onResume() { if (channelSdk != null) channelSdk.onResume(); }
    public void onStart() { if (channelSdk != null) channelSdk.onStart(); }
    public void onStop() { if (channelSdk != null) channelSdk.onStop(); }
}
