package com.renvirel.paconsole2.util.swing.draw.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The design size of a drawing, written as {@code <javaComponent width="200" height="100"/>}.
 * ShapeList reads it back as the design dimension.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JavaComponent {
    @XmlAttribute(required = true)
    private int width;
    @XmlAttribute(required = true)
    private int height;

    // JAXB needs this no-argument constructor to unmarshal.
    public JavaComponent() {
    }

    public JavaComponent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
