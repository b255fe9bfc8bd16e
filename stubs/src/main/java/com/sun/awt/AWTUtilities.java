/*
 * Stand-in for the JDK-internal window translucency helper that JDK 11 removed. It does the same
 * work through the public Window and GraphicsDevice API; a window that can't be made translucent
 * gets an IllegalArgumentException, as its callers expect.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

    public enum Translucency {
        PERPIXEL_TRANSPARENT, TRANSLUCENT, PERPIXEL_TRANSLUCENT
    }

    private AWTUtilities() {
    }

    public static boolean isTranslucencySupported(Translucency kind) {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(kind.name()));
    }

    public static void setWindowOpaque(Window window, boolean opaque) {
        Color bg = window.getBackground() == null ? Color.white : window.getBackground();
        try {
            window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), opaque ? 255 : 0));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static void setWindowOpacity(Window window, float opacity) {
        try {
            window.setOpacity(opacity);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
