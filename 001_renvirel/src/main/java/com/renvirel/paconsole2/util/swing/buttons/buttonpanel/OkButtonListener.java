/*
 * OK-button listener type, so ButtonPanel can take only OK listeners here.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

public abstract class OkButtonListener extends ButtonPanelActionListener {

    @Override
    public abstract void buttonClicked(ButtonEvent evt);
}
