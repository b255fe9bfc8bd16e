/*
 * Stands in for a class logger before logging is configured: each record is formatted at once and
 * kept in a list, then replayed in order into the real logger passed to endBoot. After that, calls
 * go straight to that logger.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BootLogger extends FormattingLogger {
    private final List<Buffer> bufferedLogs = GenericTypeFactory.newLL();
    private final Class<?> logClass;
    private FormattingLogger logger;

    BootLogger(Class<?> logClass) {
        this.logClass = logClass;
        this.logger = new Delegate();
    }

    /**
     * A null logger leaves the instance buffering, so records keep queuing until a later call
     * supplies one.
     */
    synchronized void endBoot(@Nullable FormattingLogger logger) {
        if (logger != null) {
            this.logger = logger;
            for (Buffer log : bufferedLogs) {
                // Replays with "%s" because the message is already formatted; using it as the
                // format again would make any '%' in the text be read as a specifier.
                logger.log(log.level, log.t, "%s", log.formattedMessage);
            }
            bufferedLogs.clear();
        }
    }

    protected synchronized void log(
      @NotNull LogLevel level,
      Throwable t,
      String format,
      Object... args) {
        logger.log(level, t, format, args);
    }

    public Class<?> getLogClass() {
        return logClass;
    }

    class Delegate extends FormattingLogger {
        protected void log(
          @NotNull LogLevel level,
          Throwable t,
          String format,
          Object... args) {
            synchronized (bufferedLogs) {
                bufferedLogs.add(new Buffer(level, t, format, args));
            }
        }
    }

    private static class Buffer {
        final Throwable t;
        final LogLevel level;
        final String formattedMessage;

        Buffer(LogLevel level, Throwable t, String format, Object... args) {
            this.level = level;
            this.t = t;
            // Formatting at capture time fixes the text, so later changes to the argument objects
            // do not alter what is replayed.
            formattedMessage = String.format(format, args);
        }
    }
}
