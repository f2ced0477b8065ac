/*
 * Reads plugin_config.json into a map from type to class name, then builds a plugin of a given
 * type by reflection through its constructor that takes one Activity. It also reads
 * developer_config.properties into an SDKParams and returns the manifest meta-data. loadPluginInfo
 * must run before initPlugin, because initPlugin only looks in the map that loadPluginInfo fills.
 * None of the public readers throws: on failure they log and return an empty map, an SDKParams
 * built from an empty map, or an empty Bundle.
 */
package com.mitanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mitanix.tools.io.StreamUtils;
import com.mitanix.tools.log.XlcwLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the plugin list and the developer settings from the assets and builds the plugins.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String PLUGIN_CONFIG = "plugin_config.json";
    private static final String DEVELOPER_CONFIG = "developer_config.properties";

    private static PluginFactory instance;

    /**
     * Plugin type (1 user, 2 pay, 3 share, 4 analytics, 5 push) to class name.
     */
    private final Map<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * The configured class is built with XLSDK's current activity. An unconfigured type, a class
     * that does not load, or a constructor that throws gives null.
     */
    public Object initPlugin(int type) {
        // A type missing from the map gives null. That includes every type when loadPluginInfo has
        // not run or could not read the file.
        String name = supportedPlugins.get(type);
        if (name == null) {
            XlcwLog.privateW(TAG, "initPlugin >> type " + type + " is not configured");
            return null;
        }
        try {
            // The plugin class needs a public constructor that takes exactly one Activity. Any
            // other signature throws NoSuchMethodException, which the catch turns into null.
            return Class.forName(name).getConstructor(Activity.class).newInstance(XLSDK.getInstance().getActivity());
        } catch (Exception e) {
            XlcwLog.privateE(TAG, "initPlugin >> type " + type + " " + name + " failed: " + e);
            return null;
        }
    }

    public void loadPluginInfo(Context context) {
        // Clearing first makes a reload replace the whole map, so types removed from the file
        // disappear. If parsing fails partway, the entries added before the failure stay in the
        // map.
        supportedPlugins.clear();
        try {
            // Expects a top-level object whose "plugins" array holds objects with an int "type"
            // and a string "name". For example, {"plugins":[{"type":2,"name":"a.b.C"}]} maps 2 to
            // "a.b.C".
            JSONArray plugins = new JSONObject(readAsset(context, PLUGIN_CONFIG)).getJSONArray("plugins");
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // If a type appears twice, the later entry wins, because put overwrites.
                supportedPlugins.put(plugin.getInt("type"), plugin.getString("name"));
            }
        } catch (Exception e) {
            XlcwLog.privateE(TAG, "loadPluginInfo >> " + e);
        }
    }

    public SDKParams getSDKParams(Context context) {
        Map<String, String> configs = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(DEVELOPER_CONFIG);
            Properties properties = new Properties();
            // The UTF-8 reader lets values hold non-Latin text. Properties.load on a raw
            // InputStream would decode it as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            for (String key : properties.stringPropertyNames()) {
                // Trimming removes the trailing spaces that Properties keeps on a value, so "abc
                // " reaches SDKParams as "abc".
                configs.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            XlcwLog.privateE(TAG, "getSDKParams >> " + e);
        } finally {
            StreamUtils.closeStream(in);
        }
        // If the file cannot be opened or parsed, an SDKParams is still returned, built from an
        // empty map.
        return new SDKParams(configs);
    }

    /**
     * The application's meta-data; an empty Bundle when there is none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            // A failed lookup of the app's own package also falls through to the empty Bundle.
            XlcwLog.privateE(TAG, "getMetaData >> " + e);
        }
        return new Bundle();
    }

    private static String readAsset(Context context, String name) throws java.io.IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings and the lines are joined directly. This is harmless for
            // JSON, where a line break only serves as whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } finally {
            // Closing the reader also closes the asset stream it wraps, on success and on failure
            // alike.
            StreamUtils.closeStream(reader);
        }
    }
}
