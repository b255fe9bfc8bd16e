/*
 * Builds a tool window owned by the parent's window, with no owner under a com.intellij window. It
 * never takes focus, its shadow offsets and thickness are zero, and it uses the red outline style.
 */
package com.renvirel.paconsole2.util.swing.misc;

import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import javax.swing.JComponent;

public class ErrorCellBlinker extends ToolWindow {

    public ErrorCellBlinker(final JComponent parent) {
        super(GraphicUtils.getOwnerWindow(parent));
        setFocusableWindowState(false);  // Never take keyboard focus
        setShadowHorizontalOffset(0);
        setShadowThickness(0);
        setShadowVerticalOffset(0);
        setZootStyle(ZootStyle.outlineWindowRed);
    }

}
