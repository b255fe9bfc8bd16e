package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public class ColorProperty extends StyleProperty<Color> {
    private static final FormattingLogger log = Debug.getLog(ColorProperty.class);

    public ColorProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected Color createValue() {
        // Only the first parsed color is used. A null is logged and replaced with gray.
        Color c = parser.getColor(0);
        if (c == null) {
            log.warn(null, "Failed to parse color '%s'", getTrimmedText());
            return Color.gray;
        } else {
            return c;
        }
    }
}
