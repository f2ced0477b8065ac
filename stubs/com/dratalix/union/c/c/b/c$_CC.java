/* Stand-in for the aggregator SDK's logger default methods (outside code): a builder at a level
 * writes to android.util.Log under the logger's name when that level is enabled. */
package com.dratalix.union.c.c.b;

import android.util.Log;

import com.dratalix.union.c.c.b.h.b;

public final class c$_CC {
    private static final b NOP = new b() {
        @Override
        public void log(String msg) {
        }
    };

    public static b $default$atTrace(c logger) {
        return logger.atLevel(com.dratalix.union.c.c.b.f.c.TRACE);
    }

    public static b $default$atDebug(c logger) {
        return logger.atLevel(com.dratalix.union.c.c.b.f.c.DEBUG);
    }

    public static b $default$atInfo(c logger) {
        return logger.atLevel(com.dratalix.union.c.c.b.f.c.INFO);
    }

    public static b $default$atWarn(c logger) {
        return logger.atLevel(com.dratalix.union.c.c.b.f.c.WARN);
    }

    public static b $default$atError(c logger) {
        return logger.atLevel(com.dratalix.union.c.c.b.f.c.ERROR);
    }

    /** A builder that logs, or one that drops the message when the level is off. */
    public static b $default$atLevel(c logger, com.dratalix.union.c.c.b.f.c level) {
        return logger.isEnabledForLevel(level) ? logger.makeLoggingEventBuilder(level) : NOP;
    }

    public static boolean $default$isEnabledForLevel(c logger, com.dratalix.union.c.c.b.f.c level) {
        switch (level) {
            case TRACE:
                return logger.isTraceEnabled();
            case DEBUG:
                return logger.isDebugEnabled();
            case INFO:
                return logger.isInfoEnabled();
            case WARN:
                return logger.isWarnEnabled();
            default:
                return logger.isErrorEnabled();
        }
    }

    public static b $default$makeLoggingEventBuilder(final c logger, final com.dratalix.union.c.c.b.f.c level) {
        return new b() {
            @Override
            public void log(String msg) {
                Log.println(level.priority, logger.getName(), msg);
            }
        };
    }
}
