/*
 * A tiny image button using the resize style, with a localized resize tooltip set in its
 * constructor.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

public class ResizeButton extends TinyImageButton {
    public ResizeButton() {
        super(ZootStyle.tinyButtonResize);
        setToolTipText(i18n.RESIZE_BUTTON_TOOLTIP.getUserString());
    }
}
