/*
 * An unchecked exception whose message is built by String.format from a format string and its
 * arguments.
 */
package com.renvirel.paconsole2.util.misc;

public class UnimplementedException extends RuntimeException {
    public UnimplementedException(String format, Object... args) {
        super(String.format(format, args));
    }
}
