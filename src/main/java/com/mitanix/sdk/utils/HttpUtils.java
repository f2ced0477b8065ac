package com.mitanix.sdk.utils;

import android.text.TextUtils;

import com.mitanix.tools.data.XIOUtils;
import com.mitanix.util.HttpUtil;

public class HttpUtils {

    /**
     * Downloads url and saves the body as dir/name. Returns the body, or "" when the request fails
     * or answers nothing.
     */
    public static String downLoadJsonToDisk(String url, String dir, String name) {
        String body = get(url);
        if (!TextUtils.isEmpty(body)) {
            XIOUtils.writeBuffDataToDisk(dir, name, body);
        }
        return body;
    }

    /**
     * The body of a 200 answer, or "" for any other answer or failure.
     */
    public static String get(String url) {
        final String[] body = {""};
        HttpUtil.HttpGet(url, new HttpUtil.HttpCallBack() {
            @Override
            public void onFail(Object obj) {
            }

            @Override
            public void onSuccess(Object obj) {
                body[0] = String.valueOf(obj);
            }
        });
        return body[0];
    }
}
