/* Stand-in for the aggregator SDK's log level (outside code), each with its android.util.Log
 * priority. */
package com.dratalix.union.c.c.b.f;

import android.util.Log;

public enum c {
    ERROR(Log.ERROR), WARN(Log.WARN), INFO(Log.INFO), DEBUG(Log.DEBUG), TRACE(Log.VERBOSE);

    public final int priority;

    c(int priority) {
        this.priority = priority;
    }
}
