/*
 * A straight path segment that reuses MoveToXml's single destination point, including its creation
 * of a missing point. It differs only in calling lineTo instead of moveTo, in both the pixel and
 * raw variants.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.awt.geom.Path2D;

public class LineToXml extends MoveToXml {
    @Override
    public void addToPath(RenderingCanvas c, Path2D path2d) {
        PointXml dest = getDest();
        // The destination is converted to int canvas pixels before being appended.
        path2d.lineTo(RenderUtils.l2px(c, dest.x), RenderUtils.l2py(c, dest.y));
    }
    @Override
    public void addToPath(Path2D path2d) {
        PointXml dest = getDest();
        path2d.lineTo(dest.x, dest.y);
    }
    @Override
    public String toString() {
        return String.format("L(%5.3f,%5.3f)", getDest().getX(), getDest().getY());
    }
}
