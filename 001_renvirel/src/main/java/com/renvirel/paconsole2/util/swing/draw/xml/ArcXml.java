/*
 * A shape description for an arc, read from and written to XML through JAXB field access. The arc
 * has a width, a height, a start angle and an extent, which are required attributes, and an
 * optional arc type. Each double setter stores its value rounded to three decimals by
 * writeFloatRequired. The arc type keeps its raw value.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ArcXml extends RenderableShapeXml {
    @XmlAttribute(required = true)
    private double w;
    @XmlAttribute(required = true)
    private double h;
    @XmlAttribute(required = true)
    private double start;          // degrees
    @XmlAttribute(required = true)
    private double extent;         // degrees
    /**
     * The arc type is boxed so it can be left out of the XML. While it is null, getArcType returns
     * the caller's default instead of failing on unboxing.
     */
    @XmlAttribute
    private Integer arcType;

    // data access methods

    @XmlTransient
    public double getWidth() {
        return w;
    }

    public void setWidth(double w) {
        // The value is rounded before it is stored, so 12.34567 is kept and written as 12.346.
        this.w = writeFloatRequired(w);
    }

    @XmlTransient
    public double getHeight() {
        return h;
    }

    public void setHeight(double h) {
        this.h = writeFloatRequired(h);
    }

    @XmlTransient
    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = writeFloatRequired(start);
    }

    @XmlTransient
    public double getExtent() {
        return extent;
    }

    public void setExtent(double extent) {
        this.extent = writeFloatRequired(extent);
    }


    public int getArcType(int defaultValue) {
        if (arcType==null) {
            return defaultValue;
        }
        return arcType;
    }

    public void setArcType(int arcType) {
        this.arcType = arcType;
    }

    @Override
    public String toString() {
        // Only the width and height are shown; the angles and arc type are left out of the text.
        return String.format("A(%5.3f,%5.3f)", w, h);
    }

}
