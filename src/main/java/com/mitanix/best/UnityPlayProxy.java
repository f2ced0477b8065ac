/*
 * Forwards the host Activity's lifecycle, input, result and permission callbacks to the XLSDK
 * singleton. It also pushes configuration and memory events to the Unity side as JSON through a
 * SendMsgUnity handle. The handle is kept in a static field set by install, and onLowMemory and
 * onTrimMemory return without sending while it is null. On a configuration change the SDK is
 * notified first, then a payload of display sizes, system bar, notch and rotation values is sent
 * with an orientation flag. A static exit flag lets onDestroy end the whole process.
 */
package com.mitanix.best;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.screenadapter.ScreenAdaptation;
import com.mitanix.screenadapter.ScreenAdapterParams;
import com.mitanix.sdk.XLSDK;
import com.mitanix.tools.log.LogArchive;
import com.mitanix.tools.log.XlcwLog;
import com.mitanix.tools.res.DensityUtils;
import com.mitanix.util.PermissionUtil;
import com.mitanix.utils.PermissionCallback;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayProxy {
	/**
	 * When true, onDestroy kills the process after the SDK's onDestroy; nothing in this class sets
	 * it.
	 */
	protected static boolean isGameExit = false;
	private static UnityPlayProxy mInstance;
	/**
	 * Shared by every caller; null until install is called.
	 */
	private static SendMsgUnity msgHandle;
	public static String TAG = "UnityPlayProxy";

	public static UnityPlayProxy getInstance() {
		// Created lazily on the first call and reused afterwards.
		if (mInstance == null) {
			mInstance = new UnityPlayProxy();
		}
		return mInstance;
	}
	
	/**
	 * 获取虚拟按键栏高度
	 */
	private int getNavigationBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("navigation_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 when the platform defines no such dimension, so the height stays
		// 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static void install(Activity activity, SendMsgUnity handle) {
		msgHandle = handle;
	}
	
	private void isCallUnityConfigurationChanged(Activity activity, Configuration newConfig){
		XlcwLog.protectedD(TAG, "isCallUnityConfigurationChanged newConfig.screenHeightDp:" + newConfig.screenHeightDp
				+ " newConfig.screenWidthDp:" + newConfig.screenWidthDp
				+ " newConfig.densityDpi:" + newConfig.densityDpi
				+ " newConfig.smallestScreenWidthDp:" + newConfig.smallestScreenWidthDp
				+ " newConfig.orientation:" + newConfig.orientation
				+ " newConfig:" + newConfig);
		// Runs before the ScreenAdaptation and ScreenAdapterParams getters used in the payload
		// below.
		ScreenAdaptation.init(activity);

		// Configuration sizes are in dp; DensityUtils converts them to pixels for the screen_width
		// and screen_height fields.
		int screenWidth = DensityUtils.dip2px(activity, newConfig.screenWidthDp);
		int screenHeight = DensityUtils.dip2px(activity, newConfig.screenHeightDp);
		XlcwLog.protectedD(TAG, "isCallUnityConfigurationChanged CallUnity screenWidth:" + screenWidth
				+ " screenHeight:" + screenHeight);
		// Three measures are sent: real metrics cover the full display including system bars,
		// while getMetrics and getSize report the area available to the app.
		DisplayMetrics realMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("real_display_width", realMetrics.widthPixels);
			jsonObject.put("real_display_height", realMetrics.heightPixels);
			jsonObject.put("display_width", displayMetrics.widthPixels);
			jsonObject.put("display_height", displayMetrics.heightPixels);
			jsonObject.put("subject_width", point.x);
			jsonObject.put("subject_height", point.y);
			jsonObject.put("screen_width", screenWidth);
			jsonObject.put("screen_height", screenHeight);
			jsonObject.put("status_bar_height", ScreenAdaptation.getStatusBarHeight(activity));
			jsonObject.put("is_show_navigation_bar", ScreenAdaptation.isNavigationBarShow(activity));
			jsonObject.put("navigation_bar_height", getNavigationBarHeight(activity));
			jsonObject.put("is_notch_screen", ScreenAdapterParams.getInstance().getIsNotchScreen());
			jsonObject.put("notch_screen_height", ScreenAdapterParams.getInstance().getNotchScreenHeight());
			jsonObject.put("display_rotation", ScreenAdaptation.getDisplayRotation(activity));
			jsonObject.put("config_info", newConfig.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Width equal to height counts as portrait; for example, 800 by 360 dp gives 0 and 360
			// by 800 dp gives 1.
			boolean isLandscape = newConfig.screenWidthDp > newConfig.screenHeightDp;
			//0=横屏，1=竖屏
			int orientation = isLandscape ? 0 : 1;
			// Any exception here, including a null handle before install, is swallowed, so Unity
			// gets no message.
			String jsonData = msgHandle.ToJson("OnConfigurationChanged", orientation, jsonObject.toString());
			msgHandle.CallUnity(jsonData);
			// Landscape payloads log at info level and portrait ones at verbose level.
			if (isLandscape) {
				XlcwLog.protectedI(TAG, "isCallUnityConfigurationChanged CallUnity jsonData:"+jsonData);
			} else {
				XlcwLog.protectedV(TAG, "isCallUnityConfigurationChanged CallUnity jsonData:"+jsonData);
			}
		} catch (Exception e) {

		}
	}

	public void dispatchKeyEvent(Activity activity, KeyEvent event) {
		XlcwLog.privateD(TAG, "UnityPlayProxy  dispatchKeyEvent");
		XLSDK.getInstance().dispatchKeyEvent(event);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onActvityResult requestCode=" + requestCode);
		XLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onAttachBaseContext(Activity activity, Context newBaseContext) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onAttachBaseContext");
		XLSDK.getInstance().onAttachBaseContext(activity, newBaseContext);
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onConfigurationChanged");
		// The SDK sees the new configuration before the Unity message is built.
		XLSDK.getInstance().onConfigurationChanged(newConfig);
		isCallUnityConfigurationChanged(activity, newConfig);
	}

	public void onCreate(final Activity activity, Bundle savedInstanceState) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onCreate");
		// The strategy listener is set before XLSDK.init, and init runs before the SDK's onCreate.
		NicePlayStrategy.getInstance().setListener(activity, savedInstanceState);
		XLSDK.getInstance().init(activity);
		XLSDK.getInstance().onCreate(activity, savedInstanceState);
	}

	public void onDestroy(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onDestroy isGameExit="+isGameExit);
		XLSDK.getInstance().onDestroy();
		// After the SDK's onDestroy, a set exit flag ends the whole process rather than only the
		// activity.
		if (isGameExit) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public void onLowMemory() {
		XlcwLog.privateD(TAG, "UnityPlayProxy onLowMemory");
		if (msgHandle == null) return;
		// Sent with orientation value 0 and no payload.
		String jsonData = msgHandle.ToJson("OnLowMemory",0);
		msgHandle.CallUnity(jsonData);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onNewIntent");
		XLSDK.getInstance().onNewIntent(intent);
	}

	public void onPause(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onPause");
		XLSDK.getInstance().onPause();
		// LogArchive is paused after the SDK.
		LogArchive.onPause();
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onRequestPermissionResult requestCode:"+requestCode
				+" permissions:"+ Arrays.toString(permissions)
				+" grantResults:"+ Arrays.toString(grantResults));
		// The same result goes to the SDK, the channel permission callback and PermissionUtil, in
		// that order.
		XLSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
		//渠道透传：权限回调
		PermissionCallback.getPermissions(activity, requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	public void onRestart(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onRestart");
		XLSDK.getInstance().onRestart();
	}

	public void onResume(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onResume");
		XLSDK.getInstance().onResume();
	}

	public void onStart(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onStart");
		XLSDK.getInstance().onStart();
	}

	public void onStop(Activity activity) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onStop");
		XLSDK.getInstance().onStop();
	}

	public void onTrimMemory(int level) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onTrimMemory");
		JSONObject jsonObject = new JSONObject();
		try {
			// The level is sent as a string; for example, 20 becomes "20".
			jsonObject .put("level", ""+level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reads the static handle once, so the null check and the calls use the same reference.
		SendMsgUnity handle = msgHandle;
		if(handle == null) return;
		String jsonData = handle.ToJson("OnTrimMemory",0, jsonObject.toString());
		handle.CallUnity(jsonData);
	}

	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		XlcwLog.privateD(TAG, "UnityPlayProxy onNewIntent");
		XLSDK.getInstance().onWindowFocusChanged(hasFocus);
	}
}
