package com.mitanix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle steps that XLSDK hands to the listeners named in meta-data.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate(Application app);

    void onTerminate();
}
