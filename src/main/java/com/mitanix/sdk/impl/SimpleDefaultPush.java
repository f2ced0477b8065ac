package com.mitanix.sdk.impl;

import android.app.Application;

import com.mitanix.sdk.IPush;
import com.mitanix.tools.log.XlcwLog;

/**
 * 简版推送接口
 */
public class SimpleDefaultPush implements IPush {
    private static final String TAG = "SimpleDefaultPush";

    @Override
    public void init(Application application, String appId) {
        // No push service is configured, so there is nothing to start.
        XlcwLog.privateW(TAG, "init [Unrealized] >> appId:" + appId);
    }
}
