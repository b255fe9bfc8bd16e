/*
 * Common base for drawable shapes and path commands. It holds styling attributes, an ordered list
 * of points written as p elements, and an optional TransformDataXml in tx. Transform accessors
 * read neutral values when tx is absent: 0 for rotation and translation, 1 for scale. Each setter
 * creates tx on first use and then delegates to it. getDimensionTransform hands tx the bounds so
 * it can build an AffineTransform in their pixel space.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.draw.DimensionSource;
import com.renvirel.paconsole2.util.swing.draw.RelativePoint;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.geom.AffineTransform;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class RenderableShapeXml extends BaseXml {
    /**
     * Boxed so it can be absent; isFill treats absent as false, and the attribute is bound through
     * setFill.
     */
    private Boolean fill;
    @XmlAttribute
    private Double stroke;
    @XmlAttribute
    private String rgba;
    @XmlAttribute
    private String name; // optional; might be null
    private ZootStyle zootStyle;

    /**
     * Null means the shape has no transform; it is bound as a child element through setTx.
     */
    TransformDataXml tx;

    @XmlElement(name = "p", required = true)
    private List<PointXml> p = GenericTypeFactory.newAL(1);

    //region data access

    public String getName() {
        return name;
    }

    public ZootStyle getZootStyle() {
        return zootStyle;
    }

    @XmlAttribute
    public void setZootStyle(ZootStyle zootStyle) {
        this.zootStyle = zootStyle;
    }

    public RelativePoint getRelativePoint(int idx) {
        // Copies the stored coordinates into a new RelativePoint, so later changes to the list do
        // not affect it.
        PointXml point = p.get(idx);
        return new RelativePoint(point.getX(), point.getY());
    }

    public void setPoint(int idx, double x, double y) {
        while (idx>=p.size()) p.add(new PointXml());
        // Pads with origin points until the index exists, then replaces that slot with a rounded
        // copy. Example: on an empty list, setPoint(2, 1.5, 2.0) adds three origins, then index 2
        // becomes (1.5, 2.0).
        p.set(idx, new PointXml(x,y));
    }

    PointXml getPoint(int idx) {
        return p.get(idx);
    }

    @XmlTransient
    public int getPointsCount() {
        return p.size();
    }

    @Nullable
    public AffineTransform getDimensionTransform(DimensionSource bounds) {
        // Without tx there is no transform at all, not an identity transform.
        if (tx==null) return null;
        return tx.getDimensionTransform(bounds);
    }

    public String getRGBA() {
        return rgba;
    }

    @XmlTransient
    public void setRGBA(String rgba) {
        this.rgba = rgba;
    }

    /**
     * An absent stroke reads back as 0.
     */
    public double getRelativeStroke() {
        return readFloat(stroke);
    }

    @XmlTransient
    public void setRelativeStroke(double stroke) {
        // 0 becomes null so the attribute is dropped; 1.23456 is stored as 1.235.
        this.stroke = writeFloatOptional(stroke);
    }

    public boolean isFill() {
        if (fill==null) return false;
        return fill;
    }

    @XmlAttribute
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    // tx convenience methods

    public double getDegrees() {
        // With no tx, the rotation reads as 0.
        if (tx==null) return 0; else return tx.getDegrees();
    }

    @XmlTransient
    public void setDegrees(double degrees) {
        // Creates tx on first use. setDegrees(0) therefore still creates an empty
        // TransformDataXml, because the zero is stored as null.
        if (tx==null) tx = new TransformDataXml();
        tx.setDegrees(degrees);
    }

    @Nullable
    public TransformDataXml getTx() {
        return tx;
    }

    @XmlElement
    public void setTx(TransformDataXml tx) {
        this.tx = tx;
    }

    public double getTranslateX() {
        // With no tx the offset is 0; TransformDataXml.getDeltaX also reports 0 for an unset
        // offset.
        if (tx == null) return 0; else return tx.getDeltaX();
    }

    @XmlTransient
    public void setTranslateX(double dx) {
        if (tx == null) tx = new TransformDataXml();
        tx.setDeltaX(dx);
    }

    public double getTranslateY() {
        if (tx == null) return 0; else return tx.getDeltaY();
    }

    @XmlTransient
    public void setTranslateY(double dy) {
        if (tx == null) tx = new TransformDataXml();
        tx.setDeltaY(dy);
    }

    public double getScaleX() {
        // A missing tx, an unset scale (read as 0) or a negative scale all report 1. setScaleX(0)
        // stores null and so reads back as 1.
        double sx = 0;
        if (tx!=null) sx = tx.getScaleX();
        if (sx <= 0) sx = 1;
        return sx;
    }

    @XmlTransient
    public void setScaleX(double sx) {
        // Creates tx on first use. TransformDataXml applies scaling only when both sx and sy are
        // set, so setting only this axis does not change the transform.
        if (tx == null) tx = new TransformDataXml();
        tx.setScaleX(sx);
    }

    public double getScaleY() {
        double sy = 0;
        if (tx!=null) sy = tx.getScaleY();
        if (sy <= 0) sy = 1;
        return sy;
    }

    @XmlTransient
    public void setScaleY(double sy) {
        if (tx == null) tx = new TransformDataXml();
        tx.setScaleY(sy);
    }

    //endregion

}
