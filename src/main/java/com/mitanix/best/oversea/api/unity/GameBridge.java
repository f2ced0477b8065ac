package com.mitanix.best.oversea.api.unity;

import android.app.Activity;

import com.mitanix.best.NicePlayStrategy;
import com.mitanix.util.CrashUtils;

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
        // Logs left over from an earlier run's crash can reach Unity only now that it listens.
        CrashUtils.toDoUploadCrash();
        return NicePlayStrategy.getInstance();
    }

    public static SendMsgUnity getSendMsgUnity() {
        return sendMsgUnity;
    }

    public static Activity getCurrentUnityActivity() {
        return currentUnityActivity;
    }
}
