/*
 * Resolves one device identifier per install and keeps it in static state. initUUID first reads
 * the value saved in a preferences file. If none is found, it asks OaidHelper for an OAID once,
 * and referenceOaidAsUUID takes the result. A non-empty OAID becomes the identifier; after one
 * delayed retry on an empty OAID, a UUID built from the Android ID and build fields is used
 * instead. The chosen value is saved back to preferences, copied into Constant.data_UUID[1] and
 * marks the device as new, and getDeviceUUID returns null until this has run.
 */
package com.mitanix.analytics.uuid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mitanix.analytics.XlcwAnalytics;
import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.util.BaseDataTools;
import com.mitanix.oaidversion.OaidCallback;
import com.mitanix.oaidversion.OaidHelper;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.log.XlcwLog;

import java.util.Random;
import java.util.UUID;

/**
 * 设备相关初始化信息
 */
public class DeviceHelper {

    private static final String TAG = "DeviceHelper";

    /**
     * Cached identifier; a non-empty value makes both initUUID and referenceOaidAsUUID return
     * early.
     */
    private static String uuid;
    /**
     * Set only when an identifier was generated and saved in this process, not when one was loaded
     * from preferences.
     */
    private static boolean newDevice;

    private static boolean isInit; //防止OAID的多次初始化
    /**
     * True until the first empty OAID is seen; it is only ever cleared, so it allows a single
     * delayed retry before falling back to buildDeviceUUID.
     */
    private static boolean isEmptyFirstOAID = true;

    private static String buildDeviceUUID(final Context context) {
        String androidId = BaseDataTools.getAndroidId(context);
        // A null Android ID, or this one listed value, is replaced by three random ints in hex, so
        // the result varies per install.
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            Random random = new Random();
            androidId = Integer.toHexString(random.nextInt())+
                    Integer.toHexString(random.nextInt())+
                    Integer.toHexString(random.nextInt());
        }
        // Each String.hashCode int is widened to a long for the UUID's high and low halves, so the
        // same Android ID and build string always give the same UUID.
        return new UUID(androidId.hashCode(), getBuildInfo().hashCode()).toString();
    }

    public static String getBuildInfo() {
        return Build.BRAND + '/' + Build.PRODUCT + '/' + Build.DEVICE + '/' + Build.ID + '/';
    }

    public static String getDeviceUUID() {
        // Also writes the cached value into Constant.data_UUID[1] on every read, and yields null
        // before uuid has been set.
        return Constant.data_UUID[1] = uuid;
    }

    public static void init(Context context) {
        XlcwLog.protectedD(TAG, "init >>");
        try {
            // Catching Error as well covers the OAID library being absent at runtime, which
            // surfaces as a linkage error rather than an exception.
            OaidHelper.init(context);
        } catch (Exception | Error e) {
            XlcwLog.protectedW(TAG, "The oaid library does not exist");
        }
    }

    public static void initUUID(final Activity activity) {
        XlcwLog.protectedD(TAG, "initUUID >>");
        uuid = loadDeviceUUID(activity);
        if (!TextUtils.isEmpty(uuid)) return;
        // isInit makes the OAID request happen at most once per process, even if initUUID is
        // called again before the callback stores an identifier.
        if (isInit) return;
        isInit = true;

        try {
            OaidHelper.getOaid(activity, new OaidCallback() {
                @Override
                public void callOaid(OaidCallback.OaidBean oaidBean) {
                    XlcwLog.protectedD(TAG, "getOaid: " + oaidBean);
                    // The OAID may be empty; referenceOaidAsUUID handles that with a retry or a
                    // fallback.
                    String oaid = oaidBean.getOAID();
                    referenceOaidAsUUID(activity, oaid);
                }
            });
        } catch (Exception | Error e) {
            XlcwLog.protectedW(TAG, "The oaid library does not exist");

            //处理OAID为null的情况(UUID都为null的情况)
            isEmptyFirstOAID = false;
            referenceOaidAsUUID(activity, null);
        }
    }

    public static boolean isNewDevice() {
        return newDevice;
    }

    private static String loadDeviceUUID(Context context) {
        final SharedPreferences preferences = BaseDataTools.initSpDeviceUUID(context);
        return preferences.getString("uuid", null);
    }

    private static void referenceOaidAsUUID(final Activity activity, final String oaid) {
        XlcwLog.privateV(TAG, "referenceOaidAsUUID >> oaid:"+oaid);
        // Re-checks the cache and preferences because this can run from the callback or a delayed
        // retry after another path already stored an identifier.
        if (!TextUtils.isEmpty(uuid)) return;
        uuid = loadDeviceUUID(activity);
        if (!TextUtils.isEmpty(uuid)) return;

        if (TextUtils.isEmpty(oaid)) {
            XlcwLog.privateV(TAG, "referenceOaidAsUUID >> isEmptyFirstOAID:"+isEmptyFirstOAID);
            if (isEmptyFirstOAID) {
                isEmptyFirstOAID = !isEmptyFirstOAID;
                XlcwLog.privateV(TAG, "referenceOaidAsUUID >> isEmptyFirstOAID called");
                // Posts a second attempt 2000 ms later on the activity's decor view with the same
                // empty OAID; that attempt finds the flag cleared and builds the fallback UUID
                // unless an identifier was stored meanwhile.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        referenceOaidAsUUID(activity, oaid);
                    }
                }, 2000);
                return;
            }
            XlcwLog.privateV(TAG, "referenceOaidAsUUID >> buildDeviceUUID");
            uuid = buildDeviceUUID(activity);
        } else {
            // A non-empty OAID becomes the identifier directly and is also kept under the
            // analytics OAID key and in Constant.data_oaid[1].
            uuid = oaid;
            //OAID保存
            SharedPreUtils.putString(activity, XlcwAnalytics.getInstance()._KEY_DEVICE_OAID, oaid);
            Constant.data_oaid[1] = oaid;
        }
        Constant.data_UUID[1] = uuid;
        // apply() writes asynchronously, while the static fields are updated at once.
        saveDeviceUUID(activity, uuid);
        newDevice = true;
        XlcwLog.privateV(TAG, "saveDeviceUUID >> uuid:"+uuid);
    }

    private static void saveDeviceUUID(Context context, String uuid) {
        SharedPreferences preferences = BaseDataTools.initSpDeviceUUID(context);
        preferences.edit().putString("uuid", uuid).apply();
    }
}
