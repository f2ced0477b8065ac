/* Stand-in for the aggregator SDK's logger interface (outside code, an slf4j-like API). The
 * level-based builders default to c$_CC, as its desugared default methods do. */
package com.dratalix.union.c.c.b;

import com.dratalix.union.c.c.b.h.b;

public interface c {
    String getName();

    default b atTrace() {
        return c$_CC.$default$atTrace(this);
    }

    default b atDebug() {
        return c$_CC.$default$atDebug(this);
    }

    default b atInfo() {
        return c$_CC.$default$atInfo(this);
    }

    default b atWarn() {
        return c$_CC.$default$atWarn(this);
    }

    default b atError() {
        return c$_CC.$default$atError(this);
    }

    default b atLevel(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$atLevel(this, level);
    }

    default boolean isEnabledForLevel(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$isEnabledForLevel(this, level);
    }

    default b makeLoggingEventBuilder(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$makeLoggingEventBuilder(this, level);
    }

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void trace(String msg);

    void trace(String msg, Object arg1);

    void trace(String msg, Object arg1, Object arg2);

    void trace(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);
}
