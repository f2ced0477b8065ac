/*
 * Gathers device, network and clock facts as strings for analytics reports. Each method is static
 * and stands alone. Most lookups catch failures and fall back to "", so a missing permission or
 * file gives an empty value rather than an exception; getNetworkType1 gives "NONE" instead when
 * offline. The two network methods share activeNetwork, which treats a network that is not
 * connected like no network. Byte counts are divided by MB with integer division, so sizes are
 * truncated to whole megabytes.
 */
package com.mitanix.analytics.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mitanix.analytics.config.Constant;
import com.mitanix.analytics.uuid.DeviceHelper;
import com.mitanix.tools.data.SharedPreUtils;
import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Device and time facts for the analytics reports. Sizes are in MB; "" stands for unknown.
 */
public class BaseDataTools {
    private static final String TAG = "BaseDataTools";
    /**
     * 1,048,576 bytes, computed as an int and widened to long; for example 3,221,225,472 bytes
     * divide to 3072.
     */
    private static final long MB = 1024 * 1024;

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String getClientTime() {
        // A new format on each call keeps threads from sharing a SimpleDateFormat, which is not
        // thread-safe. Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Now, in seconds since the epoch. */
    public static long getClientTimestamp() {
        // Integer division drops the milliseconds, so 1,700,000,000,999 ms gives 1,700,000,000.
        return System.currentTimeMillis() / 1000;
    }

    public static String getCpuCores() {
        // This is the processor count the runtime makes available at the moment of the call.
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** The highest clock of cpu0 in kHz. */
    public static String getCpuFreq() {
        BufferedReader reader = null;
        try {
            // Only the first line of the sysfs file is used. A missing or unreadable file gives
            // "".
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            // Runs on both paths. reader is still null when the FileReader constructor threw.
            StreamUtils.closeStream(reader);
        }
    }

    /** The preferred ABI, e.g. arm64-v8a. */
    public static String getCpuFrameWork() {
        // Guards against an empty ABI list instead of indexing it blindly.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Only when the developer settings allow it and READ_PHONE_STATE is granted. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context ctx) {
        // The conditions short-circuit in order. The developer flag is checked first, and the null
        // check on ctx comes before ctx.checkPermission. The check uses this process's own pid and
        // uid.
        if (!Constant.isImei || ctx == null || ctx.checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null id both end as "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Newer systems refuse the id to ordinary apps.
            XlcwLog.protectedW(TAG, "getImei >> " + e);
            return "";
        }
    }

    /** The first IPv4 address of an interface other than loopback. */
    public static String getIpv4Address() {
        try {
            // Interfaces and their addresses are walked in enumeration order. Any exception during
            // the walk is logged and gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, and the first match ends the
                    // search.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "getIpv4Address >> " + e);
        }
        return "";
    }

    /** The Wi-Fi MAC address as the system reports it (needs ACCESS_WIFI_STATE). */
    @SuppressWarnings("deprecation")
    public static String getLocalMacAddress(Context ctx) {
        try {
            // The service is taken from the application context, not the caller's context.
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Every step of the chain is null-checked, so a missing service or connection info
            // gives "".
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            XlcwLog.protectedW(TAG, "getLocalMacAddress >> " + e);
            return "";
        }
    }

    /** The active network as "TYPE" or "TYPE SUBTYPE" (e.g. "MOBILE LTE"); "" when offline. */
    @SuppressWarnings("deprecation")
    public static String getNetworkInfo(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        if (info == null) {
            return "";
        }
        String subtype = info.getSubtypeName();
        // A connection whose subtype name is null or empty gives only the type, for example
        // "WIFI".
        return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + " " + subtype;
    }

    /** The active network's kind: WIFI, 2G, 3G, 4G, 5G, UNKNOWN, or NONE when offline. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType1(Context ctx) {
        NetworkInfo info = activeNetwork(ctx);
        if (info == null) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, are reported as
        // "UNKNOWN".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        // Maps the mobile subtype to a generation. IWLAN counts as 4G, and any subtype not listed
        // falls to "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected is treated as none.
            return info != null && info.isConnected() ? info : null;
        } catch (Exception e) {
            // Without ACCESS_NETWORK_STATE.
            XlcwLog.protectedW(TAG, "activeNetwork >> " + e);
            return null;
        }
    }

    /** "1" stands for Android. */
    public static String getOS(Context ctx) {
        // ctx is unused. The value matches the default in Constant.data_os.
        return "1";
    }

    /** The OAID DeviceHelper stored under "device_oaid". */
    public static String getOaid(Context ctx) {
        // Gives "" when the key has never been stored.
        return SharedPreUtils.getString(ctx, "device_oaid", "");
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    /** Total memory in MB. */
    public static String getRAM(Context ctx) {
        // There is no try here, so an exception from the service lookup reaches the caller.
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes. For example, 5,905,580,032 bytes give "5632".
        return String.valueOf(info.totalMem / MB);
    }

    /** The full display size as "WxH" in pixels. */
    public static String getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // activity must be non-null and attached to a window manager, because exceptions are not
        // caught here.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** Internal storage size in MB. */
    public static String getRom() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // This is the total capacity of the data partition, not the free space; any failure
            // gives "".
            return String.valueOf(stat.getTotalBytes() / MB);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUUid() {
        return DeviceHelper.getDeviceUUID();
    }

    /** The preferences file that keeps the device UUID under "uuid". */
    public static SharedPreferences initSpDeviceUUID(Context ctx) {
        // Each call opens the same private file by name.
        return ctx.getSharedPreferences("xlcw_device_uuid", Context.MODE_PRIVATE);
    }
}
