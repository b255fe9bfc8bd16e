/*
 * Shows an undecorated, non-focusable dialog owned by the application window, made see-through
 * where the platform supports translucency and framed by a one-pixel red border with a centered
 * flow layout. Each showWindow call replaces the content with an optional red label, then sizes,
 * places and shows the dialog.
 */
package com.renvirel.paconsole2.util.swing.popout.base;

import com.sun.awt.AWTUtilities;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import org.jetbrains.annotations.Nullable;

public class DiagnosticWindow extends JDialog {

    private static final FormattingLogger log = Debug.getLog(DiagnosticWindow.class);

    public DiagnosticWindow() {
        super(AppController.get().getAppWindowHandle());

        // Keeps the dialog from taking focus when it is shown.
        setFocusableWindowState(false);
        setUndecorated(true);
        
        try {
            setUndecorated(true);
            // With per-pixel translucency the window is made non-opaque; otherwise its
            // whole-window opacity is set to zero.
            if (AWTUtilities.isTranslucencySupported(AWTUtilities.Translucency.TRANSLUCENT)) {
                AWTUtilities.setWindowOpaque(this, false);
            } else {
                AWTUtilities.setWindowOpacity(this, 0);
            }

        } catch (Exception e) {
            // Errors from these calls are logged and construction goes on.
            log.unexpectedError(e);
        }

        // Set the border.
        ((JComponent) getContentPane()).setBorder(new LineBorder(Color.red, 1));
        
        // Set center centered layout manager.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 10));
    }

    void showWindow(@Nullable String text, Dimension size, Point location) {
        
        // Clearing first means only the newest text shows; null text leaves just the bordered
        // frame.
        getContentPane().removeAll();
        
        if (text != null) {
            JLabel label = new JLabel(text);
            label.setOpaque(true);
            label.setBackground(Color.red);
            
            getContentPane().add(label);
        }
        
        setSize(size);
        setLocation(location);
        setVisible(true);
    }
        
    
}
