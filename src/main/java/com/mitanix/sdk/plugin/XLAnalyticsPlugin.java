/*
 * Singleton facade over the analytics plugin. init asks PluginFactory for the IAnalytics plugin
 * type and falls back to SimpleDefaultAnalytics when none is returned. Every forwarding method
 * first checks the held plugin, so calls made before init are dropped and getInitState returns
 * false.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultAnalytics;

/**
 * 对外统计接口
 */
public class XLAnalyticsPlugin {
	
	private IAnalytics analyticsPlugin;
	
	private static XLAnalyticsPlugin instance;
	
	private XLAnalyticsPlugin() {}
	
	/**
	 * Created on the first call, with no locking.
	 */
	public static XLAnalyticsPlugin getInstance(){
		if(instance == null){
			instance = new XLAnalyticsPlugin();
		}
		
		return instance;
	}

	/**
	 * 初始化插件数据
	 */
	public void init(){
		// The cast expects the factory to return an IAnalytics for this type; a null result leads
		// to the default below.
		analyticsPlugin = (IAnalytics) PluginFactory.getInstance().initPlugin(IAnalytics.PLUGIN_TYPE);
		if(analyticsPlugin == null){
			analyticsPlugin = new SimpleDefaultAnalytics(XLSDK.getInstance().getActivity());
		}
	}
	
	/**
	 * 调用插件接口-游戏事件方法
	 */
	public void gameEvent(String data){
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.gameEvent(data);
	}
	
	/**
	 * 调用插件接口-自定义上报方法
	 */
	public void customReportEvent(String sData){
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.customReportEvent(sData);
	}
	
	/**
	 * 获取初始化事件数据状态
	 */
	public boolean getInitState() {
		if (analyticsPlugin == null) {
			return false;
		}
		return analyticsPlugin.getInitState();
	}
	
	/**
	 * 修改初始化事件数据状态
	 */
	public void updateInitState(boolean initState) {
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.updateInitState(initState);
	}

	/**
	 * 启动统计功能
	 * */
	public void start() {
		if (analyticsPlugin == null) {
			return;
		}
		analyticsPlugin.start();
	}
}
