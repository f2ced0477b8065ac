/* Stand-in for the GDT ad attribution helper (outside code): each event is logged and kept in
 * events. */
package com.mitanix.gdt;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTHelper {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static String userUniqueId;

    /** No GDT channel is packed into this build. */
    public static String getGDTChannel() {
        return "";
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void onResume() {
        add("resume");
    }

    public static void onLogin() {
        add("login");
    }

    public static void onRegister() {
        add("register");
    }

    public static void onCreateRole(String roleName) {
        add("create_role " + roleName);
    }

    public static void onUpdateLevel(int level) {
        add("update_level " + level);
    }

    public static void onNewbieTaskFinish() {
        add("newbie_task_finish");
    }

    public static boolean onPurchase(String productType, String productSku, String productName, int productNum,
                                     int amount, String currency, String payChannel) {
        add("purchase type=" + productType + " sku=" + productSku + " name=" + productName + " num=" + productNum
                + " amount=" + amount + " currency=" + currency + " channel=" + payChannel);
        return true;
    }

    private static void add(String event) {
        Log.i("GDTHelper", event);
        events.add(event);
    }
}
