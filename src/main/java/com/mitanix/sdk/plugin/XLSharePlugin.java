/*
 * Holds the share plugin in a lazily created singleton: init asks PluginFactory for plugin type 3
 * and keeps whatever comes back in sharePlugin, logging it.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.PluginFactory;
import com.mitanix.tools.log.XlcwLog;

/**
 * 对外分享接口
 */
public class XLSharePlugin {

    private Object sharePlugin;

    /**
     * Created by getInstance on first use; every later call returns this same object.
     */
    private static XLSharePlugin instance;

    private static final String TAG = "XLSharePlugin";

    private XLSharePlugin() {}

    public static XLSharePlugin getInstance() {
        if (instance == null) {
            instance = new XLSharePlugin();
        }
        return instance;
    }

    /**
     * 初始化插件数据
     */
    public void init() {
        // 3 selects the share plugin; it stays null when none is configured.
        sharePlugin = PluginFactory.getInstance().initPlugin(3);
        XlcwLog.privateD(TAG, "sharePlugin = " + sharePlugin);
    }
}
