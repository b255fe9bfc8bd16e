/*
 * Wraps java.util.logging with printf-style calls at the LogLevel levels. The instance on the
 * "com.renvirel" logger acts as root: initRootLogger installs the handlers named in the logging
 * properties and keeps those properties. Child instances use a logger named after their class and
 * send records up to the root's handlers, unless setLevelOverride gives them handlers of their
 * own. Each record carries the calling thread and the throwable as parameters for the formatters.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.controller.core.AppController;

import java.beans.Beans;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FormattingLogger {
    private static final String ROOT = "com.renvirel";
    private static final String UNEXPECTED = "Unexpected exception in %s";
    @NonNls private final Logger log;
    private LogLevel level;
    private LoggingProperties props;

    public FormattingLogger() {
        // Class loggers under "com.renvirel" are descendants of this one, so their records reach
        // the handlers installed here.
        this.log = Logger.getLogger(ROOT);
    }

    void initRootLogger(@NotNull LoggingProperties props) {
        this.props = props;
        // Parent handlers are turned off and old handlers removed, so each record is written only
        // by the listed handlers and a second call does not stack handlers.
        log.setUseParentHandlers(false);
        for (Handler handler : log.getHandlers()) {
            log.removeHandler(handler);
        }
        List<String> failures = props.addHandlers(log);
        for (String failure : failures) {
            error(null, failure);
        }
    }

    private FormattingLogger(@NotNull Class<?> logClass) {
        // Nested class names use '$'; replacing it with '.' makes Outer$Inner a child of Outer's
        // logger in the dotted hierarchy.
        this.log = Logger.getLogger(logClass.getName().replace("$", "."));
        log.setUseParentHandlers(true);
    }

    public LoggingProperties getProps() {
        return props;
    }

    public static FormattingLogger getChildLogger(@NotNull Class<?> logClass) {
        return new FormattingLogger(logClass);
    }

    public LogLevel getLevel() {
        return level;
    }

    public void setLevel(@NotNull LogLevel level) {
        this.level = level;
        log.setLevel(level.getJdkLevel());
        // Only handlers attached here change level; inherited root handlers keep the root level.
        if (log.getHandlers().length > 0) {
            for (Handler handler : log.getHandlers()) {
                handler.setLevel(level.getJdkLevel());
            }
        }
    }

    public void setLevelOverride(@NotNull LogLevel level, LoggingProperties props) {
        List<String> failures = props.addHandlers(log);
        for (String failure : failures) {
            error(null, failure);
        }
        // If the properties attached handlers, parent handlers are turned off. Records then skip
        // the root, whose handlers sit at the root level and would drop the finer records. With
        // none attached, the logger keeps using the root's handlers.
        log.setUseParentHandlers(log.getHandlers().length == 0);
        setLevel(level);
    }

    public void unexpectedWarn(@NotNull Throwable t) {
        warn(t, UNEXPECTED, Thread.currentThread());
    }

    public void unexpectedError(@NotNull Throwable t) {
        error(t, UNEXPECTED, Thread.currentThread());
    }

    public void forceFatal(@NotNull AppController appController, @Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.FATAL, t, format, args);
        // Flushes only handlers attached to this logger, then always stops through estop; fatal
        // below stops only at design time.
        for (Handler handler : log.getHandlers()) {
            handler.flush();
        }
        Debug.estop(appController);
    }

    public void fatal(@NotNull AppController appController, @Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.FATAL, t, format, args);
        for (Handler handler : log.getHandlers()) {
            handler.flush();
        }
        if (Beans.isDesignTime()) {
            Debug.estop(appController);
        }
    }

    public void error(@Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.ERROR, t, format, args);
    }

    public void warn(@Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.WARN, t, format, args);
    }

    public void debug(@Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.DEBUG, t, format, args);
    }

    public void info(@Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.INFO, t, format, args);
    }

    public void all(@Nullable Throwable t, @NonNls String format, Object... args) {
        log(LogLevel.ALL, t, format, args);
    }

    public String getLoggingProperty(@NonNls String key, @Nullable String defaultValue) {
        String property = null;
        if (props != null) {
            // Root properties are read first, then system properties; child instances hold no
            // properties, so for them only system properties and the default apply.
            property = props.getProperty(key, null);
        }
        if (property == null) {
            property = System.getProperty(key, defaultValue);
        }
        return property;
    }

    public void dumpClass(@NonNls String msg, Object o) {
        if (o == null) {
            log(LogLevel.DEBUG, null, "%s : null", msg);
        } else {
            String classname = Misc.getSimpleClassName(o);
            log(LogLevel.DEBUG, null, "%s : %s :: %x", msg, classname, o.hashCode());
        }
    }

    void log(@NotNull LogLevel level, @Nullable Throwable t, @NonNls String format, Object... args) {
        // Formatting happens before java.util.logging checks the level, so a bad format string
        // throws even for filtered levels.
        String formattedMessage = String.format(format, args);
        log.log(level.getJdkLevel(), formattedMessage, new Object[] {Thread.currentThread(), t});
    }
}
