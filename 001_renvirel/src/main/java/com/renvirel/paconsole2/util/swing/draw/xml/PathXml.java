/*
 * A path shape built from an ordered list of segment commands plus a close flag. When read from
 * XML, each child element's name picks the command subclass.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PathXml extends RenderableShapeXml {
    private boolean close;
    /**
     * moveTo, lineTo, curveTo and quadTo elements map to their subclasses, and document order is
     * kept in the list.
     */
    @XmlElements({
            @XmlElement(name = "moveTo", type = MoveToXml.class),
            @XmlElement(name = "lineTo", type = LineToXml.class),
            @XmlElement(name = "curveTo", type = CurveToXml.class),
            @XmlElement(name = "quadTo", type = QuadToXml.class),
    })
    protected List<PathCommandXml> commands;

    public boolean isClose() {
        return close;
    }

    @XmlAttribute
    public void setClose(boolean close) {
        this.close = close;
    }

    /**
     * Returns the live list, which may be null: the field starts null and no empty list is created
     * here, unlike RenderData.getShapes.
     */
    public List<PathCommandXml> getCommands() {
        return commands;
    }
}
