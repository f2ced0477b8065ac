/*
 * Turns system battery and connectivity broadcasts into small JSON payloads and forwards each to
 * Unity through the SendMsgUnity passed at construction. A caller registers it with the filter
 * from getListenerIntent; actions other than these two are ignored. Each payload is wrapped by
 * ToJson as a string data field with errorCode 0.
 */
package com.mitanix.best.oversea.api.unity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.mitanix.tools.log.XlcwLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends battery and network changes to Unity as OnDeviceInfo, e.g.
 * {"event":"battery","level":80,"charging":true} or {"event":"network","type":"wifi"}.
 */
public class DeviceInfoReceiver extends BroadcastReceiver {
    private static final String TAG = "DeviceInfoReceiver";
    private final SendMsgUnity msg;

    public DeviceInfoReceiver(SendMsgUnity msg) {
        this.msg = msg;
    }

    public IntentFilter getListenerIntent() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with this filter delivers
        // the current battery state at once.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a sender there is nowhere to deliver, so the broadcast is dropped.
        if (msg == null || intent == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                json.put("event", "battery");
                // Converts to a percentage with integer division: level 3 on scale 4 gives 75. A
                // missing level stays -1, and a scale of 0 or less sends the raw level.
                json.put("level", scale > 0 && level >= 0 ? level * 100 / scale : level);
                // A full battery counts as charging.
                json.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                json.put("event", "network");
                // Gives "none" when there is no active network or it is not connected. Any
                // connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
                json.put("type", info == null || !info.isConnected() ? "none"
                        : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
            } else {
                // Other actions send nothing.
                return;
            }
        } catch (JSONException e) {
            XlcwLog.protectedE(TAG, "onReceive >> " + e);
            return;
        }
        XlcwLog.protectedD(TAG, "onReceive >> " + json);
        // The payload travels as a JSON string inside the envelope's data field, so Unity must
        // parse it a second time.
        msg.CallUnity(msg.ToJson("OnDeviceInfo", 0, json.toString()));
    }
}
