package com.mitanix.analytics;

import android.content.Context;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.config.TableName;
import com.mitanix.tools.log.XlcwLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK step events: each is a STEP_POINT row whose point is the step code.
 */
public class XlcwEvent {
    private static final String TAG = "XlcwEvent";

    /** Queues a STEP_POINT event for code; skipped while analytics is not initialised. */
    public static void report(Context ctx, int code) {
        TableName.GameTable table = TableName.getGameTable();
        if (table == null) {
            XlcwLog.protectedW(TAG, "report >> analytics not initialised, code:" + code);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(Constant.data_Client_type[0], table.STEP_POINT);
            json.put("point", String.valueOf(code));
            XlcwAnalytics.getInstance().gameEvent(json.toString());
        } catch (JSONException e) {
            XlcwLog.protectedE(TAG, "report >> code:" + code + " e:" + e);
        }
    }
}
