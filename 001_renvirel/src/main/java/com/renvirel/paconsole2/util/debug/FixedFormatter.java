/*
 * Turns each log record into one text line. At runtime that line is the full timestamp,
 * fixed-width level, thread and logger columns, the message and an optional stack trace. At design
 * time only a minutes-seconds time precedes the message. The static helpers are shared with
 * ConsoleFixedFormatter.
 */
package com.renvirel.paconsole2.util.debug;

import java.beans.Beans;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class FixedFormatter extends Formatter {
    private static final String MM_DD_YYY = "yyyy-MM-dd HH:mm:ss,SSS";
    private static final String TIME = "mm:ss,SSS";
    /**
     * One Date is reused for every record; together with the SimpleDateFormat it is why format is
     * synchronized.
     */
    protected final Date date = new Date();
    protected final boolean printExceptions;
    private final DateFormat df;

    public FixedFormatter() {
        this(true);
    }

    public FixedFormatter(boolean printExceptions) {
        this.printExceptions = printExceptions;
        if (Beans.isDesignTime()) {
            this.df = new SimpleDateFormat(TIME, Locale.ENGLISH);
        } else {
            this.df = new SimpleDateFormat(MM_DD_YYY, Locale.ENGLISH);
        }
    }

    public synchronized String format(LogRecord record) {
        StringBuilder content = new StringBuilder(1024);
        date.setTime(record.getMillis());
        content.append(df.format(date));
        content.append(' ');
        if (!Beans.isDesignTime()) {
            content.append(String.format("%5s", LogLevel.fromJdkLevel(record.getLevel())));
            content.append(' ');
            String threadName = getThreadName(record.getParameters()[0]);
            content.append(boundedString(threadName, 32));
            content.append(' ');
            content.append(boundedString(record.getLoggerName().trim(), 30));
            content.append(" - ");
        }
        content.append(formatMessage(record));
        content.append('\n');
        if (printExceptions) {
            logException(record.getParameters()[1], content);
        }
        return content.toString();
    }

    static String getThreadName(Object o) {
        String threadName = ((Thread)o).getName().trim();
        if (Beans.isDesignTime()) {
            // At design time the ", eap:false" or ", eap:true" text is dropped from thread names.
            threadName = threadName.replace(", eap:false", "").replace(", eap:true", "");
        }
        return threadName;
    }

    /**
     * Cuts the text to exactly maxLen, keeping the part after the last dot. For maxLen 30,
     * "com.renvirel.paconsole2.util.debug.Debug" (41) becomes "com.renvirel.paconsole..Debug".
     * Text with no dot is cut in the middle with "...". Shorter text is right-aligned and padded.
     */
    static String boundedString(String text, int maxLen) {
        if (text.length() > maxLen) {
            int eidx = text.lastIndexOf('.');
            String tag;
            // A dot at the very end counts as no dot. With no dot, cutting starts at maxLen/2: a
            // 36-character name cut to 30 keeps its first 6 characters, then "...", then the 21
            // characters from index 15 on.
            if (eidx < 0 || eidx >= text.length() - 1) {
                eidx = maxLen / 2;
                tag = "...";
            } else {
                ++eidx;
                tag = "..";
            }
            int sidx = maxLen - tag.length() - (text.length() - eidx);
            if (sidx > 0) {
                sidx = maxLen - tag.length() - (text.length() - eidx);
            } else {
                // When the last segment alone is too long, only its tail is kept:
                // "a.bcdefghijklmno" with maxLen 10 becomes "..hijklmno".
                sidx = 0;
                eidx = text.length() - maxLen + tag.length();
            }
            String lead = text.substring(0, sidx);
            String trail = text.substring(eidx);
            text = lead + tag + trail;
        }
        // Text shorter than maxLen is right-aligned with leading spaces; a cut result is exactly
        // maxLen long.
        return String.format("%" + maxLen + "s", text);
    }

    static void logException(Object o, StringBuilder content) {
        // A null or non-Throwable parameter adds nothing.
        if (o instanceof Throwable) {
            StringWriter writer = new StringWriter(1024);
            Misc.printStackTrace(writer, (Throwable)o);
            content.append(writer.toString());
        }
    }
}
