/* Stand-in for the ad attribution SDK's APK channel reader (outside code): this package carries no
 * channel block, so the channel is empty. */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "1.0.0";
    }
}
