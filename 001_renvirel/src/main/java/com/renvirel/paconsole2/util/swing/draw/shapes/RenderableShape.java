package com.renvirel.paconsole2.util.swing.draw.shapes;

import com.renvirel.paconsole2.util.swing.draw.RelativePoint;
import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;
import com.renvirel.paconsole2.util.swing.draw.xml.RenderableShapeXml;
import com.renvirel.paconsole2.util.swing.draw.xml.TransformDataXml;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jetbrains.annotations.NotNull;

/**
 * Represent any shape in the drawing. Rectilinear and custom shapes are derived from this
 * @param <T> the xml shape type that can be persisted to disk
 */
@SuppressWarnings("unused")
abstract public class RenderableShape<T extends RenderableShapeXml> {

    /**
     * XML document type that is the back end for this shape
     */
    final T properties;

    /**
     * When true, this shape is not rendered in the drawing
     */
    private boolean hidden;

    /**
     * Construct a shape backed by the given XML properties
     */
    RenderableShape(@NotNull T properties) {
        // The shape owns no copy of the data. Every mutation goes straight into this XML object,
        // which ShapeList persists.
        this.properties = properties;
    }

    /**
     * Is the shape hidden, i.e., not rendered by the graphic
     * @return true if hidden, false otherwise
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Set whether the shape's rendering is hidden. Hidden shapes are not rendered.
     * @param hidden a new hidden state
     */
    public void setHidden( boolean hidden ) {
        this.hidden = hidden;
    }

    /**
     * Do the actual drawing on the canvas (CLIENT space coordinates: top=0,left=0)
     * @param g2d a graphics2D object holding pen and ink
     * @param c the canvas this is being drawn on (for width and height)
     */
    abstract void doRendering(Graphics2D g2d, RenderingCanvas c);

    /**
     * Create a shape containing properties used to render the shape
     * @return a shape object holding shape parameters
     */
    abstract Shape createPixelShape(RenderingCanvas c);

    /**
     * Get the relative bounding box for this shape
     * @return rectangle from 0,0 - WxH that marks the shape dimensions
     */
    abstract public Rectangle2D getRelativeBounds();

    /**
     * Get the properties used to persist this shape
     * @return the properties object
     */
    public T getProperties() {
        return properties;
    }

    /**
     * Render this shape to the canvas
     *
     * @param g2d a graphics2D object holding pen and ink
     * @param canvas the canvas this is being drawn on (for width and height)
     */
    public void render( Graphics2D g2d, RenderingCanvas canvas ) {

        // Hidden shapes are skipped entirely: no transform is applied and doRendering is not
        // called.
        if( !hidden ) {

            // aquiring a copy of the g2d object prevents transforms from "sticking" to the GUI's baseline g2d
            Graphics2D g3 = (Graphics2D) g2d.create();

            // apply the shape's dimension transform, if any
            AffineTransform tx = properties.getDimensionTransform(canvas);
            if( tx != null ) {
                // Added on top of any transform already on the graphics. A null transform means
                // the shape draws untransformed.
                g3.transform(tx);
            }

            // render this shape to the canvas using the copied graphics2D object
            doRendering(g3, canvas);

            // destroy the temp graphic, discarding any transformations done by the shape
            g3.dispose();
        }

    }

    /**
     * Set the orientation of the shape object for this view.
     * @param degrees the number of degrees to rotate the shape
     * @param centerX the relative x world location of the center of rotation
     * @param centerY the relative y world location of the center of rotation
     */
    @SuppressWarnings("WeakerAccess")
    public void rotate(double degrees, double centerX, double centerY) {
        // These values replace the previous rotation rather than adding to it. Only the transform
        // data changes; the points do not. translate and scale work the same way.
        TransformDataXml tx = getTx();
        tx.setDegrees(degrees);
        tx.setAnchorX(centerX);
        tx.setAnchorY(centerY);
    }

    /**
     * Rotate a shape by changing its geometry
     * @param degrees the number of degrees to bend the shape
     * @param anchorX rotate the shape around static x-axis point
     * @param anchorY rotate the shape around static y-axis point
     */
    public void bend( double degrees, double anchorX, double anchorY ) {

        // bend each point
        AffineTransform tx = AffineTransform.getRotateInstance(
                StrictMath.toRadians(degrees),
                anchorX,
                anchorY );

        // Unlike rotate, this changes the stored points permanently. A positive angle turns +x
        // toward +y, which is clockwise on screen because y points down.
        for( int i=0; i<properties.getPointsCount(); i++ ) {

            // rotate the shape; set the updated points into the geometry
            RelativePoint rp = properties.getRelativePoint(i);
            // The point is rotated in place, then written back through setPoint so the XML holds
            // the new coordinates.
            tx.transform(rp, rp);
            properties.setPoint(i, rp.getX(), rp.getY());
        }
    }

    /**
     * Set the translation delta for this view.
     * @param deltaX when rendered, translate this amount on the x-axis
     * @param deltaY when rendered, translate this amount on the y-axis
     */
    public void translate(double deltaX, double deltaY) {
        TransformDataXml tx = getTx();
        tx.setDeltaX(deltaX);
        tx.setDeltaY(deltaY);
    }

    /**
     * Set the scale for this view
     * @param scaleX scale the shape on the x-axis by this amount
     * @param scaleY scale the shape on the y-axis by this amount
     */
    @SuppressWarnings("unused")
    public void scale(double scaleX, double scaleY) {
        TransformDataXml tx = getTx();
        tx.setScaleX(scaleX);
        tx.setScaleY(scaleY);
    }

    /**
     * Get the shape simple name
     *
     * @return shape name for diagnostic purposes
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Get the first relative point (a x,y value relative to 0,0 containing the canvas bounds)
     *
     * @return the first point of the shape
     */
    RelativePoint getP1() {
        // Requires the shape to have at least one point.
        return properties.getRelativePoint(0);
    }

    /**
     * Get the stroke width in discrete pixels
     * @return stroke size for the image when rendered to a canvas
     */
    public int getPixelStroke( @NotNull RenderingCanvas canvas ) {
        // interpolate with respect to the square root of the canvas area, never less than one pixel
        double area = Math.sqrt(canvas.getWidth() * canvas.getHeight() );
        // Using the square root of the area makes the stroke track the canvas size evenly. For
        // example, 400x100 and 200x200 both give 200. The result is clamped to at least 1 pixel.
        int i = RenderUtils.r2int(RenderUtils.interpolate(0d, area, properties.getRelativeStroke()));
        return Math.max(1,i);
    }

    /**
     * Return the center of this item in RELATIVE space
     * @return a center point of the shape as relative coordinates
     */
    public RelativePoint getRotationalCenter() {
        // Returns the mean of all points, not the center of the bounds. With no points, this is
        // 0/0, which gives NaN for both coordinates.
        double x = 0, y = 0;
        int n = properties.getPointsCount();

        // average all points of the shape
        for( int idx=0; idx<n; idx++ ) {
            RelativePoint point = properties.getRelativePoint(idx);
            x += point.x;
            y += point.y;
        }
        return new RelativePoint( x/n, y/n );
    }

    /**
     * Get the tx data, constructing a new transform object if necessary
     */
    private TransformDataXml getTx() {
        TransformDataXml tx = properties.getTx();
        // Created lazily and attached to the XML, so calling rotate, translate or scale also adds
        // transform data to the saved file.
        if( tx == null ) {
            tx = new TransformDataXml();
            properties.setTx(tx);
        }
        return tx;
    }

}
