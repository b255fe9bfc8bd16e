/*
 * Formats each record as one console line: time of day, a five-wide level, the shortened thread
 * and logger names, the message, then the stack trace when enabled. A column header is written
 * once, before the first line.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.controller.core.AppThreadName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.LogRecord;

public class ConsoleFixedFormatter extends FixedFormatter {
    private static final String HH_MM_SS = "HH:mm:ss,SSS";
    /**
     * The HH pattern gives 24-hour hours, so 14:05:03.042 prints as "14:05:03,042".
     */
    private final DateFormat df = new SimpleDateFormat(HH_MM_SS, Locale.ENGLISH);
    private final int maxThreadNameLen = AppThreadName.getMaxNameLength();
    /**
     * Static, so the header appears once per class load across every instance, not once per
     * formatter.
     */
    private static boolean first;

    public ConsoleFixedFormatter() {
        super(true);
    }

    /**
     * Synchronized because the inherited date object and this date format are shared and mutable.
     */
    public synchronized String format(LogRecord record) {
        StringBuilder content = new StringBuilder(1024);
        if (!first) {
            first = true;
            content.append("Time         Level             Thread                         Logger - Message\n");
        }
        date.setTime(record.getMillis());
        content.append(df.format(date));
        content.append(' ');
        content.append(String.format("%5s", LogLevel.fromJdkLevel(record.getLevel())));
        content.append(' ');
        // Parameter 0 holds the logging thread and parameter 1 the throwable, as
        // FormattingLogger.log supplies them.
        String threadName = Misc.getRootName(getThreadName(record.getParameters()[0]));
        content.append(boundedString(threadName, maxThreadNameLen));
        content.append(' ');
        content.append(boundedString(Misc.getRootName(record.getLoggerName().trim()), 30));
        content.append(" - ");
        content.append(formatMessage(record));
        content.append('\n');
        if (printExceptions) {
            logException(record.getParameters()[1], content);
        }
        return content.toString();
    }
}
