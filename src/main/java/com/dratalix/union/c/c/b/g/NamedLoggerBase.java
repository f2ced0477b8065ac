/*
 * Abstract base for an SLF4J Logger whose only state is its name. Subclasses supply every level
 * method and enabled check. This class returns the name, leaves the fluent builder API to the
 * interface defaults, and on deserialization swaps the instance for the factory's logger of the
 * same name. The logger that comes back is whichever one LoggerFactory is bound to at that moment,
 * not necessarily the subclass that was written.
 */
package com.dratalix.union.c.c.b.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.spi.LoggingEventBuilder;

import java.io.Serializable;

/**
 * Package-private, so only classes in this package can extend it.
 */
abstract class NamedLoggerBase implements Logger, Serializable {
    /**
     * Fixed stream version: changing it makes previously serialized instances fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;
    /**
     * The only field declared here and the one serialization carries. It is neither final nor set
     * by this class, so each subclass must assign it, or getName returns null.
     */
    protected String name;

    /**
     * On deserialization the restored object is discarded and replaced by what LoggerFactory.getLogger returns for the
     * stored name, so any other field a subclass serializes is lost here. A null name is passed on
     * unchanged.
     */
    protected Object readResolve() {
        // Goes through getName rather than the field, so a subclass that overrides getName decides
        // the lookup key.
        return LoggerFactory.getLogger(getName());
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The at* builders, atLevel, isEnabledForLevel and makeLoggingEventBuilder all forward to
     * Logger's default methods, so their behaviour is defined there rather than in each subclass.
     */
    @Override
    public LoggingEventBuilder atDebug() {
        return Logger.super.atDebug();
    }

    @Override
    public LoggingEventBuilder atError() {
        return Logger.super.atError();
    }

    @Override
    public LoggingEventBuilder atInfo() {
        return Logger.super.atInfo();
    }

    @Override
    public LoggingEventBuilder atLevel(Level level) {
        return Logger.super.atLevel(level);
    }

    @Override
    public LoggingEventBuilder atTrace() {
        return Logger.super.atTrace();
    }

    @Override
    public LoggingEventBuilder atWarn() {
        return Logger.super.atWarn();
    }

    @Override
    public boolean isEnabledForLevel(Level level) {
        // The interface default picks the matching no-argument isXxxEnabled check for level, so
        // the five abstract checks below decide what every builder sees as enabled.
        return Logger.super.isEnabledForLevel(level);
    }

    @Override
    public LoggingEventBuilder makeLoggingEventBuilder(Level level) {
        return Logger.super.makeLoggingEventBuilder(level);
    }

    @Override
    public abstract void error(String msg, Throwable t);

    /**
     * Redeclared abstract, so every concrete subclass must implement the whole plain and marker
     * set; this class provides no fallback formatting.
     */
    public abstract void warn(String msg);

    public abstract void warn(String msg, Object arg1);

    public abstract void warn(String msg, Object arg1, Object arg2);

    /**
     * With exactly one or two arguments Java picks the fixed-arity overloads before this varargs
     * one, so the three forms must format alike.
     */
    public abstract void warn(String msg, Object... arguments);

    /**
     * A call such as warn(msg, exception) binds here rather than to warn(String, Object), because
     * Throwable is the more specific parameter type.
     */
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

    /**
     * These five checks gate the builder methods above through isEnabledForLevel.
     */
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
     * The marker variants mirror the plain ones, with a Marker as first argument.
     */
    public abstract void debug(Marker marker, String msg);

    public abstract void debug(Marker marker, String msg, Object arg1);

    public abstract void debug(Marker marker, String msg, Object arg1, Object arg2);

    public abstract void debug(Marker marker, String msg, Object... arguments);

    public abstract void debug(Marker marker, String msg, Throwable t);

    public abstract void info(Marker marker, String msg);

    public abstract void info(Marker marker, String msg, Object arg1);

    public abstract void info(Marker marker, String msg, Object arg1, Object arg2);

    public abstract void info(Marker marker, String msg, Object... arguments);

    public abstract void info(Marker marker, String msg, Throwable t);

    public abstract void warn(Marker marker, String msg);

    public abstract void warn(Marker marker, String msg, Object arg1);

    public abstract void warn(Marker marker, String msg, Object arg1, Object arg2);

    public abstract void warn(Marker marker, String msg, Object... arguments);

    public abstract void warn(Marker marker, String msg, Throwable t);

    public abstract void trace(Marker marker, String msg);

    public abstract void trace(Marker marker, String msg, Object arg1);

    public abstract void trace(Marker marker, String msg, Object arg1, Object arg2);

    public abstract void trace(Marker marker, String msg, Object... arguments);

    public abstract void trace(Marker marker, String msg, Throwable t);

    public abstract void error(Marker marker, String msg);

    public abstract void error(Marker marker, String msg, Object arg1);

    public abstract void error(Marker marker, String msg, Object arg1, Object arg2);

    /**
     * The same overload rule holds for the marker forms: one or two arguments never reach this
     * varargs method.
     */
    public abstract void error(Marker marker, String msg, Object... arguments);

    public abstract void error(Marker marker, String msg, Throwable t);

    /**
     * The marker-aware checks are separate abstract methods. Nothing in this class ties them to
     * the plain checks, so a subclass has to keep the two sets consistent itself.
     */
    public abstract boolean isDebugEnabled(Marker marker);

    public abstract boolean isInfoEnabled(Marker marker);

    public abstract boolean isTraceEnabled(Marker marker);

    public abstract boolean isWarnEnabled(Marker marker);

    public abstract boolean isErrorEnabled(Marker marker);
}
