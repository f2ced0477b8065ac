/*
 * A headless fragment that lets Unity open the avatar and album activities and, on API 26 and
 * later, registers a device-info receiver that reports through the shared message sink. Its static
 * fields hold the host activity, the single instance and that sink. install must run first,
 * because the static launch methods and getInstance use attachActivity without a null check.
 */
package com.mitanix.best.oversea.api.unity.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mitanix.best.oversea.api.unity.DeviceInfoReceiver;
import com.mitanix.best.oversea.api.unity.GameBridge;
import com.mitanix.best.oversea.api.unity.SendMsgUnity;
import com.mitanix.tools.log.XlcwLog;

public class XLAndroidUtility extends Fragment {
	private static XLAndroidUtility mInstance = null;
	public static Activity attachActivity = null;
	public static String LOG_TAG = "[Roshan]";
	public DeviceInfoReceiver mReceiver;
	private static SendMsgUnity mMessage;

	/**
	 * Passes the flag to AvatarActivity as the "FLAG" extra.
	 */
	public static void SelectAvatar(int flag) {
		Intent intent = new Intent(attachActivity, AvatarActivity.class);
		intent.putExtra("FLAG", flag);
		attachActivity.startActivity(intent);

		XlcwLog.protectedD(LOG_TAG,"-SelectAvatar-flag="+flag);
	}

	public static void ShowPhoneAlbum(boolean isAvatar) {
		Intent intent = new Intent(attachActivity, AlbumActivity.class);
		intent.putExtra("crop_photo", isAvatar);
        attachActivity.startActivity(intent);

	}

	/**
	 * The first call adds the fragment under the class name, and later calls return it.
	 * commitAllowingStateLoss lets the add proceed even after the activity saved its state.
	 */
	public static XLAndroidUtility getInstance() {
		if (mInstance == null) {
			mInstance = new XLAndroidUtility();
			attachActivity.getFragmentManager()
					.beginTransaction()
					.add(XLAndroidUtility.mInstance,
							XLAndroidUtility.class.getName())
					.commitAllowingStateLoss();
		}
		return mInstance;
	}

	/**
	 * Only the first activity is kept, so later calls do nothing.
	 */
	public static void install(Activity unityPlayer) {
		if (attachActivity == null) {
			attachActivity = unityPlayer;
			getInstance();
		}
	}

	public static void setSendMsgUnity(SendMsgUnity msg){
		mMessage = msg;
	}

	private void setUpdateDeviceInfoRec() {

		if (attachActivity != null) {
			// Drops any earlier receiver before building a new one around the current mMessage.
			if(mReceiver != null) {
				attachActivity.unregisterReceiver(mReceiver);
			}
			DeviceInfoReceiver receiver = new DeviceInfoReceiver(mMessage);

			// Below API 26, the receiver is built but never registered, and mReceiver keeps its
			// old value.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				attachActivity.registerReceiver(receiver,receiver.getListenerIntent());
				// Only keep receivers that were actually registered, so onDestroy can unregister them
				mReceiver = receiver;
			}
		}

	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (attachActivity == null) {
			attachActivity = GameBridge.getCurrentUnityActivity();
		}

		// Replaces any sink stored by setSendMsgUnity before the receiver is built.
		mMessage = GameBridge.getSendMsgUnity();

		setUpdateDeviceInfoRec();
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes.
		this.setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		if(mReceiver != null) {
			attachActivity.unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}
}
