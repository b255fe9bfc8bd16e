package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public class GradientProperty extends StyleProperty<ColorGradient> {
    public GradientProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected ColorGradient createValue() {
        // Returns whatever gradient the shared parser built from the property text. Text with no
        // gradient, or a malformed one, gets a plain gradient of the parser's first color, which is
        // red when it has none.
        ColorGradient gradient = parser.getGradient();
        if (gradient != null)
            return gradient;
        Color color = parser.getColor(0);
        return new ColorGradient(new Color[] { color, color });
    }
}
