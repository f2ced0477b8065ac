/* Stand-in for the IM service's engine (outside code): keeps the context it is started with. */
package com.youme.im;

import android.content.Context;
import android.util.Log;

public class IMEngine {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Log.i("IMEngine", "init");
    }
}
