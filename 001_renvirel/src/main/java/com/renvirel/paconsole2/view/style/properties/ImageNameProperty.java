/*
 * Maps the trimmed text to the ImageName constant of exactly that name; an unknown name makes
 * valueOf throw IllegalArgumentException.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class ImageNameProperty extends StyleProperty<ImageName> {
    public ImageNameProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected ImageName createValue() {
        return ImageName.valueOf(getTrimmedText());
    }
}
