package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class GradientProperty extends StyleProperty<ColorGradient> {
    public GradientProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected ColorGradient createValue() {
        // Returns whatever gradient the shared parser built from the property text.
        return parser.getGradient();
    }
}
