/*
 * Narrows the Nimbus Painter interface to painters that draw JComponent objects.
 */
package com.renvirel.paconsole2.nimbus;

import javax.swing.JComponent;
import javax.swing.Painter;

@SuppressWarnings("restriction")
public interface NimbusPainterAdapter extends Painter<JComponent> {
}
