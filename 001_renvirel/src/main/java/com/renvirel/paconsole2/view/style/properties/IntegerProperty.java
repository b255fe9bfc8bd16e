/*
 * Parses the trimmed text as a decimal int; other text, or a value outside the int range, throws
 * NumberFormatException.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class IntegerProperty extends StyleProperty<Integer> {

    public IntegerProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected Integer createValue() {
        return Integer.valueOf(getTrimmedText());
    }
}
