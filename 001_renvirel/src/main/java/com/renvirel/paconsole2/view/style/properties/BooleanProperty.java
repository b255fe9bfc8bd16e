/*
 * Reads the trimmed text as a Boolean: only "true", in any letter case, gives true, and any other
 * text gives false.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class BooleanProperty extends StyleProperty<Boolean> {
    public BooleanProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected Boolean createValue() {
        return Boolean.valueOf(getTrimmedText());
    }
}
