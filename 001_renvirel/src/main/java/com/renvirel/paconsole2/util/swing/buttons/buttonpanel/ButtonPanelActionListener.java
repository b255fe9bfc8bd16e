/*
 * Adapts Swing action handling for the button panel: each action event is wrapped in a ButtonEvent
 * and passed to the abstract buttonClicked.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class ButtonPanelActionListener implements ActionListener {

    public abstract void buttonClicked(ButtonEvent evt);

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        buttonClicked(new ButtonEvent(evt));
    }
}
