/*
 * Paints a 5-pixel rectangular border. The top, left and right edges each have a dashed middle
 * section with solid ends, and the bottom edge is solid throughout. A 150-by-200 box centred in
 * the border rectangle sets where the dashed sections fall.
 */
package com.renvirel.paconsole2.bd;

import java.awt.BasicStroke;
import java.awt.Graphics2D;

public class Grate extends Backdrop {
    private final static float[] DASH = { 5f, 5f };

    @Override protected void paintNonGradientBorder(Graphics2D g2d) {
        int stroke = 5;
        // The dashes are 5 pixels on and 5 pixels off, with square butt ends.
        g2d.setStroke(new BasicStroke(stroke,
                BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, DASH, 0f));

        final int grateWidth = 150;
        final int grateHeight = 200;
        int x1, x2, y1, y2;
        int yBott, xRight;

        // For example, xbd=0 and wbd=400 give x1=125 and x2=275.
        x1 = xbd + wbd / 2 - grateWidth / 2;
        x2 = x1 + grateWidth;
        y1 = ybd + hbd / 2 - grateHeight / 2;
        y2 = y1 + grateHeight;
        yBott = ybd + hbd;
        xRight = xbd + wbd;
        // top
        g2d.drawLine(x1, ybd, x2, ybd);
        // left
        g2d.drawLine(xbd, y1, xbd, y2);
        // right
        g2d.drawLine(xRight, y1, xRight, y2);

        // A solid stroke of the same width draws the remaining pieces around the dashed sections.
        g2d.setStroke(new BasicStroke(stroke));

        g2d.drawLine(xbd, ybd, x1, ybd);
        g2d.drawLine(x2, ybd, xRight, ybd);
        g2d.drawLine(xbd, ybd, xbd, y1);
        g2d.drawLine(xbd, y2, xbd, yBott);
        g2d.drawLine(xbd, yBott, xRight, yBott);
        g2d.drawLine(xRight, ybd, xRight, y1);
        g2d.drawLine(xRight, y2, xRight, yBott);
    }
}
