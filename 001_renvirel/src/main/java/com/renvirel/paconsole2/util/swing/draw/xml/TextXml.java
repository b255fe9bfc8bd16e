package com.renvirel.paconsole2.util.swing.draw.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Text shape: the text and font attributes are required and designValue is optional.
 */
@XmlRootElement
public class TextXml extends RenderableShapeXml {
    /**
     * These fields carry no annotations, so binding goes through the annotated accessors.
     */
    private String designValue;
    private String text;
    private String font;

    /**
     * The text attribute is required.
     *
     * @param text text to be displayed
     */
    @XmlAttribute(required = true)
    public void setText(String text) {
        this.text = text;
    }
    public String getText() {
        return text;
    }

    /**
     * The designValue attribute is optional.
     *
     * @param designValue design value
     */
    @XmlAttribute(required = false)
    public void setDesignValue(String designValue) {
        this.designValue = designValue;
    }
    public String getDesignValue() {
        return designValue;
    }

    /**
     * The font attribute is required.
     *
     * @return font name
     */
    @XmlAttribute(required = true)
    public String getFont() {
        return font;
    }

    /**
     * The font attribute is annotated on getFont rather than on this setter; JAXB pairs the two as
     * one property.
     */
    public void setFont(String font) {
        this.font = font;
    }
}
