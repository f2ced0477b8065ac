/*
 * Singleton facade over the payment plugin. init loads the IPay plugin from PluginFactory, logs
 * it, and substitutes SimpleDefaultPay when none is found. pay, callOrderInfo and queryProducts
 * forward only once init has run and do nothing before it.
 */
package com.mitanix.sdk.plugin;

import com.mitanix.sdk.IPay;
import com.mitanix.sdk.PayParams;
import com.mitanix.sdk.PluginFactory;
import com.mitanix.sdk.XLSDK;
import com.mitanix.sdk.impl.SimpleDefaultPay;
import com.mitanix.tools.log.XlcwLog;

import java.util.ArrayList;

/**
 * 对外支付接口
 */
public class XLPayPlugin {
	
	private IPay payPlugin;
	
	private static XLPayPlugin instance;

	private static final String TAG = "XLPayPlugin";

	
	private XLPayPlugin() {}
	
	public static XLPayPlugin getInstance(){
		if(instance == null){
			instance = new XLPayPlugin();
		}
		
		return instance;
	}

	/**
	 * 初始化插件数据
	 */
	public void init(){
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
		// Logged before the fallback, so null here means the default toast implementation will be
		// used.
		XlcwLog.privateD(TAG, "payPlugin = " + payPlugin);
		if(payPlugin == null){
			payPlugin = new SimpleDefaultPay(XLSDK.getInstance().getActivity());
		}
	}
	
	/**
	 * 调用插件接口-支付方法
	 */
	public void pay(PayParams param) {
		if (payPlugin == null) {
			return;
		}
		
		payPlugin.pay(param);
	}

	/**
	 * 调用插件接口-回调方法
	 */
	public void callOrderInfo(String order){
		if (payPlugin == null) {
			return;
		}
		payPlugin.callOrderInfo(order);
	}

	/**
	 * 调用插件接口-查询商品
	 */
	public void queryProducts(ArrayList<String> productIdList){
		if (payPlugin == null) {
			return;
		}
		payPlugin.queryProducts(productIdList);
	}

	/**
	 *  获取货币换算倍数
	 * */
	public int getCurrencyConversionMultiple() {
		if (payPlugin == null) {
			// Before init this returns 100, the same value SimpleDefaultPay gives.
			return 100;
		}
		return payPlugin.getCurrencyConversionMultiple();
	}
}
