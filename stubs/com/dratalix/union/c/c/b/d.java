/* Stand-in for the aggregator SDK's logger factory (outside code): one logger per name, writing
 * to android.util.Log. */
package com.dratalix.union.c.c.b;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class d {
    private static final ConcurrentMap<String, c> LOGGERS = new ConcurrentHashMap<>();

    public static c a(String name) {
        String key = name == null ? "" : name;
        c logger = LOGGERS.get(key);
        if (logger == null) {
            LOGGERS.putIfAbsent(key, new AndroidLogger(key));
            logger = LOGGERS.get(key);
        }
        return logger;
    }

    /** Fills each "{}" in msg with the next argument. */
    private static String format(String msg, Object... args) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            out.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return out.append(msg.substring(from)).toString();
    }

    private static final class AndroidLogger implements c {
        private final String name;

        AndroidLogger(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isTraceEnabled() {
            return true;
        }

        @Override
        public boolean isDebugEnabled() {
            return true;
        }

        @Override
        public boolean isInfoEnabled() {
            return true;
        }

        @Override
        public boolean isWarnEnabled() {
            return true;
        }

        @Override
        public boolean isErrorEnabled() {
            return true;
        }

        @Override
        public void trace(String msg) {
            Log.v(name, msg);
        }

        @Override
        public void trace(String msg, Object arg1) {
            Log.v(name, format(msg, arg1));
        }

        @Override
        public void trace(String msg, Object arg1, Object arg2) {
            Log.v(name, format(msg, arg1, arg2));
        }

        @Override
        public void trace(String msg, Throwable t) {
            Log.v(name, msg, t);
        }

        @Override
        public void error(String msg) {
            Log.e(name, msg);
        }

        @Override
        public void error(String msg, Throwable t) {
            Log.e(name, msg, t);
        }
    }
}
