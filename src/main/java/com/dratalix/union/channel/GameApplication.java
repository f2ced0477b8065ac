/*
 * Application subclass that keeps the channel SDK base behaviour through each super call. After
 * each super call it passes the same lifecycle event (attach, configuration change, create,
 * terminate) on to c.e().
 */
package com.dratalix.union.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.QuickSdkApplication;
import com.dratalix.union.b.c;

public class GameApplication extends QuickSdkApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        c.e().a(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        c.e().a(this, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 接SDK框架里的Application生命周期
        c.e().a(this);
    }

    //部分机型是不会执行这个方法
    @Override
    public void onTerminate() {
        super.onTerminate();
        c.e().t();
    }
}
