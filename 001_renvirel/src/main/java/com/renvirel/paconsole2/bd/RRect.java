/*
 * Draws a backdrop as a rounded rectangle with corner radius getRadius(). Its gradient border is a
 * series of concentric 1-pixel outlines, one for each gradient color.
 */
package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.view.style.properties.ColorGradient;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import org.jetbrains.annotations.NotNull;

public class RRect extends Backdrop {
    public RRect() {
        super(1);
    }

    /**
     * Arc width and height are diameters, so doubling the radius gives corners of radius
     * getRadius().
     */
    @Override public Shape getShape(int x, int y, int w, int h) {
        return new RoundRectangle2D.Float(x,y,w,h, getRadius()*2, getRadius()*2);
    }

    /**
     * When a gradient border can be painted, both adjustments are 1 instead of the Backdrop
     * default.
     */
    @Override protected int adjustHBD() {
        return canPaintGradientBorder() ? 1 : super.adjustHBD();
    }

    @Override protected int adjustWBD() {
        return canPaintGradientBorder() ? 1 : super.adjustWBD();
    }

    @Override protected void paintGradientBd(Graphics2D g2d, @NotNull ColorGradient colorGradient) {
        g2d.setStroke(new BasicStroke(1));
        Float alpha = (Float)jc.getClientProperty("alpha.override");
        int x1 = xbd;
        int y1 = ybd;
        int w1 = wbd;
        int h1 = hbd;
        // Each color draws one outline, and the next outline is inset by a pixel on every side;
        // the fractions are not read. An alpha override scales each alpha, so 200 at 0.5 becomes
        // 100.
        for (Color color : colorGradient.getColors()) {
            if (alpha != null) {
                int round = Math.round(color.getAlpha() * alpha);
                g2d.setColor(new Color(
                        color.getRed(), color.getGreen(), color.getBlue(), round));
            } else {
                g2d.setColor(color);
            }
            g2d.draw(getShape(x1,y1, w1,h1));
            x1++;
            y1++;
            w1 -= 2;
            h1 -= 2;
        }
    }
}
