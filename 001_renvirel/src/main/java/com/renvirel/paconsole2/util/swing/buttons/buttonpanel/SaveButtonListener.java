/*
 * Save-button listener type, so ButtonPanel can take only save listeners here.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

public abstract class SaveButtonListener extends ButtonPanelActionListener {

    @Override
    public abstract void buttonClicked(ButtonEvent evt);
}
