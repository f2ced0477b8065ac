/*
 * Fallback analytics used when no analytics plugin is loaded: game events only show a long toast
 * on the XLSDK activity, custom reports do nothing, and init state is always true.
 */
package com.mitanix.sdk.impl;

import android.app.Activity;
import android.widget.Toast;

import com.mitanix.sdk.IAnalytics;
import com.mitanix.sdk.XLSDK;

/**
 * 简版统计接口
 */
public class SimpleDefaultAnalytics extends IAnalytics {

	public SimpleDefaultAnalytics(Activity activity){
		super(activity);
	}
	
	
	@Override
	public void gameEvent(String data) {
		Toast.makeText(XLSDK.getInstance().getActivity(), "调用[统计接口]成功", Toast.LENGTH_LONG).show();
	}

	@Override
	public void customReportEvent(String data) {
		
	}

	@Override
	public boolean getInitState() {
		return true;
	}
	
}
