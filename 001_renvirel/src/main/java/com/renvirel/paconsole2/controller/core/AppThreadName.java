package com.renvirel.paconsole2.controller.core;

import java.beans.Beans;

/**
 * Names of the app's threads.
 */
public enum AppThreadName {
    Animator,

    DebugClient,

    DebugLauncher,

    DebugShutdown,

    PaConsole2Worker,

    PowerFlowAnimation,

    AcFlowAnimation,

    SqlDriver,

    SqlReader,

    TransmitThread,

    WatchdogPing,

    WatchdogTimer
    ;

    /**
     * @return the name of the thread.
     */
    @Override
    public String toString() {
        // Every thread name gets the package prefix, e.g. "com.renvirel.Animator". Use name() for
        // the bare constant.
        return String.format("%s.%s", "com.renvirel", super.toString());
    }

    /**
     * @return the maximum length of (non-design-time) thread name
     */
    public static int getMaxNameLength() {
        int max = 0;
        for (AppThreadName name : values()) {
            String text = name.name();
            // Lengths use name(), without the prefix. At design time, names starting with "Design"
            // are skipped. For the listed constants the result is 18 ("PowerFlowAnimation").
            if (!Beans.isDesignTime() || !text.startsWith("Design")) {
                max = Math.max(max, text.length());
            }
        }

        return max;
    }
}
