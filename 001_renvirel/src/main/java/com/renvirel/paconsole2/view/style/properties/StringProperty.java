package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

/**
 * The value is the trimmed XML text itself with no parsing, so getValue and toString return the
 * same string.
 */
public class StringProperty extends StyleProperty<String> {
    public StringProperty(@NotNull XmlProperty xmlProperty) {super(xmlProperty);}

    /**
     * The object is an unparsed string, so there is nothing special to be done
     * here.
     */
    @Override @NotNull protected String createValue() {return getTrimmedText();}
}
