/*
 * Paints a title bar as a border. The top inset grows by a computed bar height, and the bar is
 * filled with a horizontal gradient and the uppercased title, plus an optional right-aligned
 * subtitle. A private StylablePanel carries the ZootStyle and supplies the font, colors, gradient
 * and margins. getBorderInsets caches the fonts, metrics and bar height that calculateLayout and
 * painting read afterwards. paintBd recomputes the layout on every paint before filling and
 * drawing the text.
 */
package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasCellAlignment;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TitleBar is a "backdrop" that fills a horizontal bar at the top of the border with a
 * gradient and paints the title text, and optionally a subtitle, in it.
 */
public class TitleBar extends Backdrop {
    private static final int TITLE_PAD = 10;
    /**
     * This panel only holds the style, and every font, color, gradient and margin lookup goes
     * through it.
     */
    private final StylablePanel dummy = new StylablePanel();
    @NotNull private CellAlignment titleAlignment = CellAlignment.west;
    private FontMetrics fmSubTitle;
    private FontMetrics fmTitle;
    private Rectangle subTitleStringBounds;
    private Rectangle titleStringBounds;
    private Font subTitleFont;
    private Font titleFont;
    private i18n subtitle;

    @NotNull private i18n title = i18n.EMPTY_STRING;

    private int xFill, yFill, wFill, hFill;

    /**
     * This is the bar height added to the top inset; calcTotalHeight keeps it odd.
     */
    private int totalHeight;
    /** horizontal margin around title */
    private int titleMargin;

    private int pw;

    public TitleBar() {
        super();
        setZootStyle(ZootStyle.subTitleBar);
    }

    /**
     * Margins are refreshed only when the style actually changes.
     */
    public final void setZootStyle(@Nullable ZootStyle zootStyle) {
        if (dummy.getZootStyle() != zootStyle) {
            dummy.setZootStyle(zootStyle);
            // get margins from dummy and set ours
            setMargin(Zoot1.getContentMarginsFromState(dummy));
        }
    }

    @NotNull public i18n getTitle() {
        return title;
    }

    public void setTitle(@NotNull i18n title) {
        this.title = title;
    }

    public void setSubtitle(i18n subtitle) {
        this.subtitle = subtitle;
    }

    @Override public Insets getBorderInsets(Component c) {

        // Measuring needs a graphics context, so a null or undisplayable component falls back to a
        // 16-pixel bar.
        if (c != null && c.isDisplayable()) {
            // calculate our total height
            Graphics g = c.getGraphics();
            titleFont = getTitleFont();
            // The subtitle font is the title font made plain and 2 points smaller, and this is the
            // only place it is set.
            subTitleFont = titleFont.deriveFont(Font.PLAIN, titleFont.getSize()-2);
            fmTitle = g.getFontMetrics(titleFont);
            fmSubTitle = g.getFontMetrics(subTitleFont);
            totalHeight = calcTotalHeight();
            g.dispose();
        } else {
            totalHeight = 16; // arbitrary default
        }
        Insets insets = super.getBorderInsets(c);
        // The bar occupies the top inset, and the other three sides each give back one border
        // thickness.
        insets.top += totalHeight;

        insets.left -= getThickness();
        insets.bottom -= getThickness();
        insets.right -= getThickness();

        return insets;
    }

    public int getPreferredWidth(@NotNull JComponent c) {
        Graphics2D g2d = (Graphics2D)c.getGraphics();
        // With no graphics context the layout is skipped, and the width from the last layout is
        // returned (0 before any layout).
        if (g2d != null) { // may be null if c hasn't been painted yet
            calculateLayout(c, g2d, 0, 0, c.getWidth());
            g2d.dispose();
        }
        return pw;
    }

    @Override protected void paintBd(Graphics2D g2d) {
        // Alignment follows the component when it supplies one; otherwise the last value,
        // initially west, is kept.
        if (jc instanceof HasCellAlignment) {
            titleAlignment = ((HasCellAlignment)jc).getCellAlignment();
        }

        calculateLayout(jc, g2d, xbd, ybd, wbd);

        fillWithGradient(g2d);
        paintTitle(Zoot1.getColorFromState(dummy, StylePropertyName.titleColor), g2d);
    }

    private void calculateLayout(JComponent c, Graphics2D g2d, int x, int y, int w) {
        // get upper bd height for this frame
        Insets insets = super.getBorderInsets(c);
        xFill = x + insets.left;
        yFill = y + insets.left; // use left inset as filler is square
        wFill = w - insets.left - insets.right+1;
        // hFill uses totalHeight from the previous layout or insets call, because totalHeight is
        // recalculated only further down. For example, insets of 2 with totalHeight 21 give hFill
        // 18, and w=200 gives wFill 197.
        hFill = totalHeight - insets.left - insets.right+1;

        // measure title and adjust height if needed
        if (titleFont == null) {
            titleFont = getTitleFont();
        }
        fmTitle = g2d.getFontMetrics(titleFont);
        String text = getTitleOnly();
        titleStringBounds = fmTitle.getStringBounds(text, g2d).getBounds();

        if (subtitle != null) {
            fmSubTitle = g2d.getFontMetrics(subTitleFont);
            subTitleStringBounds =
                    fmSubTitle.getStringBounds(subtitle.getUserString(), g2d).getBounds();
        }

        // total height is border thickness + text height
        totalHeight = calcTotalHeight();

        titleMargin = calcTitleMargin();
        // The preferred width adds four TITLE_PAD widths (40 pixels) to the insets and the title's
        // extent.
        pw = (insets.left + insets.right + titleStringBounds.x + titleStringBounds.width + 4*TITLE_PAD);
    }

