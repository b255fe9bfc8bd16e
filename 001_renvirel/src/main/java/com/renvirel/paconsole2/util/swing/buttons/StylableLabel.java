/*
 * Concrete stylable label whose asComponent returns itself; it hands its style, possibly null,
 * straight to the base class.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StylableLabel extends AbstractStylableLabel<StylableLabel> {

    @SuppressWarnings("unused")
    public StylableLabel() {
        super(null);
    }

    public StylableLabel(@Nullable ZootStyle zootStyle) {
        super(zootStyle);
    }

    @Override
    @NotNull
    public StylableLabel asComponent() {
        return this;
    }

    /**
     * Unlike StylableButton, it does nothing after a UI update, so hover is left as the base class
     * sets it.
     */
    @Override
    protected void afterUiUpdate() {
    }

}
