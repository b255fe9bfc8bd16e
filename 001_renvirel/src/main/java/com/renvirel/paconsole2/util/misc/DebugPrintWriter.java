/*
 * A PrintWriter that auto-flushes by default and ignores close() when it wraps System.out or
 * System.err, so closing it leaves the shared console streams open.
 */
package com.renvirel.paconsole2.util.misc;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class DebugPrintWriter extends PrintWriter {
    
    private OutputStream stream;
    
    public DebugPrintWriter(OutputStream out) {
        this(out, true);
    }
    
    public DebugPrintWriter(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
        stream = out;
    }
    
    public DebugPrintWriter(Writer out) {
        super(out, true);
    }
    
    @Override
    public void close() {
        // Writer-based instances leave stream null, so close() does nothing for them.
        if (stream != null && !System.err.equals(stream) && !System.out.equals(stream)) {
            super.close();
        }
    }
}
