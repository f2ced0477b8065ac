package com.mitanix.analytics.config;

/**
 * Report fields as {json key, value}. XlcwAnalytics fills the values; index 0 never changes.
 */
public class Constant {
    /** The event table of a report (TableName). */
    public static String[] data_Client_type = {"type", ""};
    /** When the event happened, "yyyy-MM-dd HH:mm:ss". */
    public static String[] data_time = {"event_time", ""};

    /** Integer strings: getBaseJsonObject parses both. */
    public static String[] data_game = {"game_id", "0"};
    public static String[] data_os = {"os", "1"};

    public static String[] data_area = {"area", ""};
    public static String[] data_channel = {"channel_id", ""};
    public static String[] data_cchid = {"sub_channel_id", ""};
    public static String[] data_UUID = {"uuid", ""};
    public static String[] data_oaid = {"oaid", ""};
    public static String[] data_imei = {"imei", ""};
    public static String[] data_osVer = {"os_ver", ""};
    public static String[] data_gameVer = {"game_ver", ""};
    public static String[] data_device = {"device", ""};
    public static String[] data_resolution = {"resolution", ""};
    public static String[] data_nettype = {"net_type", ""};
    public static String[] data_openid = {"openid", ""};

    public static String[] data_brand = {"brand", ""};
    public static String[] data_cpu = {"cpu", ""};
    public static String[] data_cpu_core = {"cpu_core", ""};
    public static String[] data_frequency = {"frequency", ""};
    public static String[] data_framework = {"framework", ""};
    public static String[] data_gpu = {"gpu", ""};
    public static String[] data_rom = {"rom", ""};
    public static String[] data_ram = {"ram", ""};
    public static String[] data_core_level = {"core_level", "0"};

    /** Whether the IMEI may be read (developer setting). */
    public static boolean isImei;
    /** Seconds since the epoch when analytics was initialised. */
    public static long launchTimestamp;
    /** Where reports are posted. */
    public static String sendHttpAddress = "";
}
