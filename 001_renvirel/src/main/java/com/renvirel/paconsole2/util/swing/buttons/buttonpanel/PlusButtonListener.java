/*
 * Plus-button listener type, so ButtonPanel can take only plus listeners here.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

public abstract class PlusButtonListener extends ButtonPanelActionListener {

    @Override
    public abstract void buttonClicked(ButtonEvent evt);
}
