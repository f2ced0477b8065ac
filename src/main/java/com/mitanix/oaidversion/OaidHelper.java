package com.mitanix.oaidversion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.device.oaid.OaidProvider;
import com.mitanix.tools.log.XlcwLog;

/**
 * Reads the advertising id (OAID) from the device's OAID provider.
 */
public class OaidHelper {
    private static final String TAG = "OaidHelper";
    private static Context appContext;

    /** Keeps the application context the provider is asked with. */
    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    /** Asks the provider for the OAID and hands it to callback on the main thread. */
    public static void getOaid(Activity activity, final OaidCallback callback) {
        Context ctx = appContext != null ? appContext : activity.getApplicationContext();
        String oaid = OaidProvider.getOaid(ctx);
        final OaidCallback.OaidBean bean = new OaidCallback.OaidBean(oaid == null ? "" : oaid);
        XlcwLog.privateD(TAG, "getOaid >> " + bean);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callOaid(bean);
            }
        });
    }
}
