/*
 * Action event that copies the source, id, command, timestamp and modifiers of another action
 * event, so button-panel listeners get their own event type.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

import java.awt.event.ActionEvent;

public class ButtonEvent extends ActionEvent {

    public ButtonEvent(final ActionEvent srcEvent) {
        super(
            srcEvent.getSource(),
            srcEvent.getID(),
            srcEvent.getActionCommand(),
            srcEvent.getWhen(),
            srcEvent.getModifiers());
    }
}
