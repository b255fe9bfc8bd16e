/*
 * Button that always uses fixed icons and falls back to the tiny-button style, not the
 * simple-button style, when given no style.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.Nullable;

/** A small button with fixed icons. */
public class TinyImageButton extends StylableButton {

    public TinyImageButton() {
        this(null);
    }

    public TinyImageButton(@Nullable ZootStyle zootStyle) {
        super((zootStyle == null) ? ZootStyle.tinyButton : zootStyle, true);
    }
}
