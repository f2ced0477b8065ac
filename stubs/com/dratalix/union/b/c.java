/* Stand-in for the aggregator SDK's core (outside code): it takes the channel application's lifecycle and
 * keeps the application for the SDK. */
package com.dratalix.union.b;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class c {
    private static c instance;
    private boolean created;

    public static synchronized c e() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void a(Application app, Context base) {
        Log.d("SQUnionCore", "attachBaseContext " + app);
    }

    public void a(Application app, Configuration config) {
        Log.d("SQUnionCore", "onConfigurationChanged " + config);
    }

    public void a(Application app) {
        created = true;
        Log.d("SQUnionCore", "onCreate " + app);
    }

    public void t() {
        created = false;
        Log.d("SQUnionCore", "onTerminate");
    }

    public boolean isCreated() {
        return created;
    }
}
