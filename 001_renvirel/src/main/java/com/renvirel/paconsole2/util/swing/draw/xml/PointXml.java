/*
 * A coordinate pair stored as required x and y attributes. Path commands read the package-visible
 * fields directly. The two-argument constructor rounds to three decimals, but setX and setY store
 * values as given: new PointXml(1.23456, 0) holds 1.235, while setX(1.23456) holds 1.23456.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PointXml extends BaseXml {
    double x;
    double y;

    /**
     * Needed by JAXB to create a point before applying its attributes; it yields the origin.
     */
    public PointXml() {
        this(0, 0);
    }

    public double getX() {
        return x;
    }

    @XmlAttribute(required = true)
    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    @XmlAttribute(required = true)
    public void setY(double y) {
        this.y = y;
    }

    public PointXml(double x, double y) {
        this.x = writeFloatRequired(x);
        this.y = writeFloatRequired(y);
    }
}
