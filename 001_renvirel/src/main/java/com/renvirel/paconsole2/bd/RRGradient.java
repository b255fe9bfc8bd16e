package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * Rounded-rectangle gradient border. Its corners use radial gradients whose stops are rescaled to
 * match the edges' linear gradient.
 */
public class RRGradient extends Gradient {
    public RRGradient() {
        segmentPainter = new RRectPainter();
    }

    protected class RRectPainter extends BorderSegmentPainter {

        private final CornerPainter corner = new CornerPainter();

        private Area interiorClipRect; // used to clip arc shapes

        private int arcR;

        private int cxl, cxr, cyt, cyb;
        private float[] radialFractions;
        private Color[] radialColors;

        protected RRectPainter() {
        }

        /**
         * arcR has to be set before locateCenterpoints, which offsets the corner centres by it.
         * calculateGradients reads cyt, so it runs last.
         */
        @Override void reset(Gradient border, int xol, int yot, int w, int h) {
            super.reset(border, xol, yot, w, h);
            arcR = border.getRadius();
            locateCenterpoints(xol, yot);
            // The corners subtract this inner rectangle so they never paint over the interior.
            interiorClipRect = new Area(new Rectangle2D.Float(xil,yit, xir -xil, yib - yit));
            calculateGradients();
        }

        /**
         * Each corner centre sits arcR in from the two outer edges it touches.
         */
        private void locateCenterpoints(int xol, int yot) {
            cxl = xol + arcR;
            cxr = xorf - arcR;
            cyt = yot + arcR;
            cyb = yobf - arcR;
        }

        /**
         * Calculate the radialColors and radialFractions arrays needed to
         * construct the radial gradients.
         */
        private void calculateGradients() {
            float[] linearFractions = colorGradient.getFractions();
            Color[] linearColors = colorGradient.getColors();

            // Calculate an adjusted fraction start based on the topLeft fraction.
            float relativeDist = 1f * (yit - cyt) / yit;
            int hi = interp(linearFractions, relativeDist);
            // An exact match moves hi past the matching stop, so that stop becomes lo.
            if (hi < linearFractions.length && linearFractions[hi] == relativeDist) {
                hi++;
            }
            // The insertion point can equal the array length, so hi is clamped to the last index.
            // lo stays one below hi and never below 0.
            hi = Math.min(linearFractions.length - 1, hi);
            int lo = Math.max(0, hi - 1);
            // With fractions {0, 0.5, 1} and relativeDist 0.4: hi=1, lo=0, distance 0.8, pct 80.
            float pct = 100f * distance(relativeDist, lo, hi, linearFractions);
            Color firstLinearColor = GraphicUtils.blendColor(linearColors[lo], linearColors[hi], pct);

            // We need to use interpolation to figure out what the first element of the radial gradient
            // should be - so that all the gradients look the same
            radialColors = copyColors(lo, linearColors, firstLinearColor);
            // With the numbers above, min is 0.4 and the radial fractions become {0, 0.167, 1}.
            // RadialGradientPaint throws IllegalArgumentException unless the fractions increase
            // strictly within 0..1.
            radialFractions = scaleFractions(lo, relativeDist + linearFractions[0], linearFractions);
        }

        private Color[] copyColors(int lo, Color[] linearColors, Color firstColor) {
            // copy from lo onwards, replacing the first color
            Color[] newColors = Arrays.copyOfRange(linearColors, lo, linearColors.length);
            // Length is linearColors.length - lo, the same length scaleFractions produces, so
            // colors and fractions stay paired.
            newColors[0] = firstColor;
            return newColors;
        }

        private float[] scaleFractions(int iLo, float min, float[] fractions) {
            float[] newFractions = new float[fractions.length - iLo];
            float max = fractions[fractions.length - 1];
            // The first fraction is always 0
            newFractions[0] = 0f;
            for (int i = 1; i < newFractions.length; i++) {
                // Maps min to 0 and the last fraction to 1. If max equals min, the results are not
                // finite.
                float f = (fractions[i + iLo] - min) / (max - min);
                newFractions[i] = f;
            }
            return newFractions;
        }

        private float distance(float dist, int iLo, int iHi, float[] fractions) {
            float fLo = fractions[iLo];
            float fHi = fractions[iHi];
            // Equal stops (for example lo == hi when hi is 0) give 1 instead of dividing by zero,
            // so the hi color is used in full.
            if (fHi - fLo == 0) {
                return 1f;
            }
            return (dist - fLo) / (fHi - fLo);
        }

        /**
         * A call to {@link Arrays#binarySearch(float[], float)} returns values >= 0
         * if the array contains the given value. If it doesn't contain the given value,
         * the return value is negative: {@code (-(<i>insertion point</i>) - 1)}.
         * The <i>insertion point</i> is defined as the point at which the given key would
         * be inserted into the array, so this method just deducts that.
         *
         * @return the index of {@code relativeDist} in {@code fractions}, or its insertion point
         * if it is not contained.
         */
        private int interp(float[] fractions, float relativeDist) {
            // binarySearch needs the fractions sorted in ascending order.
            int iLo = Arrays.binarySearch(fractions, relativeDist);
            if (iLo < 0) {
                return  - iLo - 1;
            } else {
                return iLo;
            }
        }

