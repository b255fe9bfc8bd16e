/*
 * Takes its Insets from the parser, which holds null when no valid four-number i statement was
 * parsed.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

public class InsetsProperty extends StyleProperty<Insets> {
    public InsetsProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected Insets createValue() {
        return parser.getInsets();
    }
}
