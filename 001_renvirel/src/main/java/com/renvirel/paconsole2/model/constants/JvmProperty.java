package com.renvirel.paconsole2.model.constants;

import org.jetbrains.annotations.NotNull;

/**
 * JVM system properties the console reads or sets. toString() is the property key, so a constant
 * can be passed straight to System.getProperty or System.setProperty. CmdLine logs every
 * constant at start-up.
 */
public enum JvmProperty {
    APPLE_LAF_USE_SCREEN_MENU_BAR("apple.laf.useScreenMenuBar"),
    BROWSER("browser"),
    JAVA_PLUGIN_NO_DOT_VERSION("javaplugin.nodotversion"),
    JAVA_VERSION("java.version"),
    LINE_SEPARATOR("line.separator"),
    OS_NAME("os.name");

    private final String key;

    JvmProperty(String key) {
        this.key = key;
    }

    /**
     * @param defaultValue returned when the property is not set
     *
     * @return the property value
     */
    public String get(String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    /**
     * @param defaultValue returned when the property is not set or is not a whole number
     *
     * @return the property value as an int
     */
    public int getInteger(int defaultValue) {
        String value = System.getProperty(key);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
                // falls through to the default
            }
        }
        return defaultValue;
    }

    /**
     * @return the system property key, e.g. "java.version"
     */
    @NotNull
    @Override
    public String toString() {
        return key;
    }
}
