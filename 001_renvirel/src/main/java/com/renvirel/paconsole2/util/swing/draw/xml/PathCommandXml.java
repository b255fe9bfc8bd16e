/*
 * Base for path segments. Each subclass appends itself to a Path2D, either in canvas pixels or in
 * its stored coordinates.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.awt.geom.Path2D;

public abstract class PathCommandXml extends RenderableShapeXml {
    public abstract void addToPath(RenderingCanvas c, Path2D path2d);
    public abstract void addToPath(Path2D path2d);
}
