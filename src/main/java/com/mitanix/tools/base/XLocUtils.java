/*
 * Process-wide static holder for a province id and city name, empty until setLocation is called;
 * the last call wins.
 */
package com.mitanix.tools.base;

/**
 * x用来存放位置信息，城市编码以字符串形式保存
 * 
 */
public class XLocUtils {

	private static String mProvinceid = "";
	private static String mCity = "";

	public static void setLocation(String provinceId,  String city) {
		mProvinceid = provinceId;
		mCity = city;
	}

	public static String getProvinceID() {
		return mProvinceid;
	}

	public static String getCityName() {
		return mCity;
	}

}
