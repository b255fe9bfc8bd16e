/*
 * Access levels none, read-only and read-write, each with a localized label, an icon, a white
 * color and a zero-based engine value; the factory receives all constants with none as its second
 * argument.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum Access implements GraphicEngineEnum
{
    none,
    ro,
    rw
    ;
    public static final EnumFactory<Access> FACTORY =
            new EnumFactory<Access>(Access.values(), none);

    @Override
    public i18n i18n() {
        switch(this){
            case none:
                return i18n.NONE;
            case ro:
                return i18n.RO;
            case rw:
                return i18n.RW;
            default:
                return i18n.NONE;
        }
    }

    @Override
    public Color getColor() {
        return Color.white;
    }

    /**
     * The style hint and enabled flag are ignored; the three cases cover every constant, so the
     * exception is reached only if a constant is added without a case.
     */
    @Override
    public ImageName getImageName(@Nullable ZootStyle hint, boolean enabled) {
        switch(this) {
            case none:
                return ImageName.Security;
            case ro:
                return ImageName.Binoculars;
            case rw:
                return ImageName.PropertySheetEdit;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Zero-based by position: none is "0", ro is "1" and rw is "2".
     */
    @Override
    public @NotNull String getEngineValue() {
        return String.valueOf(ordinal());
    }
}
