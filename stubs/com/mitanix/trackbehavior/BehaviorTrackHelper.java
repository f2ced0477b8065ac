/* Stand-in for the behaviour tracking helper (outside code): keeps its settings and the names of
 * the events reported. */
package com.mitanix.trackbehavior;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BehaviorTrackHelper {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static String url;
    public static String accessId;
    public static String secret;
    public static String unique;
    public static String platType;

    public static void init(Activity activity, String reportUrl, String id, String accessSecret,
                            String superVisionUnique, String type) {
        url = reportUrl;
        accessId = id;
        secret = accessSecret;
        unique = superVisionUnique;
        platType = type;
        Log.i("BehaviorTrackHelper", "init url=" + reportUrl + " unique=" + superVisionUnique + " platType=" + type);
    }

    public static void onEnterGame() {
        add("enter_game");
    }

    public static void onLogin() {
        add("login");
    }

    public static void onRegister() {
        add("register");
    }

    public static void onPurchase(String orderId) {
        add("purchase " + orderId);
    }

    private static void add(String event) {
        Log.i("BehaviorTrackHelper", event);
        events.add(event);
    }
}
