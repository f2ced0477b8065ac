package com.mitanix.best.oversea.api.unity;

import android.app.Activity;

import com.mitanix.best.NicePlayStrategy;

/**
 * Entry point for the Unity scripts: they connect with their activity and the game object that
 * receives the SDK's messages, and get the strategy to call.
 */
public class GameBridge {
    private static Activity currentUnityActivity;
    private static SendMsgUnity sendMsgUnity;

    public static IGameStrategy connect(Activity unityActivity, String gameObject, String methodName) {
        currentUnityActivity = unityActivity;
        sendMsgUnity = new SendMsgUnity(gameObject, methodName);
        NicePlayStrategy.getInstance().setConfig(unityActivity, sendMsgUnity);
        return NicePlayStrategy.getInstance();
    }

    public static SendMsgUnity getSendMsgUnity() {
        return sendMsgUnity;
    }

    public static Activity getCurrentUnityActivity() {
        return currentUnityActivity;
    }
}
