package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

/**
 * A LookAndFeel-derived property. The actual property text is taken from the
 * backing {@link XmlProperty}.
 */
public abstract class StyleProperty<T> extends SimpleStyleProperty<T> {
    final CssFragmentParser parser;
    private final XmlProperty xmlProperty;
    private final String trimmed;

    StyleProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty.getName());
        this.xmlProperty = xmlProperty;
        // Trimmed once here. Parsing, getTrimmedText and equality all use this copy, so
        // surrounding whitespace in the XML never affects them.
        this.trimmed = xmlProperty.getValue().trim();
        parser = new CssFragmentParser(trimmed);
        // The parser is always created, but it parses only text containing a colon. Text without
        // one leaves it unparsed.
        if (trimmed.contains(":"))
            parser.parse();
    }

    @Override public final @NotNull String getTrimmedText() {
        return trimmed;
    }

    @Override public boolean equals(Object obj) {
        if (!(obj instanceof StyleProperty))
            return false;
        final StyleProperty<?> other = (StyleProperty<?>) obj;
        // Requires the same name, the same trimmed text and matching XML. hashCode still comes
        // from the name alone, so equal objects still hash alike.
        return super.equals(obj) && compareXML(other);
    }

    /**
     * Determines whether the XML in one of the properties is different than the
     * other. Differences in XML content violate equality, because all of the
     * properties allow for the same string, but that string can be modified by
     * the XML.
     */
    protected boolean compareXML(StyleProperty<?> other) {
        return this.xmlProperty.compareXML(other.xmlProperty);
    }
}
