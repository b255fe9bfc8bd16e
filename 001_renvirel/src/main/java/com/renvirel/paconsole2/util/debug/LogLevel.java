/*
 * Maps the seven application log levels to custom java.util.logging Level objects, and back
 * through a lookup map built once when the enum loads.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;
import java.util.logging.Level;

public enum LogLevel {
    /**
     * Constants are declared in increasing level value, so enum comparison orders them the same
     * way as their JDK levels.
     */
    ALL(new MyJdkLevel("ALL", Integer.MIN_VALUE)),
    DEBUG(new MyJdkLevel("DEBUG", 100)),
    INFO(new MyJdkLevel("INFO", 200)),
    WARN(new MyJdkLevel("WARN", 300)),
    ERROR(new MyJdkLevel("ERROR", 400)),
    FATAL(new MyJdkLevel("FATAL", 500)),
    OFF(new MyJdkLevel("OFF", Integer.MAX_VALUE));

    private static final Map<Level, LogLevel> map = GenericTypeFactory.newHM(1);
    private final Level jdkLevel;

    static {
        for (LogLevel logLevel : values()) {
            map.put(logLevel.jdkLevel, logLevel);
        }
    }

    LogLevel(Level jdkLevel) {
        this.jdkLevel = jdkLevel;
    }

    public Level getJdkLevel() {
        return jdkLevel;
    }

    public static LogLevel fromJdkLevel(Level jdkLevel) {
        return map.get(jdkLevel);
    }

    /**
     * Level's constructor is protected, so a subclass is needed to create named levels.
     */
    private static class MyJdkLevel extends Level {
        MyJdkLevel(String name, int value) {
            super(name, value);
        }
    }
}
