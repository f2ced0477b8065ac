/* Stand-in for the aggregator SDK's application (outside code): it starts the channel's application, loaded
 * by name, and hands it each lifecycle step. */
package com.dratalix.union.open.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class SQUnionApplication extends Application {
    static final String CHANNEL_APPLICATION = "com.dratalix.union.channel.GameApplication";

    private Application channelApplication;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            channelApplication = (Application) Class.forName(CHANNEL_APPLICATION).newInstance();
            channelApplication.getClass().getMethod("attachBaseContext", Context.class).invoke(channelApplication, base);
        } catch (Exception e) {
            Log.e("SQUnionApplication", "channel application not started: " + e);
            channelApplication = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelApplication != null) channelApplication.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (channelApplication != null) channelApplication.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (channelApplication != null) channelApplication.onTerminate();
    }
}
