/*
 * A cubic Bezier path segment whose three points live in the inherited point list: control points
 * at indexes 0 and 1, end point at 2. Setters copy coordinates into new rounded points. One
 * addToPath converts logical coordinates to whole canvas pixels through RenderUtils before calling
 * Path2D.curveTo. The other appends the stored coordinates unchanged.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.awt.geom.Path2D;

import javax.xml.bind.annotation.XmlTransient;

public class CurveToXml extends PathCommandXml {
    @XmlTransient
    public PointXml getCtlpt1() {
        // Reads the inherited list directly; List.get fails if fewer than three points have been
        // set or unmarshalled.
        return getPoint(0);
    }

    public void setCtlpt1(PointXml ctlpt1) {
        // setPoint pads any lower indexes with origin points, so setting the end point first
        // leaves both control points at (0,0) until they are set.
        setPoint(0, ctlpt1.x, ctlpt1.y);
    }

    @XmlTransient
    public PointXml getCtlpt2() {
        return getPoint(1);
    }

    public void setCtlpt2(PointXml ctlpt2) {
        setPoint(1, ctlpt2.x, ctlpt2.y);
    }

    @XmlTransient
    public PointXml getEndpt() {
        return getPoint(2);
    }

    public void setEndpt(PointXml endpt) {
        setPoint(2, endpt.x, endpt.y);
    }

    @Override
    public void addToPath(RenderingCanvas c, Path2D path2d) {
        PointXml ctlpt1 = getCtlpt1();
        PointXml ctlpt2 = getCtlpt2();
        PointXml endpt = getEndpt();
        // Each coordinate becomes an int pixel, so fractional pixel positions are dropped before
        // the curve is added.
        int cp1x = RenderUtils.l2px(c, ctlpt1.x);
        int cp1y = RenderUtils.l2py(c, ctlpt1.y);
        int cp2x = RenderUtils.l2px(c, ctlpt2.x);
        int cp2y = RenderUtils.l2py(c, ctlpt2.y);
        int epx = RenderUtils.l2px(c, endpt.x);
        int epy = RenderUtils.l2py(c, endpt.y);
        path2d.curveTo(cp1x, cp1y, cp2x, cp2y, epx, epy);
    }
    @Override
    public void addToPath(Path2D path2d) {
        PointXml ctlpt1 = getCtlpt1();
        PointXml ctlpt2 = getCtlpt2();
        PointXml endpt = getEndpt();
        // Appends the stored logical coordinates as they are, with no pixel conversion.
        path2d.curveTo(ctlpt1.x, ctlpt1.y, ctlpt2.x, ctlpt2.y, endpt.x, endpt.y);
    }

    @Override
    public String toString() {
        return String.format("C(%5.3f,%5.3f)", getEndpt().getX(), getEndpt().getY());
    }
}
