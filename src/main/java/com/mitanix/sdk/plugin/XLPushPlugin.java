/*
 * Singleton facade over the push plugin with two init overloads that must run in order. The
 * no-argument init loads the IPush plugin or SimpleDefaultPush, then init(application, appId)
 * forwards to it.
 */
package com.mitanix.sdk.plugin;

import android.app.Application;

import com.mitanix.sdk.IPush;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.impl.SimpleDefaultPush;
import com.mitanix.tools.log.XlcwLog;

/**
 * 对外推送接口
 */
public class XLPushPlugin {
	
	private IPush pushPlugin;
	
	private static XLPushPlugin instance;

	private static final String TAG = "XLPushPlugin";

	
	private XLPushPlugin() {}
	
	public static XLPushPlugin getInstance(){
		if(instance == null){
			instance = new XLPushPlugin();
		}
		
		return instance;
	}

	/**
	 * 初始化插件数据
	 */
	public void init(){
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(IPush.PLUGIN_TYPE);
		XlcwLog.privateD(TAG, "pushPlugin = " + pushPlugin);
		if(pushPlugin == null){
			pushPlugin = new SimpleDefaultPush();
		}
	}

	/**
	 * push功能初始化
	 */
	public void init(Application application, String appId) {
		// If the no-argument init has not run, push setup is skipped without error.
		if (pushPlugin == null) {
			return;
		}

		pushPlugin.init(application, appId);
	}
}
