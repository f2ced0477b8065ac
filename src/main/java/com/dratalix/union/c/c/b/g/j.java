package com.dratalix.union.c.c.b.g;

import com.dratalix.union.c.c.b.c;
import com.dratalix.union.c.c.b.c$_CC;
import com.dratalix.union.c.c.b.d;
import com.dratalix.union.c.c.b.e;
import com.dratalix.union.c.c.b.h.b;

import java.io.Serializable;

/**
 * Base for loggers whose only own state is name; every logging overload and level check is left to
 * subclasses.
 */
abstract class j implements c, Serializable {
    /**
     * Changing this value makes previously serialized instances of subclasses fail to deserialize.
     */
    private static final long serialVersionUID = 7535258609338176893L;
    protected String name;

    /**
     * On deserialization the restored object is discarded and replaced by what d.a returns for the
     * stored name, so any other field a subclass serializes is lost here. A null name is passed on
     * unchanged.
     */
    protected Object readResolve() {
        return d.a(getName());
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The at* builders, atLevel, isEnabledForLevel and makeLoggingEventBuilder all forward to
     * c$_CC with this as the logger, so their behaviour is defined there rather than in each
     * subclass.
     */
    @Override
    public b atDebug() {
        return c$_CC.$default$atDebug(this);
    }

    @Override
    public b atError() {
        return c$_CC.$default$atError(this);
    }

    @Override
    public b atInfo() {
        return c$_CC.$default$atInfo(this);
    }

    @Override
    public b atLevel(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$atLevel(this, level);
    }

    @Override
    public b atTrace() {
        return c$_CC.$default$atTrace(this);
    }

    @Override
    public b atWarn() {
        return c$_CC.$default$atWarn(this);
    }

    @Override
    public boolean isEnabledForLevel(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$isEnabledForLevel(this, level);
    }

    @Override
    public b makeLoggingEventBuilder(com.dratalix.union.c.c.b.f.c level) {
        return c$_CC.$default$makeLoggingEventBuilder(this, level);
    }

    /**
     * Redeclared abstract so each concrete subclass must supply every plain overload, including
     * the varargs forms next to the one- and two-argument ones.
     */
    @Override
    public abstract void error(String msg, Throwable t);

    public abstract void warn(String msg);

    public abstract void warn(String msg, Object arg1);

    public abstract void warn(String msg, Object arg1, Object arg2);

    public abstract void warn(String msg, Object... arguments);

    public abstract void warn(String msg, Throwable t);

    public abstract void info(String msg);

    public abstract void info(String msg, Object arg1);

    public abstract void info(String msg, Object arg1, Object arg2);

    public abstract void info(String msg, Object... arguments);

    public abstract void info(String msg, Throwable t);

    public abstract void debug(String msg);

    public abstract void debug(String msg, Object arg1);

    public abstract void debug(String msg, Object arg1, Object arg2);

    public abstract void debug(String msg, Object... arguments);

    public abstract void debug(String msg, Throwable t);

    @Override
    public abstract void trace(String msg);

    @Override
    public abstract void trace(String msg, Object arg1);

    @Override
    public abstract void trace(String msg, Object arg1, Object arg2);

    public abstract void trace(String msg, Object... arguments);

    @Override
    public abstract void trace(String msg, Throwable t);

    @Override
    public abstract void error(String msg);

    public abstract void error(String msg, Object arg1);

    public abstract void error(String msg, Object arg1, Object arg2);

    public abstract void error(String msg, Object... arguments);

    @Override
    public abstract boolean isDebugEnabled();

    @Override
    public abstract boolean isInfoEnabled();

    @Override
    public abstract boolean isTraceEnabled();

    @Override
    public abstract boolean isWarnEnabled();

    @Override
    public abstract boolean isErrorEnabled();

    /**
     * The marker variants mirror the plain ones, with an e as first argument.
     */
    public abstract void debug(e marker, String msg);

    public abstract void debug(e marker, String msg, Object arg1);

    public abstract void debug(e marker, String msg, Object arg1, Object arg2);

    public abstract void debug(e marker, String msg, Object... arguments);

    public abstract void debug(e marker, String msg, Throwable t);

    public abstract void info(e marker, String msg);

    public abstract void info(e marker, String msg, Object arg1);

    public abstract void info(e marker, String msg, Object arg1, Object arg2);

    public abstract void info(e marker, String msg, Object... arguments);

    public abstract void info(e marker, String msg, Throwable t);

    public abstract void warn(e marker, String msg);

    public abstract void warn(e marker, String msg, Object arg1);

    public abstract void warn(e marker, String msg, Object arg1, Object arg2);

    public abstract void warn(e marker, String msg, Object... arguments);

    public abstract void warn(e marker, String msg, Throwable t);

    public abstract void trace(e marker, String msg);

    public abstract void trace(e marker, String msg, Object arg1);

    public abstract void trace(e marker, String msg, Object arg1, Object arg2);

    public abstract void trace(e marker, String msg, Object... arguments);

    public abstract void trace(e marker, String msg, Throwable t);

    public abstract void error(e marker, String msg);

    public abstract void error(e marker, String msg, Object arg1);

    public abstract void error(e marker, String msg, Object arg1, Object arg2);

    public abstract void error(e marker, String msg, Object... arguments);

    public abstract void error(e marker, String msg, Throwable t);

    /**
     * Per-marker level checks are abstract too; the marker-free checks above do not stand in for
     * them.
     */
    public abstract boolean isDebugEnabled(e marker);

    public abstract boolean isInfoEnabled(e marker);

    public abstract boolean isTraceEnabled(e marker);

    public abstract boolean isWarnEnabled(e marker);

    public abstract boolean isErrorEnabled(e marker);
}
