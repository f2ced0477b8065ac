/*
 * Base for analytics plugins: a subclass gets the Activity, implements the two JSON-string event
 * methods, and may override start, which does nothing here.
 */
package com.mitanix.sdk;

import android.app.Activity;

public abstract class IAnalytics {

    public static final int PLUGIN_TYPE = 4;
    public Activity activity;

    /**
     * Starts false, and within this class only updateInitState changes it.
     */
    public boolean isInitState = false;

    public IAnalytics(Activity activity) {
        this.activity = activity;
    }


    public abstract void gameEvent(String jsonString);

    public abstract void customReportEvent(String jsonString);

    public boolean getInitState() {
        return isInitState;
    }

    public void updateInitState(boolean isInitState) {
        this.isInitState = isInitState;
    }

    public void start() {
        return;
    }


}
