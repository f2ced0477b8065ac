/*
 * Builds the JSON envelope of functionName, errorCode and an optional data string. It delivers the
 * envelope to the one Unity game object and method fixed at construction.
 */
package com.mitanix.best.oversea.api.unity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle for sending SDK results to the Unity game object that registered through GameBridge.
 */
public class SendMsgUnity {
    private final String gameObject;
    private final String methodName;

    public SendMsgUnity(String gameObject, String methodName) {
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    /**
     * A message without a data field.
     */
    public String ToJson(String functionName, int errorCode) {
        return ToJson(functionName, errorCode, null);
    }

    public String ToJson(String functionName, int errorCode, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("functionName", functionName);
            json.put("errorCode", errorCode);
            // With null data the key is left out, so error replies carry only functionName and
            // errorCode.
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void CallUnity(String json) {
        // Unity passes the string to the named method on the named game object; both names come
        // from GameBridge.connect.
        UnityPlayer.UnitySendMessage(gameObject, methodName, json);
    }
}
