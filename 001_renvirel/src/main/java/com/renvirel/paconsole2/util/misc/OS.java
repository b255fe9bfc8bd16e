package com.renvirel.paconsole2.util.misc;

import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.model.constants.JvmProperty;

import java.util.Locale;

/**
 * Tells which operating system the console runs on.
 */
public class OS {
    private OS() {}

    /**
     * Same test as Debug's: a Mac JVM sets the "mrj.version" property.
     */
    public static boolean isMacOSX() {
        return System.getProperty(Constants.MACOS_VM_VERSION, null) != null;
    }

    /**
     * True when the "os.name" property starts with "Windows".
     */
    public static boolean isWindows() {
        return JvmProperty.OS_NAME.get("").toLowerCase(Locale.ENGLISH).startsWith("windows");
    }
}
