package com.renvirel.paconsole2.util.swing.draw.shapes;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.draw.RelativePoint;
import com.renvirel.paconsole2.util.swing.draw.RenderUtils;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;
import com.renvirel.paconsole2.util.swing.draw.xml.TextXml;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.beans.Beans;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Render text on the surface. Text is always centered on the canvas
 */
@SuppressWarnings("WeakerAccess")
public class TextShape extends RenderableShape<TextXml> {

    /**
     * Construct a shape backed by the given XML properties
     */
    public TextShape(@NotNull TextXml xml) {
        super(xml);
    }

    @Override
    public void doRendering(Graphics2D g2d, RenderingCanvas c) {

        // install the font of the text
        g2d.setFont(Font.decode(properties.getFont()));

        // translate the text through the i18n labels when possible
        String text = tryToTranslateText();

        // do name:value replacement when possible
        Map<String,String> textValues = c.getTextValues();
        // Replacements run in the map's iteration order, each on the result of the one before.
        // Overlapping keys can therefore give different text depending on the order.
        for( Map.Entry<String,String> entry : textValues.entrySet() ) {
            text = text.replace(entry.getKey(), entry.getValue());
        }

        // Measured after substitution and with the font installed above, so the centering matches
        // the text actually drawn.
        Rectangle stringBounds = g2d.getFontMetrics().getStringBounds(text, g2d).getBounds();

        // draw the text centered on the canvas
        g2d.setColor( GraphicUtils.decodeRGBA(properties.getRGBA()) );
        // The point positions are ignored, and the text is centered on the whole canvas. For
        // example, a 200x100 canvas with 60x14 text gives x=70 and baseline y=57.
        g2d.drawString(text,
                       (c.getWidth()/2) - (stringBounds.width/2),
                       (c.getHeight()/2) + (stringBounds.height/2)
        );
    }

    @Override
    public Shape createPixelShape(RenderingCanvas c) {
        // Requires at least two points.
        RelativePoint p1 = properties.getRelativePoint(0);
        RelativePoint p2 = properties.getRelativePoint(1);

        double fullStroke = getPixelStroke(c);
        double halfStroke = fullStroke/2d;
        return new Rectangle2D.Double(
                RenderUtils.l2px(c, p1.getX()) - halfStroke,
                RenderUtils.l2py(c, p1.getY()) - halfStroke,
                RenderUtils.l2px(c, p2.getX()-p1.getX()) + fullStroke,
                RenderUtils.l2py(c, p2.getY()-p1.getY()) + fullStroke
        );
    }

    /**
     * Text shapes have no meaningful relative bounds, so the shape is denoted as (0,0),(0,0)
     *
     * @return an empty rectangle
     */
    @Override
    @SuppressWarnings("unused")
    public Rectangle2D getRelativeBounds() {
        // A zero-size rectangle at the origin.
        return new Rectangle(0,0);
    }

    @Override
    public String toString() {
        if( Beans.isDesignTime() && properties.getDesignValue() != null ) {
            return properties.getDesignValue();

        } else {
            return properties.getText();
        }
    }

    // translate by trying to look up the label from the i18 enum
    private String tryToTranslateText() {

        // in design mode, substitute the design value
        if( Beans.isDesignTime() && properties.getDesignValue() != null ) {
            return properties.getDesignValue();

            // otherwise, use the text as a label key and get its user string
        } else {
            String text = properties.getText();

            try {
                // Text that names no label constant throws IllegalArgumentException and is kept
                // as-is, so name:value keys survive for replacement.
                text = i18n.valueOf(text).getUserString();

            } catch( IllegalArgumentException ignored ) {
                /* don't care, this was a dynamic binding value or some non-label */
            }
            return text;
        }
    }

}
