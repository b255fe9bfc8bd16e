/*
 * Optional transform parameters, each a nullable attribute where null means absent. The setters
 * use writeFloatOptional, so zeros become null and are left out of the XML. Getters report absent
 * values as 0. getDimensionTransform concatenates translation, then rotation, then scaling,
 * converting offsets and anchors to pixels of the given bounds. Because of concatenation order, a
 * point is scaled first, then rotated, then translated. Example with rotation of 90 degrees, a
 * translation of 10 pixels in x and no anchor: (1,0) rotates to (0,1) and ends at (10,1).
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.swing.draw.DimensionSource;
import com.renvirel.paconsole2.util.swing.draw.RenderUtils;

import java.awt.geom.AffineTransform;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.NotNull;

@XmlRootElement
public class TransformDataXml extends BaseXml {
    @XmlAttribute
    private Double degrees;
    @XmlAttribute
    private Double ax;
    @XmlAttribute
    private Double ay;
    @XmlAttribute
    private Double dx;
    @XmlAttribute
    private Double dy;
    @XmlAttribute
    private Double sx;
    @XmlAttribute
    private Double sy;

    @NotNull
    public AffineTransform getDimensionTransform(@NotNull DimensionSource bounds) {
        AffineTransform tx = new AffineTransform();
        // Either offset is enough to translate; the missing one counts as 0 pixels.
        if (dx!=null||dy!=null) {
            int x = dx==null?0:RenderUtils.l2px(bounds, dx);
            int y = dy==null?0:RenderUtils.l2py(bounds, dy);
            tx.concatenate(AffineTransform.getTranslateInstance(x, y));
        }

        if (degrees!=null) { // null unless set to a non-zero value
            Double radians = StrictMath.toRadians(degrees);

            // With no anchor, the rotation is about the origin after translation. If only one
            // anchor coordinate is set, the other is taken as 0 pixels.
            if (ax==null && ay==null) {
                tx.concatenate(AffineTransform.getRotateInstance(radians));
            }
            else {
                int x = ax==null?0:RenderUtils.l2px(bounds, ax);
                int y = ay==null?0:RenderUtils.l2py(bounds, ay);
                tx.concatenate(AffineTransform.getRotateInstance(radians, x, y));
            }
        }

        // Scale factors are ratios and are not converted to pixels. They are applied only when
        // both are stored, so a zero or unset axis disables scaling on both axes.
        if (sx!=null && sy!=null) {
            tx.concatenate(AffineTransform.getScaleInstance(sx,sy));
        }

        return tx;
    }

    public void setDeltaX(double dx) {
        this.dx = writeFloatOptional(dx);
    }

    public void setDeltaY(double dy) {
        this.dy = writeFloatOptional(dy);
    }

    /**
     * An absent rotation reads as 0, the same value a zero setting would have stored as null.
     */
    public Double getDegrees() {
        return readFloat(degrees);
    }

    public void setDegrees(double degrees) {
        this.degrees = writeFloatOptional(degrees);
    }

    /**
     * The anchors are only written here; getDimensionTransform reads them directly from the
     * fields.
     */
    public void setAnchorX(double ax) {this.ax = writeFloatOptional(ax);}
    public void setAnchorY(double ay) {this.ay = writeFloatOptional(ay);}

    public Double getDeltaX() {
        return readFloat(dx);
    }

    public Double getDeltaY() {
        return readFloat(dy);
    }

    public Double getScaleX() {
        return readFloat(sx);
    }

    public Double getScaleY() {
        return readFloat(sy);
    }

    public void setScaleX(double sx) {
        this.sx = writeFloatOptional(sx);
    }

    public void setScaleY(double sy) {
        this.sy = writeFloatOptional(sy);
    }
}
