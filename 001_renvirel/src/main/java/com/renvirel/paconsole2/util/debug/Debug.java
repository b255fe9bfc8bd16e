/*
 * Configures logging at startup and hands out class loggers. Until appBoot sets the root logger,
 * getLog returns BootLogger instances queued in bootLoggers. appBoot reads the properties files
 * and picks the root level. It then drains that queue, so each buffered logger gets a configured
 * child logger and replays its records. After that, getLog builds configured child loggers
 * directly. Static state is guarded by synchronizing on Debug.class, and estop decides how a fatal
 * error ends the program.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.laf.LookAndFeelManager;
import com.renvirel.paconsole2.designtools.debug.EventDispatchTimeMonitor;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

public class Debug {
    private static final String LOGGING_IS_OFF = "Logging is off";
    private static final String LOG_LEVEL = ".level";

    /**
     * Loggers handed out before boot, in creation order; emptied by appBoot, createLoggerAfterBoot
     * or the shutdown hook.
     */
    private static final Deque<BootLogger> bootLoggers = GenericTypeFactory.newLL();
    private static final List<Runnable> fatalErrorHandlers = GenericTypeFactory.newLL();
    private static FormattingLogger rootLogger;
    private static boolean applet;
    private static boolean loaded;

    public static void appBoot() {
        final FormattingLogger rootLogger = new FormattingLogger();
        // Set before the early return, so the menu-bar property applies even when Debug loading is
        // disabled.
        System.setProperty(JvmProperty.APPLE_LAF_USE_SCREEN_MENU_BAR.toString(), String.valueOf(true));
        // With this property set, rootLogger stays null and loaded stays false, so getLog keeps
        // falling through to boot loggers.
        if (System.getProperty("do.not.load.Debug") != null) {
            return;
        }
        synchronized (Debug.class) {
            Debug.rootLogger = rootLogger;
            readConfiguration();
            String desiredLevel;
            if (Beans.isDesignTime()) {
                desiredLevel = LogLevel.DEBUG.toString();
            } else {
                desiredLevel = rootLogger.getLoggingProperty(LOG_LEVEL, null);
            }
            // Priority runs as follows: the Debug.logging.level system property wins, then DEBUG
            // at design time or the .level logging property, and with none of these the root is
            // OFF. For example, Debug.logging.level=warn becomes WARN through getLogLevel, while
            // an unknown name such as verbose falls back to DEBUG.
            desiredLevel = System.getProperty("Debug.logging.level", desiredLevel);
            LogLevel rootLevel = LogLevel.OFF;
            if (desiredLevel != null) {
                rootLevel = getLogLevel(desiredLevel);
            }
            rootLogger.setLevel(rootLevel);
            if (rootLevel == LogLevel.OFF) {
                System.out.println(LOGGING_IS_OFF);
            } else if (!Beans.isDesignTime() && !Boolean.getBoolean("disable.logging.signon")) {
                // Logged at ERROR, so the sign-on line passes every root level except FATAL and
                // OFF.
                rootLogger.error(null, "Root logging level set to %s", rootLogger.getLevel());
            }
            // Runs only after the root level and properties are set, because createLogger copies
            // that level and reads per-class overrides from the root's properties.
            while (!bootLoggers.isEmpty()) {
                final BootLogger logger = bootLoggers.removeFirst();
                logger.endBoot(createLogger(logger.getLogClass()));
            }
        }
        enableSwingDebug(rootLogger);
        loaded = true;
        LookAndFeelManager.loadPreferredLookAndFeel();
    }

    public static FormattingLogger getLog(Class<?> logClass) {
        assert loaded || Beans.isDesignTime();
        synchronized (Debug.class) {
            if (rootLogger != null) {
                return createLoggerAfterBoot(logClass);
            } else {
                assert Beans.isDesignTime();
                return createLoggerDuringBoot(logClass);
            }
        }
    }

    /**
     * Gets a logger and, if it is not off and its level is above the override
     *  level, overrides it to that level when any of the named system
     *  properties is true.
     *
     * @param logClass   The class for which to create a log
     * @param override   The override level
     * @param propertyNames  The system properties to check
     *
     * @return The new log
     */
    public static FormattingLogger getLog(Class<?> logClass, LogLevel override, String... propertyNames) {
        assert loaded || Beans.isDesignTime();
        final FormattingLogger logger = getLog(logClass);
        // Acts only when the logger is not OFF and is coarser than override, so it can only make a
        // logger more verbose. A WARN logger with override DEBUG is lowered if any listed property
        // is true, while an ERROR override leaves it at WARN. The enum order matches severity.
        if (logger.getLevel().compareTo(LogLevel.OFF) < 0) {
            if (logger.getLevel().compareTo(override) > 0) {
                for (String propertyName : propertyNames) {
                    if (Boolean.getBoolean(propertyName)) {
                        logger.setLevelOverride(override, rootLogger.getProps());
                        break;
                    }
                }
            }
        }
        return logger;
    }

    public static void addFatalErrorHandler(Runnable handler) {
        if (!fatalErrorHandlers.contains(handler)) {
            fatalErrorHandlers.add(handler);
        }
    }

    public static void setIsApplet(boolean applet) {
        Debug.applet = applet;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static boolean isYesLast() {
        return UIManager.getBoolean("OptionPane.isYesLast") || Boolean.getBoolean("OptionPane.isYesLast");
    }

    public static boolean isTraditionalMenu() {
        return isMACOS();
    }

    private static FormattingLogger createLoggerAfterBoot(Class<?> logClass) {
        assert loaded;
        FormattingLogger logger = createLogger(logClass);
        // If this list is not empty here then we have a threading problem
        assert bootLoggers.isEmpty();
        // Drains any boot loggers still queued, so their buffered records reach a configured
        // logger.
        while (!bootLoggers.isEmpty()) {
            BootLogger bootLogger = bootLoggers.removeFirst();
            bootLogger.endBoot(createLogger(bootLogger.getLogClass()));
        }
        return logger;
    }

    private static FormattingLogger createLoggerDuringBoot(Class<?> logClass) {
        // We will flush all the bootLoggers out to the log if the system shuts down while they are open.
        if (!Beans.isDesignTime() && bootLoggers.isEmpty()) {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                public void run() {
                    try {
                        while (!bootLoggers.isEmpty()) {
                            final BootLogger logger = bootLoggers.removeFirst();
                            logger.endBoot(createLogger(logger.getLogClass()));
                        }
                    } catch (Exception e) {
                        Misc.printLimitedStackTrace(e);
                    }
                }
            }, AppThreadName.DebugShutdown.toString()));
        }
        BootLogger logger = new BootLogger(logClass);
        bootLoggers.add(logger);
        return logger;
    }

    private static FormattingLogger createLogger(Class<?> logClass) {
        // Starts from the root level, then looks for an override keyed by the full class name and,
        // failing that, by its direct package only. For Debug these keys are
        // com.renvirel.paconsole2.util.debug.Debug.level and then
        // com.renvirel.paconsole2.util.debug.level.
        FormattingLogger logger = FormattingLogger.getChildLogger(logClass);
        if (rootLogger != null && logger != null) {
            logger.setLevel(rootLogger.getLevel());
            String override = rootLogger.getLoggingProperty(logClass.getName() + LOG_LEVEL, null);
            if (override == null) {
                override = rootLogger.getLoggingProperty(logClass.getPackage().getName() + LOG_LEVEL, null);
            }
            if (override != null) {
                logger.setLevelOverride(getLogLevel(override), rootLogger.getProps());
                logger.error(null, "%s logging level overridden to %s",
                  Misc.getSimpleClassName(logClass), logger.getLevel());
            }
        }
        return logger;
    }

    private static void readConfiguration() {
        LoggingProperties props = new LoggingProperties();
        try {
            InputStream is = rootLogger.getClass().getResourceAsStream("/logging.properties");
            props.load(is);
            is.close();
            // The override resource is named by app.cfgfile.name, loaded into the same properties
            // after logging.properties, and skipped when absent.
            String applicationOverride = System.getProperty("app.cfgfile.name", "/loggingOverrides.properties");
            is = rootLogger.getClass().getResourceAsStream(applicationOverride);
            if (is != null) {
                props.load(is);
                is.close();
            }
        } catch (IOException e) {
            // An I/O failure is only printed; the root logger is still initialized with whatever
            // was loaded.
            Misc.printLimitedStackTrace(e);
        }
        rootLogger.initRootLogger(props);
    }

    private static LogLevel getLogLevel(String desiredLevel) {
        try {
            // Upper-casing with the root locale makes matching case-insensitive, so "info" gives
            // INFO whatever the default locale is.
            final LogLevel level = LogLevel.valueOf(desiredLevel.toUpperCase(Locale.ROOT));
            if (level != null) {
                return level;
            }
            rootLogger.warn(null, "Substituting OFF for unknown level: '%s'", desiredLevel);
            return LogLevel.OFF;
        } catch (IllegalArgumentException ignored) {
            rootLogger.error(null, "Invalid logging level: %s, falling back to DEBUG", desiredLevel);
            return LogLevel.DEBUG;
        }
    }

    /**
     * At design time the registered handlers run and the JVM stays up; an applet closes its
     * window; otherwise the process exits with status -1.
     */
    static void estop(@NotNull AppController appController) {
        if (Beans.isDesignTime()) {
            for (Runnable handler : fatalErrorHandlers) {
                handler.run();
            }
        } else if (applet) {
            appController.getAppView().closeAppWindow(true);
        } else if (!Beans.isDesignTime()) {
            System.exit(-1);
        }
    }

    private Debug() {}

    private static boolean isMACOS() {
        // Detects MacOS by the presence of the "mrj.version" property.
        return System.getProperty("mrj.version", null) != null;
    }

    /**
     * Hang monitoring starts only outside design time, without disable.logging.signon, and with
     * debug.monitorEventThread set to true.
     */
    private static void enableSwingDebug(FormattingLogger rootLogger) {
        if (!Beans.isDesignTime() && !Boolean.getBoolean("disable.logging.signon")) {
            if (Boolean.getBoolean("debug.monitorEventThread")) {
                rootLogger.warn(null, "EventDispatchThreadHangMonitor is enabled");
                EventDispatchTimeMonitor.initMonitoring();
            }
        }
    }
}
