/**
 * Stand-in for the phone's OAID service (a device service, outside code): answers the OAID a
 * test set with setOaid, "" otherwise (as on a device without the service).
 */
package com.device.oaid;

import android.content.Context;

public final class OaidProvider {
    private static volatile String oaid = "";

    public static String getOaid(Context ctx) {
        return oaid;
    }

    public static void setOaid(String value) {
        oaid = value == null ? "" : value;
    }
}
