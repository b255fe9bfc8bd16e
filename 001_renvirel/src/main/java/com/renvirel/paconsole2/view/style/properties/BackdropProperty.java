/*
 * Builds a Backdrop from an XML style property. The trimmed text names a Backdrop class, which is
 * created through its no-argument constructor. Thickness, radius, gradient fill and variant from
 * the XML are then applied where present, and the property's name becomes the paint mode.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class BackdropProperty extends StyleProperty<Backdrop> {
     private static final FormattingLogger log = Debug.getLog(BackdropProperty.class);

    /**
     * Kept because createValue reads the optional attributes after the superclass constructor has
     * run.
     */
    private final XmlProperty xmlProperty;

    public BackdropProperty(XmlProperty xmlProperty) {
        super(xmlProperty);

        this.xmlProperty = xmlProperty;
    }

    @NotNull
    protected Backdrop createValue() {
        // Any failure is logged and yields a default Backdrop, for example an unknown class name,
        // a class that is not a Backdrop, or one without a public no-argument constructor.
        try {
            Class<?> clazz = Class.forName(getTrimmedText());
            Backdrop border = (Backdrop)clazz.getConstructor().newInstance();
            setThickness(border);
            border.setPaintMode(getName());
            setRadius(border);
            if (xmlProperty.getGradientFill() != null) {
                border.setGradientFill(xmlProperty.getGradientFill());
            }
            String variant = xmlProperty.getVariant();
            if (variant != null) {
                border.setLinesPainted(variant);
            }

            return border;
        } catch (Exception e) {
            log.unexpectedError(e);
            return new Backdrop();
        }
    }

    /**
     * An absent attribute leaves the Backdrop's own default untouched.
     */
    private void setRadius(Backdrop border) {
        Integer radius = xmlProperty.getRadius();
        if (radius != null) {
            border.setRadius(radius);
        }
    }
    
    private void setThickness(Backdrop border) {
        Integer thickness = xmlProperty.getThickness();
        if (thickness != null) {
            border.setThickness(thickness);
        }
    }
}
