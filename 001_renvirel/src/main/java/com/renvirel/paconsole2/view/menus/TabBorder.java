/*
 * Draws the border of tab-style menu buttons. The selected tab gets a rounded outline whose bottom
 * is squared off into a baseline, while an unselected tab gets only the baseline. The baseline
 * also covers the gap back to the previous visible tab and, for the rightmost tab, runs on to the
 * parent's right edge. The painted component jc and the rectangle xbd, ybd, wbd, hbd come from
 * RRect.
 */
package com.renvirel.paconsole2.view.menus;

import com.renvirel.paconsole2.bd.RRect;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.Nullable;

public class TabBorder extends RRect {

    public TabBorder() {
        setThickness(1);
        setRadius(10);

    }

    @Override
    public Insets getBorderInsets(@Nullable Component c) {
        Insets insets = super.getBorderInsets(c);
        // Shrinks the bottom inset by the line thickness, which is 1 pixel with the defaults.
        insets.bottom -= getThickness();
        return insets;
    }

    @Override
    public Shape getShape(int x, int y, int w, int h) {
        int radius = getRadius();
        Area area = new Area(new RoundRectangle2D.Float(x, y, w, h, radius, radius));
        Rectangle b = area.getBounds();
        // The added band covers the bottom radius and reaches thickness + 1 below the outline. For
        // example, x=0, y=0, w=80, h=30, radius 10, thickness 1 gives y 20 to 32, which squares
        // off the lower corners.
        area.add(new Area(new Rectangle(
                b.x, b.y + b.height - radius, b.width, radius + getThickness() + 1)));
        return area;
    }

    @Override
    protected void paintBd(Graphics2D g2d) {

        // Checked only when assertions are enabled; otherwise a non-button fails at the cast
        // below.
        assert jc instanceof AbstractButton : "Sorry, I only comprehend buttons you passed me a " + jc.getClass();
        AbstractButton button = (AbstractButton) jc;

        // Works on a copy, so clip changes and dispose leave the caller's graphics untouched.
        Graphics2D g3 = (Graphics2D) g2d.create();
        int xLeft = 0;
        // Lots of ugly code to find the extents of the container
        // holding the tabs.
        int xMax = 0;
        boolean foundMe = false;
        // xLeft ends as the right edge of the last visible menu button before this one in child
        // order. xMax ends as the largest x of any visible menu button, this one included.
        for (Component neighbor : jc.getParent().getComponents()) {
            if (neighbor.isVisible() && neighbor instanceof StylableMenuButton) {
                if (!foundMe) foundMe = jc.equals(neighbor);
                if (!foundMe) xLeft = neighbor.getX() + neighbor.getWidth();
                xMax = Math.max(neighbor.getX(), xMax);
            }
        }

        // Gap to the previous tab, in parent coordinates. If the previous tab ends at 100 and this
        // one starts at 108 with xbd 0, the gap is 8, drawn from x -8 to 0 after shifting the clip
        // left.
        int width = jc.getX() + xbd - xLeft;
        Rectangle old = g3.getClipBounds();
        g3.setClip(old.x - width, old.y, old.width, old.height);
        g3.draw(new Rectangle(-width, ybd + hbd, width, getThickness()));
        g3.setClip(old);

        if (button.isSelected()) {
            g3.draw(getShape(xbd, ybd, wbd, hbd));
        } else {
            g3.draw(new Rectangle(xbd, ybd + hbd, wbd, getThickness()));
        }

        // Only the rightmost visible tab extends the baseline. For example, parent width 500, x
        // 400 and width 80 give w1 = 21, drawn from local x 80.
        if (xMax == jc.getX()) {
            // This is the last visible tab, draw to parent's right
            int w1 = jc.getParent().getWidth() - xMax - jc.getWidth() + 1;
            g3.setClip(jc.getWidth(), 0, w1, jc.getHeight());
            g3.draw(new Rectangle(jc.getWidth(), ybd + hbd, w1, getThickness()));
        }

        g3.dispose();
    }
}
