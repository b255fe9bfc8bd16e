/*
 * Shows an engine state as a lamp: cell contents are turned into a GraphicEngineEnum by the
 * current enum factory, and that state's user string, image and color are put on the label. Until
 * setEnumFactory is called, the factory is the private Unknown set. Replacing the factory
 * re-applies the current contents, so the display follows the new mapping right away.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.GraphicEngineEnum;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A {@link GridCellLabel} that shows the image, text and color of an engine enum state
 */
public class GridCellStatusLamp extends GridCellLabel {


    /**
     * Fallback state set used before any factory is supplied; its single constant shows a gray
     * indicator box with the UNKNOWN text.
     */
    private enum Unknown implements GraphicEngineEnum {
        unknown;

        public static final EnumFactory<Unknown> FACTORY = new EnumFactory<>(
                values(), unknown);
        @Override
        public ImageName getImageName(@Nullable ZootStyle hint, boolean enabled) {
            return ImageName.IndicatorBoxGray;
        }
        @Override
        public Color getColor() { return Color.darkGray; }
        @Override
        public i18n i18n() {
            return i18n.UNKNOWN;
        }
        @Override
        @NotNull
        public String getEngineValue() {
            return "";
        }
    }

    private EnumFactory<? extends GraphicEngineEnum> enumFactory = Unknown.FACTORY;


    public GridCellStatusLamp() {
        // Passing null selects the largeIconLamp style through the protected constructor.
        this(null);
        setHorizontalTextPosition(JLabel.CENTER);   // center text horizontally
        setFixedIcons(true);
    }


    protected GridCellStatusLamp(@Nullable ZootStyle zootStyle) {
        super(zootStyle == null ? ZootStyle.largeIconLamp : zootStyle );
    }


    public EnumFactory<? extends GraphicEngineEnum> getEnumFactory() {
        return enumFactory;
    }

    public void setEnumFactory(EnumFactory<? extends GraphicEngineEnum> enumFactory) {
        this.enumFactory = enumFactory;
        // Feeds the existing text back through the new factory, so the lamp changes without
        // waiting for a new engine value.
        setState(getCellContents());
    }


    @Override public void setCellContents(@Nullable String cellContents) {
        // Null becomes the empty string, so fromEngineString always receives a non-null string.
        if (cellContents == null)
            setState("");
        else
            setState(cellContents);
    }


    protected void setState(String cellContents) {
        GraphicEngineEnum state = enumFactory.fromEngineString(cellContents);
        setText( state.i18n().getUserString());
        // An enabled cell gets the state's image as its default image; a disabled cell stores it
        // under defaultDisabledImg instead and leaves the default image unchanged.
        if (isEnabled())
            setDefaultImage(  state.getImageName(getZootStyle(), isEnabled()) );
        else
            setImageName(StylePropertyName.defaultDisabledImg,
                    state.getImageName(getZootStyle(), isEnabled()) );
        // The text color comes from the state, for example darkGray for the Unknown state.
        setForeground(state.getColor());
    }

}
