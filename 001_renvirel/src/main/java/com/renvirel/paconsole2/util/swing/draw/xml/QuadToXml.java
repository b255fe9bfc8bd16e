/*
 * A quadratic Bezier path segment with its control point at index 0 and its end point at index 1
 * of the inherited point list. It is appended either in canvas pixels through RenderUtils or in
 * raw stored coordinates.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.awt.geom.Path2D;

import javax.xml.bind.annotation.XmlTransient;

public class QuadToXml extends PathCommandXml {
    @XmlTransient
    public PointXml getCtlpt() {
        return getPoint(0);
    }

    /**
     * Stores a new rounded copy. Setting the end point before the control point leaves index 0 as
     * an origin placeholder.
     */
    public void setCtlpt(PointXml ctlpt) {
        setPoint(0, ctlpt.x, ctlpt.y);
    }

    @XmlTransient
    public PointXml getEndpt() {
        return getPoint(1);
    }

    public void setEndpt(PointXml endpt) {
        setPoint(1, endpt.x, endpt.y);
    }

    @Override
    public void addToPath(RenderingCanvas c, Path2D path2d) {
        // Each coordinate is converted to an int pixel, dropping fractions. If either point is
        // missing, List.get fails here.
        int cpx = RenderUtils.l2px(c, getCtlpt().x);
        int cpy = RenderUtils.l2py(c, getCtlpt().y);
        int epx = RenderUtils.l2px(c, getEndpt().x);
        int epy = RenderUtils.l2py(c, getEndpt().y);
        path2d.quadTo(cpx, cpy, epx, epy);
    }

    @Override
    public void addToPath(Path2D path2d) {
        // Raw stored coordinates are passed unchanged to Path2D.quadTo.
        path2d.quadTo(getCtlpt().x, getCtlpt().y, getEndpt().x, getEndpt().y);
    }

    @Override
    public String toString() {
        return String.format("Q(%5.3f,%5.3f)", getEndpt().getX(), getEndpt().getY());
    }
}
