/*
 * Minus-button listener type, so ButtonPanel can take only minus listeners here.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

public abstract class MinusButtonListener extends ButtonPanelActionListener {

    @Override
    public abstract void buttonClicked(ButtonEvent evt);
}
