/* Stand-in for the ad attribution SDK's game events (outside code): each event is logged and kept
 * in events. */
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    /**
     * Not in the real helper, which sends events through AppLog; this stub only logs them and
     * keeps them here.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        add("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        add("register method=" + method + " success=" + isSuccess);
    }

    private static void add(String event) {
        Log.i("GameReportHelper", event);
        events.add(event);
    }
}
