/*
 * Static helpers that read XLPlatform.json from the app assets and look up values in it, plus a
 * splitter from comma-separated lines into a string grid.
 */
package com.mitanix.best;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatFormUtils {
	
	public static String getJsonToString(Context mContext) {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assets = mContext.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
				assets.open("XLPlatform.json")))) {
			String line;
			while ((line = bf.readLine()) != null) {
				// Lines are joined without separators; an IOException returns whatever was read so
				// far, possibly an empty string.
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
	public static String[][] getTwoDimensionalArray(String[] sArray){ 
		String[][] rows = null;
		for (int i = 0; i < sArray.length; i++) {
			String[] fields = sArray[i].split(",");
			if (rows == null) {
				// The grid width is fixed by the first row's field count, so later rows must not
				// have more fields. Shorter rows leave nulls, and an empty input returns null. For
				// example, {"a,b","c,d"} gives [[a,b],[c,d]].
				rows = (String[][]) Array.newInstance(String.class, new int[]{sArray.length,fields.length});
			}
			for (int j=0;j< fields.length;j++){ 
				rows[i][j]=fields[j];
			}
		}
		return rows;
	}
	
	public static String getValueByName(Context mContext, String key) {
		String jsonStr = getJsonToString(mContext);
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Unparsable JSON or a missing key ends in the empty string below.
			return jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
