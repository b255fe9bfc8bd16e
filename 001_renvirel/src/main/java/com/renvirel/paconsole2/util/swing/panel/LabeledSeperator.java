package com.renvirel.paconsole2.util.swing.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.JSeparator;

/**
 * The {@link LabeledSeperator} is a JSepartor with a label in the middle.
 */
public class LabeledSeperator extends JSeparator {

    /**
     * Null means no label: the separator paints alone, but its preferred size still reserves one
     * line of text.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        revalidate();
        repaint();
    }

    private String text;

    public LabeledSeperator() {
        this.setOpaque(false);
        this.setBackground(null);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // getGraphics is null until the component is displayable; the size is then the separator's
        // own, with no room for text.
        Graphics g = getGraphics(); // Use the font we are really painting.
        if (g != null) {
            // Measuring a non-breaking space keeps about a line of height reserved while there is
            // no label.
            String s = (text == null) ? "\u00A0" : text; // Put a NBSP in s if text is null.
            Rectangle b = g.getFontMetrics().getStringBounds(s, g).getBounds();
            g.dispose();
            ps.width += b.width;
            ps.height += b.height;
        }
        return ps;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics g2 = g.create();
        // Shifts the separator line to the vertical middle so the label sits across it.
        g2.translate(0, getHeight() / 2);
        super.paintComponent(g2);
        g2.dispose();

        if (text != null) {

            Graphics2D g2d = (Graphics2D) g.create();

            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setFont(getFont());
            FontRenderContext frc = g2d.getFontRenderContext();

            TextLayout textLayout = new TextLayout(text, getFont(), frc);
            Rectangle b = textLayout.getPixelBounds(frc, 0f, getHeight());
            // Centers the text horizontally: in a 200-wide separator, 60-wide text moves right by
            // 70.
            b.x += (getWidth() / 2) - (b.width / 2);
            b.y += 1;

            // Erase background. (This is not necessarily white...)
            g2d.setColor(getBackground());
            g2d.fillRect(b.x - 5, b.y - b.height / 2 - 2, b.width + 9, b.height + 3); // Kludge: fudge it to look better.

            // Paint the text.
            g2d.setColor(Color.black);
            textLayout.draw(g2d, b.x, b.y + (float) b.height / 2f - textLayout.getDescent());
            g2d.dispose();
        }
    }

}