    private void fillWithGradient(Graphics2D g2d) {
        ColorGradient gradient = Zoot1.getBdGradientFromState(dummy);
        LinearGradientPaint gp = new LinearGradientPaint(xFill, yFill, xFill + wFill, yFill,
                gradient.getFractions(), gradient.getColors(),
                MultipleGradientPaint.CycleMethod.REFLECT);
        g2d.setPaint(gp);
        g2d.fillRect(xFill, yFill, wFill, hFill);
    }

    private void paintTitle(Color tc, Graphics2D g2d) {
        int x1 = getTitleX();
        int y1 = getTitleY();

        // The box is painted before the text so that it lies beneath it.
        paintStringBox(g2d);

        g2d.setColor(tc);
        g2d.setFont(titleFont);
        g2d.drawString(getTitleOnly(), x1, y1);
        if (subtitle != null) {
            String text = subtitle.getUserString();
            g2d.setFont(subTitleFont);
            g2d.setColor(Color.decode("#e36176"));
            // The subtitle shares the title baseline and is right-aligned so it ends titleMargin
            // short of the right edge of the fill.
            g2d.drawString(text, xFill + wFill - titleMargin - subTitleStringBounds.width, y1);
        }
    }

    private void paintStringBox(Graphics2D g2d) {
        // Center, east and west alignments return here; any other alignment gets a box in the
        // style's background color behind the title.
        if (titleAlignment == CellAlignment.center ||
                titleAlignment == CellAlignment.east ||
                titleAlignment == CellAlignment.west) {
            return;
        }

        g2d.setColor(Zoot1.getColorFromState(dummy, StylePropertyName.background));
        // The box starts TITLE_PAD left of and above the baseline point, and extends TITLE_PAD
        // beyond the title on each side.
        int xCtr = getTitleX() - TITLE_PAD;
        int yCtr = getTitleY() - TITLE_PAD;
        int wString = titleStringBounds.width + 2*TITLE_PAD;
        g2d.fillRect(xCtr, yCtr, wString, titleStringBounds.height);
    }

    private int getTitleY() {
        switch (titleAlignment) {
        case none:
        case center:
        case east:
        case west:
            // This centres the text line in the bar. With totalHeight 21, font height 16 and
            // descent 4, the baseline is yFill+10+8-4 = yFill+14.
            return yFill + totalHeight/2 + fmTitle.getHeight()/2 - fmTitle.getDescent();
        case north:
        case northeast:
        case northwest:
            // North alignments roughly centre the text on the bar's top edge, and south alignments
            // on its bottom edge.
            return yFill + fmTitle.getHeight()/2 - fmTitle.getDescent();
        case south:
        case southeast:
        case southwest:
            return yFill + totalHeight + fmTitle.getHeight()/2 - fmTitle.getDescent();
        default:
            return yFill;
        }
    }

    private int getTitleX() {
        switch (titleAlignment) {
        case none:
        case center:
        case north:
        case south:
            return xFill + wFill/2 - titleStringBounds.width/2;
        case east:
        case northeast:
        case southeast:
            // East alignments end the title titleMargin short of the fill's right edge; west
            // alignments start it titleMargin in from the left.
            return xFill + wFill - titleMargin - titleStringBounds.width;
        case west:
        case northwest:
        case southwest:
            return xFill + titleMargin;

        default:
            return xFill + titleMargin;
        }
    }

    private int calcTotalHeight() {
        // This is four border thicknesses plus the text line height, forced to be odd. Thickness
        // 1, ascent 12 and descent 4 give 20, which is bumped to 21.
        int height = 4*getThickness() + (fmTitle.getAscent() + fmTitle.getDescent());
        if ((height & 1) == 0) {
            height++;
        }
        return height;
    }

    private int calcTitleMargin() {
        int width=0;
        // getWidths gives the advance widths of the first 256 characters, so the margin is their
        // mean plus the border thickness.
        int[] widths = fmTitle.getWidths();
        for (int w : widths) {
            width += w;
        }
        width /= widths.length;

        return getThickness() + width;
    }

    private String getTitleOnly() {
        // Measuring and drawing both use this method, so the measured bounds match the uppercased
        // text.
        return title.getUserString().toUpperCase(Locale.getDefault());
    }

    private Font getTitleFont() {
        return Zoot1.getFontFromState(dummy, StylePropertyName.font);
    }
}
