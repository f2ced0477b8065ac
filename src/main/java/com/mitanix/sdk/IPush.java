/*
 * A push plugin has a single init that takes the application and an app id.
 */
package com.mitanix.sdk;

import android.app.Application;

/**
 * Push plugins, PLUGIN_TYPE 5.
 */
public interface IPush {
    int PLUGIN_TYPE = 5;

    void init(Application application, String appId);
}