        @Override public DefaultSegmentPainter getTopLeft() {
            int diam = arcR * 2;
            // All four corner getters reuse one CornerPainter, so a returned painter is valid only
            // until the next corner call.
            corner.setArc(xol,yot, diam,diam, 90f, interiorClipRect);
            corner.setPaint(new RadialGradientPaint(cxl,cyt, arcR, radialFractions, radialColors, MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return corner;
        }

        @Override public DefaultSegmentPainter getTopRight() {
            int diam = arcR * 2;
            corner.setArc(xorf - diam,yot, diam,diam, 0f, interiorClipRect);
            corner.setPaint(new RadialGradientPaint(cxr-1,cyt, arcR, radialFractions, radialColors, MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return corner;
        }

        @Override public DefaultSegmentPainter getBotRight() {
            int diam = arcR * 2;
            corner.setArc(xorf - diam,yobf - diam, diam,diam, -90f, interiorClipRect);
            corner.setPaint(new RadialGradientPaint(cxr-1,cyb-1, arcR, radialFractions, radialColors, MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return corner;
        }

        @Override public DefaultSegmentPainter getBotLeft() {
            int diam = arcR * 2;
            corner.setArc(xol,yobf - diam, diam,diam, -180f, interiorClipRect);
            corner.setPaint(new RadialGradientPaint(cxl,cyb-1, arcR, radialFractions, radialColors, MultipleGradientPaint.CycleMethod.NO_CYCLE));
            return corner;
        }

        @Override public DefaultSegmentPainter getTop() {
            polygon.addPoint(xol, cyt);
            polygon.addPoint(cxl,yot);
            polygon.addPoint(cxr,yot);
            polygon.addPoint(xor, cyt);
            polygon.addPoint(xor, cyt + blur);
            polygon.addPoint(xir + blur,yitf);
            polygon.addPoint(xilf - blur,yitf);

            // gradient is symmetric horizontally
            gsx = gex = (xil + xir) / 2;

            // Colors run from the inner edge out to the outer edge. getBot and the side getters
            // follow the same inside-to-outside direction.
            gsy = yit;
            gey = yot;
            return createPolygonGradient(polygon);
        }

        @Override public DefaultSegmentPainter getBot() {
            polygon.addPoint(xilf - blur,yib);
            polygon.addPoint(xir + blur,yib);
            polygon.addPoint(xorf, cyb - blur);
            polygon.addPoint(xorf, cyb);
            polygon.addPoint(cxr, yobf);
            polygon.addPoint(cxl, yobf);
            polygon.addPoint(xol, cyb);
            polygon.addPoint(xol, cyb-blur);

            // gradient is symmetric horizontally
            gsx = gex = (xil + xir) / 2;

            // y-gradient, just like getTop()
            gsy = yib;
            gey = yob;
            return createPolygonGradient(polygon);
        }

        @Override public DefaultSegmentPainter getRight() {
            polygon.addPoint(xorf, cyt);
            polygon.addPoint(xorf - cxl/2, cyt/2);
            polygon.addPoint(xir, yitf);
            polygon.addPoint(xir, yib);
            polygon.addPoint(xorf - cxl/2, cyb + arcR/2);
            polygon.addPoint(xorf, cyb);

            // "flat" gradient is left to right: use x pushed to the outside
            gsx = xir;
            // The end point is on the outer edge, as in getLeft.
            gex = xor;

            // gradient is symmetric vertically
            gsy = gey = (yit + yib) / 2;
            return createPolygonGradient(polygon);
        }

        @Override public DefaultSegmentPainter getLeft() {
            polygon.addPoint(xol, cyt);
            polygon.addPoint(cxl/2, cyt/2);
            polygon.addPoint(xilf, yitf);
            polygon.addPoint(xilf, yib);
            polygon.addPoint(cxl/2, cyb + arcR/2);
            polygon.addPoint(xol, cyb);

            // flat x-gradient: xil is clip edge on right
            gsx = xil;
            // but the gradient really goes to the left edge
            gex = xol;

            // gradient is symmetric vertically
            gsy = gey = (yit + yib) / 2;
            return createPolygonGradient(polygon);
        }
    }

    /**
     * Paints a rounded corner as a quarter pie, clipped by the interior rectangle when one is given.
     */
    protected static class CornerPainter extends DefaultSegmentPainter {

        private final Arc2D.Float arc = new Arc2D.Float();
        private final Area shape = new Area();

        public CornerPainter() {
        }

        @Override public Shape getShape() {
            // use clip-rect if available
            if (!shape.isEmpty()) {
                // The area is non-empty only when setArc received a non-empty clip rectangle.
                return shape;
            } else {
                return arc;
            }
        }

        public void setArc(float x, float y, float w, float h, float angSt, @NotNull Area interiorClipRect) {
            // The painter is reused for every corner, so the previous corner's area has to be
            // cleared before this one is added.
            if (!shape.isEmpty()) {
                shape.reset();
            }
            // Arc2D angles run counterclockwise from 3 o'clock, so a start of 90 covers 90..180
            // degrees: the top-left quadrant.
            arc.setArc(x,y,w,h, angSt,90, Arc2D.PIE);
            // With an empty clip, shape stays empty and getShape falls back to the plain pie.
            if (!interiorClipRect.isEmpty()) {
                shape.add(new Area(arc));
                shape.subtract(interiorClipRect);
            }
        }
    }
}
