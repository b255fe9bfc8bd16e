/*
 * Times every AWT event dispatch by installing itself in place of the system event queue.
 * initMonitoring pushes the single instance; loading the class prints a notice that monitoring is
 * enabled. Each dispatch is measured with wall-clock milliseconds. The first event, and any event
 * that takes over 100 ms, is printed to stderr with a timestamp, the time since class load, the
 * duration, and the event's class and parameters.
 */
package com.renvirel.paconsole2.designtools.debug;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDispatchTimeMonitor extends EventQueue {

    /**
     * Reference time taken at class load. Printed events show their offset from it.
     */
    private static final long t0 = System.currentTimeMillis();
    private static final SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss,SSS", Locale.getDefault());
    /**
     * Starts false, so the first dispatched event is always reported.
     */
    private static boolean first;

    private static final EventDispatchTimeMonitor INSTANCE;

    static {
        String ts = getTimeStamp(System.currentTimeMillis());
        System.err.printf("%s : EventDispatchTimeMonitor is enabled\n", ts);
        INSTANCE = new EventDispatchTimeMonitor();
    }

    private static String getTimeStamp(final long t) {
        return df.format(new Date(t));
    }

    public static void initMonitoring() {
        // Pushing makes this queue the one that dispatches events, so dispatchEvent below sees
        // every later event.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(INSTANCE);
    }

    protected void dispatchEvent(final AWTEvent event) {
        long t1 = System.currentTimeMillis();
        super.dispatchEvent(event);
        // This is wall-clock time, not CPU time. For example, a dispatch that starts at 1000 and
        // ends at 1150 reports 150 ms and is printed.
        long et = System.currentTimeMillis() - t1;
        // report the first event and every event that took longer than 100 ms to dispatch
        if (!first || et > 100) {
            first = true;
            System.err.printf("%s : %4d : %4d : %s[%s]\n", getTimeStamp(t1), t1 - t0, et, event.getClass().getSimpleName(), event.paramString());
        }
    }

}
