package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.view.style.properties.ColorGradient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class Lamp extends RRect {
    @Override protected void paintGradientBg(Graphics2D g2d, @NotNull ColorGradient gradient) {
        // As in Backdrop, a non-positive height or width is skipped: the gradients reject it.
        if (hbg <= 0 || wbg <= 0) {
            return;
        }

        // supporting opacity property: adjust alpha in colors
        Color[] readonly = gradient.getColors();
        // Alpha is scaled on a copy, so these edits never write into the array that getColors
        // returned.
        Color[] colors = Arrays.copyOf(readonly, readonly.length);
        // Must be a Float or null; any other type throws ClassCastException. Each alpha is scaled
        // by it, e.g. 200 * 0.5 gives 100.
        Float alpha = (Float)jc.getClientProperty("alpha.override");
        if (alpha != null) {
            // adjust the alphas for each color
            for (int i = 0, colorsLength = colors.length; i < colorsLength; i++) {
                Color c = colors[i];
                colors[i] = new Color(
                        c.getRed(), c.getGreen(), c.getBlue(),
                        Math.round(c.getAlpha() * alpha));
            }
        }
        // The main gradient takes only the first three stops, so the gradient needs at least three
        // fractions and colors.
        float[] fractions = gradient.getFractions();

        // Main gradient
        g2d.setPaint(
                new LinearGradientPaint(xbg, ybg, xbg, ybg+hbg,
                        Arrays.copyOf(fractions, 3),
                        Arrays.copyOf(colors, 3)));
        g2d.fill(getShape(xbg, ybg, wbg, hbg));

        // bright spot, clipped to the background rectangle
        float radius = wbg/2f;
        // For example, wbg=100 and hbg=90 give radius 50 and a centre at (90, 80). The centre is
        // relative to xbg and ybg.
        float cx = xbg + wbg * .9f;
        float cy = ybg + hbg/3f + radius;
        RadialGradientPaint gp = new RadialGradientPaint(
                cx, cy,
                radius,
                fractions,
                colors);

        g2d.setPaint(gp);
        Arc2D.Float arc = new Arc2D.Float(cx - radius,cy-radius, radius*2,radius*2, 0,360, Arc2D.PIE);
        Area area = new Area(arc);
        // Limits the spot to the background rectangle, so the part of the circle outside it is not
        // painted.
        area.intersect(new Area(new Rectangle(xbg, ybg, wbg, hbg)));

        g2d.fill(area);
    }
}
