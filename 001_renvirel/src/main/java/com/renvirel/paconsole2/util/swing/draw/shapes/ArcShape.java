package com.renvirel.paconsole2.util.swing.draw.shapes;

import com.renvirel.paconsole2.util.swing.draw.RelativePoint;
import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;
import com.renvirel.paconsole2.util.swing.draw.xml.ArcXml;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jetbrains.annotations.NotNull;

/**
 * An arc backed by ArcXml. Every setter writes straight into the XML object, so edits are kept by
 * ShapeList.marshall.
 */
public class ArcShape extends RenderableShape<ArcXml> {

    /**
     * Construct a shape backed by the given XML properties
     */
    public ArcShape(@NotNull ArcXml xml) {
        super(xml);
    }

    /**
     * Get the arc width
     * @return the arc width
     */
    @SuppressWarnings("WeakerAccess")
    public double getWidth() {
        return properties.getWidth();
    }

    /**
     * Set the width
     * @param width the width
     */
    @SuppressWarnings("unused")
    public void setWidth(double width) {
        properties.setWidth(width);
    }

    /**
     * Get the arc height
     * @return the height
     */
    @SuppressWarnings("WeakerAccess")
    public double getHeight() {
        return properties.getHeight();
    }

    /**
     * Set the height
     * @param height the height
     */
    @SuppressWarnings("unused")
    public void setHeight(double height) {
        properties.setHeight(height);
    }

    /**
     * Get the start angle where extent begins
     * @return the start angle
     */
    @SuppressWarnings("WeakerAccess")
    public double getStart() {
        return properties.getStart();
    }

    /**
     * Set the start of the angle extent
     * @param start the start
     */
    @SuppressWarnings("unused")
    public void setStart(double start) {
        properties.setStart(start);
    }

    /**
     * Get the size of the angle extent
     * @return the size of the angle extent
     */
    @SuppressWarnings("WeakerAccess")
    public double getExtent() {
        return properties.getExtent();
    }

    /**
     * Set the size of the angle extent
     * @param extent the size of the extent
     */
    @SuppressWarnings("unused")
    public void setExtent(double extent) {
        properties.setExtent(extent);
    }

    /**
     * Get the arc type
     * @return the arc type
     */
    @SuppressWarnings("unused")
    public int getArcType() {
        // Arc2D.OPEN is passed as the default arc type.
        return properties.getArcType(Arc2D.OPEN);
    }

    /**
     * Set the arc type
     * @param arcType the arc type
     */
    @SuppressWarnings("unused")
    public void setArcType(int arcType) {
        properties.setArcType(arcType);
    }

    /**
     * Order matters here. When a style is set, setPaint below replaces the color chosen here,
     * including the selection highlight.
     */
    @Override
    protected void doRendering(Graphics2D g2d, RenderingCanvas c) {

        // get the color selecting the highlighted selected color when needed
        if( c.isSelectedShape(this) ) {
            g2d.setColor(RenderUtils.getSelectedColor());
        } else {
            g2d.setColor( GraphicUtils.decodeRGBA(properties.getRGBA()));
        }

        // draw with square caps and bevel joins
        g2d.setStroke(new BasicStroke(getPixelStroke(c), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

        // create the shape in pixel space
        Arc2D shape = createPixelShape(c);

        // install a style bg gradient
        if( properties.getZootStyle() != null ) {
            // The gradient runs from the left edge to the right edge at a single y, so colors
            // change only horizontally.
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

        // when selected, draw debug helpers
        if( c.isSelectedShape(this) && c.isDrawDebug() ) {
            // The 1-pixel debug outline is drawn over the shape rendered above. The crosshair
            // coordinates are truncated to int.
            g2d.setStroke(new BasicStroke(1f));
            g2d.setColor( RenderUtils.getDebugColor());
            g2d.draw(shape);

            // draw crosshairs at the center
            g2d.drawLine((int)shape.getCenterX(), (int)shape.getMinY(), (int)shape.getCenterX(), (int)shape.getMaxY());
            g2d.drawLine((int)shape.getMinX(), (int)shape.getCenterY(), (int)shape.getMaxX(), (int)shape.getCenterY());
        }

    }

    /**
     * p1 is the upper-left corner of the full ellipse's framing rectangle, not a point on the arc.
     * Width and height use the same converters as x and y. Start and extent are degrees and are
     * passed through unscaled.
     */
    @Override
    public Arc2D.Double createPixelShape(RenderingCanvas c) {
        RelativePoint p1 = getP1();

        // No clipping of arcs for now
        return new Arc2D.Double(
                RenderUtils.l2px(c, p1.getX()),
                RenderUtils.l2py(c, p1.getY()),
                RenderUtils.l2px(c, getWidth()),
                RenderUtils.l2py(c, getHeight()),
                getStart(),
                getExtent(),
                getArcType()
        );
    }

    /**
     * Get the relative bounding box for this shape
     *
     * @return rectangle from 0,0 - 1,1 that marks the shape dimensions
     */
    @Override
    public Rectangle2D getRelativeBounds() {
        // Arc2D.getBounds2D covers only the swept part of the arc, plus the center for a PIE
        // closure. It is not the whole ellipse.
        RelativePoint p1 = getP1();

        Arc2D.Double arc2D = new Arc2D.Double( p1.getX(), p1.getY(),
                                       getWidth(), getHeight(),
                                       getStart(), getExtent(),
                                       getArcType());

        return arc2D.getBounds2D();
    }

    @Override
    public RelativePoint getRotationalCenter() {

        RelativePoint p1 = getP1();

        Arc2D.Double arc2D = new Arc2D.Double( p1.getX(), p1.getY(),
                                               getWidth(), getHeight(),
                                               getStart(), getExtent(),
                                               getArcType());

        // This is the center of the framing rectangle, which is the ellipse center. It is not the
        // middle of the arc's own bounds.
        return new RelativePoint(arc2D.getCenterX(), arc2D.getCenterY());
    }

    @Override
    public String toString() {

        // number format like many shapes (100, 100.1, 100.15, -100.25 etc.)
        NumberFormat nf = NumberFormat.getNumberInstance();
        // Uses the default locale with up to three fraction digits. For example, 1234.5678 becomes
        // "1,234.568" in a US locale.
        nf.setMaximumFractionDigits(3);

        return String.format("%s: s=%s, %s, w=%s, h=%s, st=%s, xt=%s",
                properties.getName(),
                nf.format(properties.getRelativeStroke()),
                getP1(),
                nf.format(getWidth()),
                nf.format(getHeight()),
                nf.format(getStart()),
                nf.format(getExtent()));
    }
}
