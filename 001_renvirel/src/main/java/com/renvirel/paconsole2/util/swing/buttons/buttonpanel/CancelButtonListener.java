/*
 * Cancel-button listener type, so ButtonPanel can take only cancel listeners here.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

public abstract class CancelButtonListener extends ButtonPanelActionListener {

    @Override
    public abstract void buttonClicked(ButtonEvent evt);
}
