package com.renvirel.paconsole2.nimbus;

import com.sun.java.swing.Painter;

import javax.swing.JComponent;

/**
 * marker - a Nimbus painter for components
 */
public interface NimbusPainterAdapter extends Painter<JComponent> {
}
