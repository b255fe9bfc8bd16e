/*
 * A path command that starts a new subpath at one destination point, kept at index 0 of the
 * inherited point list. It is also the base of LineToXml, which shares the same destination
 * handling.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.awt.geom.Path2D;

import javax.xml.bind.annotation.XmlTransient;

public class MoveToXml extends PathCommandXml {

    @XmlTransient
    public PointXml getDest() {
        // With no points yet, an origin point is stored first so get(0) succeeds. Even toString
        // therefore adds a point to an empty command.
        if (getPointsCount()==0) {
            setDest(new PointXml());
        }
        return getPoint(0);
    }

    public void setDest(PointXml p) {
        // The coordinates are copied into a new point rounded to three decimals, not kept as the
        // caller's object.
        setPoint(0, p.getX(), p.getY());
    }

    @Override
    public void addToPath(RenderingCanvas c, Path2D path2d) {
        PointXml dest = getDest();
        path2d.moveTo(RenderUtils.l2px(c, dest.x), RenderUtils.l2py(c, dest.y));
    }

    @Override
    public void addToPath(Path2D path2d) {
        PointXml dest = getDest();
        path2d.moveTo(dest.x, dest.y);
    }

    @Override
    public String toString() {
        return String.format("M(%5.3f,%5.3f)", getDest().getX(), getDest().getY());
    }
}
