/*
 * Concrete stylable button whose asComponent returns itself and whose support object is put into
 * edit mode. The constructors chain down to the two-argument one, which passes the fixed-icons
 * flag on to the base class.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.view.properties.core.EditMode;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection ClassNameSameAsAncestorName
 */
public class StylableButton extends AbstractStylableButton<StylableButton> {

    @SuppressWarnings("unused")
    public StylableButton() {
        this(null);
    }

    @SuppressWarnings("unused")
    protected StylableButton(@Nullable ZootStyle zootStyle) {
        this(zootStyle, false);
        support.setEditMode(EditMode.on);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    protected StylableButton(@Nullable ZootStyle zootStyle, boolean fixedIcons) {
        // A null style becomes the simple-button style here, so the no-argument constructor can
        // pass null.
        super((zootStyle != null) ? zootStyle : ZootStyle.simpleButton, fixedIcons);
        support.setEditMode(EditMode.on);
    }

    @Override
    @NotNull
    public StylableButton asComponent() {
        return this;
    }

    @Override
    protected void afterUiUpdate() {
        // Overrides the base-class hook so that hover is turned on after each UI update.
        setHoverEnabled(true);
    }
}
