package com.mitanix.sdk.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.dratalix.union.open.game.SQUnionApplication;
import com.mitanix.sdk.XLSDK;

/**
 * Application subclass that lets both the union SDK and XLSDK see each lifecycle step. Every
 * override runs the SQUnionApplication behaviour first via super. It then passes this instance,
 * plus the context or configuration where one is given, to the matching XLSDK callback.
 */
public class SQUnionGameApplication extends SQUnionApplication {

    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        XLSDK.getInstance().onAppAttachBaseContext(SQUnionGameApplication.this,base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XLSDK.getInstance().onAppConfigurationChanged(SQUnionGameApplication.this,newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XLSDK.getInstance().onAppCreate(SQUnionGameApplication.this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XLSDK.getInstance().onAppTerminate();
    }
}
