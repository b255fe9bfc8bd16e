/*
 * Logging handler that forwards records to DebugClient, only at design time. Each loggable record
 * is formatted with FixedFormatter and sent. If the record's second parameter is a Throwable, a
 * blank separator line follows, then its stack trace one line per message.
 */
package com.renvirel.paconsole2.designtools.debug;

import com.renvirel.paconsole2.util.debug.FixedFormatter;
import com.renvirel.paconsole2.util.debug.Misc;

import java.beans.Beans;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Pattern;

public class DesignTimeHandler extends Handler {

    /**
     * Used to split a stack trace into lines, since DebugMessage would otherwise merge them.
     */
    private static final Pattern NL = Pattern.compile("\n");

    @Override
    public void publish(final LogRecord record) {
        if (Beans.isDesignTime() && isLoggable(record)) {
            final FixedFormatter formatter = new FixedFormatter(false);
            String msg = formatter.format(record);
            DebugClient.addDebugMsg(msg);
            // Assumes the record carries at least two parameters, with the Throwable or null at
            // index 1.
            Throwable t = (Throwable) record.getParameters()[1];
            if (t != null) {
                DebugClient.addDebugMsg("");
                String text;
                // When the system property enable.clipboard.design.time is true, the trace is also
                // copied to the clipboard. The text returned by that copy is what gets sent.
                if (Boolean.getBoolean("enable.clipboard.design.time")) {
                    text = Misc.copyStackTraceToClipboard(t);
                } else {
                    final StringWriter writer = new StringWriter(1024);
                    Misc.printStackTrace(writer, t);
                    text = writer.toString();
                }
                String[] lines = NL.split(text);
                for (String line : lines) {
                    DebugClient.addDebugMsg(line);
                }
            }
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        flush();
    }

}
