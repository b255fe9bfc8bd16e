package com.renvirel.paconsole2.util.swing.buttons;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for button groups.
 */
public class ButtonUtils {
    private ButtonUtils() {}

    /**
     * @param group a group of radio buttons
     *
     * @return the radio button holding the group's selection, or null when none is selected; while
     *         the selection moves, that is already the new button
     */
    @Nullable
    public static JRadioButton getSelectionFromButtonGroup(ButtonGroup group) {
        for (Enumeration<AbstractButton> e = group.getElements(); e.hasMoreElements(); ) {
            AbstractButton button = e.nextElement();
            if (button.getModel() == group.getSelection() && button instanceof JRadioButton) {
                return (JRadioButton) button;
            }
        }
        return null;
    }
}
