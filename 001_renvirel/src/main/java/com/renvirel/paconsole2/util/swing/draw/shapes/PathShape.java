package com.renvirel.paconsole2.util.swing.draw.shapes;

import com.renvirel.paconsole2.util.swing.draw.RelativePoint;
import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;
import com.renvirel.paconsole2.util.swing.draw.xml.PathCommandXml;
import com.renvirel.paconsole2.util.swing.draw.xml.PathXml;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Render non-rectilinear shapes
 */
@SuppressWarnings("WeakerAccess")
public class PathShape extends RenderableShape<PathXml> {

    /**
     * Construct a shape backed by the given XML properties
     */
    public PathShape(PathXml xml) {
        super(xml);
    }

    /**
     * The super call rotates the points held directly on the XML. The command points are then
     * rotated separately below.
     */
    @Override
    public void bend(double degrees, double anchorX, double anchorY) {
        super.bend(degrees, anchorX, anchorY);

        // bend only the command points to the right of the anchor
        AffineTransform tx = AffineTransform.getRotateInstance(
                StrictMath.toRadians(degrees),
                anchorX,
                anchorY
                );

        for( PathCommandXml commandXml : properties.getCommands() ) {
            for( int i=0; i<commandXml.getPointsCount(); i++ ) {

                RelativePoint src = commandXml.getRelativePoint(i);
                // Only points strictly right of the anchor move. Points at or left of anchorX keep
                // their position.
                if( src.getX() > anchorX ) {

                    // rotate the shape; set the updated points into the geometry
                    RelativePoint dst = new RelativePoint();
                    // A fresh destination point is used, so src is not changed before setPoint
                    // stores the result.
                    tx.transform(src, dst);
                    commandXml.setPoint(i, dst.getX(), dst.getY());
                }
            }
        }
    }

    @Override
    public Shape createPixelShape(RenderingCanvas c) {
        Path2D path2d = new Path2D.Double();
        for( PathCommandXml command : properties.getCommands() ) {
            command.addToPath(c, path2d);
        }

        // close the path when requested by the properties
        if( properties.isClose() ) {
            // closePath joins the last point back to the start of the current subpath.
            path2d.closePath();
        }

        return path2d;
    }

    @Override
    protected void doRendering(Graphics2D g2d, RenderingCanvas c) {

        // create a path that represents the shape
        Shape shape = createPixelShape(c);

        // get the color selecting the selected color when needed
        if( c.isSelectedShape(this) ) {
            g2d.setColor(RenderUtils.getSelectedColor());
        } else {
            g2d.setColor( GraphicUtils.decodeRGBA(properties.getRGBA()));
        }

        g2d.setStroke(new BasicStroke(getPixelStroke(c)));

        // fill the path: installing a page theming bg gradient, if necessary

        // install a style bg gradient
        if( properties.getZootStyle() != null ) {
            ColorGradient gradient = Zoot1.getBgGradientFromStyle(properties.getZootStyle());
            Rectangle2D b = shape.getBounds2D();
            LinearGradientPaint lgp =
                    new LinearGradientPaint((float)b.getX(), (float)b.getY(), (float)b.getMaxX(), (float)b.getY(), gradient.getFractions(),
                                            gradient.getColors());
            g2d.setPaint(lgp);
        }

        // either fill or just stroke the shape
        if( properties.isFill() ){
            g2d.fill(shape);

        } else {
            g2d.draw(shape);
        }

        // extra border to boldify the shape
        g2d.draw(shape);

        // draw helpful boundaries on the quadradic curve when selected
        if( c.isSelectedShape(this) && c.isDrawDebug() ) {
            g2d.setColor( RenderUtils.getDebugColor());

            // draw the image: 2D, so don't be tempted to use pixel strokes, here.
            g2d.setStroke(new BasicStroke(1f));
            g2d.draw(shape);

            // mark the control points of the second path command
            if( properties.getCommands().size() > 1
                    && properties.getCommands().get(1).getPointsCount() > 2 ) {
                PathCommandXml curve = properties.getCommands().get(1);
                g2d.setStroke(new BasicStroke(3f));
                crosshairs(g2d, c, curve, 0);
                crosshairs(g2d, c, curve, 1);
                crosshairs(g2d, c, curve, 2);
            }
        }

    }

    /**
     * Draws a cross of about 11 pixels centered on the point. For example, cx=100 spans x 95 to
     * 105, since drawLine includes both ends.
     */
    private static void crosshairs(Graphics2D g2d, RenderingCanvas c, PathCommandXml curve, int idx) {
        RelativePoint cp1 = curve.getRelativePoint(idx);
        int cx = RenderUtils.l2px(c, cp1.x);
        int cy = RenderUtils.l2py(c, cp1.y);
        int x1 = cx - 5;
        int x2 = x1 + 10;
        int y1 = cy - 5;
        int y2 = y1 + 10;

        // cap the point with a crosshair
        g2d.drawLine(cx, y1, cx, y2);
        g2d.drawLine(x1, cy, x2, cy);
    }

    /**
     * Get the relative bounds for this shape
     *
     * @return rectangle from 0,0 - 1,1 that marks the shape bounds
     */
    @Override
    public Rectangle2D getRelativeBounds() {
        Path2D path2d = new Path2D.Double();
        for( PathCommandXml command : properties.getCommands() ) {
            // Uses the relative coordinates, with no canvas. The close flag is not applied, but
            // closing adds no new points, so the bounds are the same.
            command.addToPath(path2d);
        }

        return path2d.getBounds2D();
    }

    @Override
    public RelativePoint getRotationalCenter() {
        // Uses the center of the bounding box, not the base class's average of points.
        Rectangle2D b = getRelativeBounds();
        return new RelativePoint(b.getCenterX(), b.getCenterY());
    }

    @Override
    public String toString() {
        String text = String.format("%s: %s",
                                    properties.getName(),
                                    properties.getCommands());

        if( text.length() > 100 ) {
            // 97 characters plus "..." keeps the result at exactly 100 characters.
            text = text.substring(0, 97) + "...";
        }
        return text;
    }
}
