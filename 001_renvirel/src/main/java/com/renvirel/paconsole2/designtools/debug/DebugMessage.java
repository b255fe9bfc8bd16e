/*
 * One timestamped debug line sent over RMI. Newlines are stripped from the text, and messages sort
 * by their nanoTime.
 */
package com.renvirel.paconsole2.designtools.debug;

import java.io.Serializable;

public class DebugMessage implements Comparable<DebugMessage>, Serializable {

    private final long nanoTime;
    private final String text;

    public DebugMessage(final long nanoTime, final String text) {
        this.nanoTime = nanoTime;
        // Line breaks are removed, so each message is one line. Multi-line text must be split by
        // the caller.
        this.text = text.replace("\n", "");
    }

    @Override
    public int compareTo(final DebugMessage o) {
        // Long comparison avoids the overflow that subtracting two nanoTime values could cause.
        return Long.valueOf(nanoTime).compareTo(o.nanoTime);
    }

    @Override
    public String toString() {
        return text;
    }

    public String getText() {
        return text;
    }

}
