/*
 * Draws a vertical thermometer. It paints a colored band for each threshold range, with a tube
 * inside it that holds mercury up to the current value and glass above that, plus a column of tick
 * marks and numeric labels on one side. getPreferredSize measures the widest expected label next
 * to a fixed 60x200 sizing icon and stores the legend width in wLegend. layout then gives the rest
 * of the width to the scale, builds the labels and tick positions, and places both columns
 * according to leftSide. Since wLegend is only set during sizing, layout relies on
 * getPreferredSize having run first.
 */
package com.renvirel.paconsole2.temporarywidgets;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.font.LineMetrics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;

import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * A vertical thermometer scale, with tick marks and labels on the left or right side.
 */
@BeanInfo(isContainer = false)
public class Thermometer extends LinearScale
{
  /**
   * An icon that paints nothing and only reserves 60x200 pixels in the compound-label layout used
   * for sizing.
   */
  private static final Icon SIZING_ICON = new SizingIcon();
  /**
   * The tube takes 70% of the scale column width and is centered in it.
   */
  private static final float RELATIVE_THICKNESS = 0.7F;
  private static final int LEGEND_PAD = 4;
  private static final int TICK_MARK_WIDTH = 6;
  private static final int SCALE_WIDTH = 60;
  private static final int SCALE_HEIGHT = 200;

  // Dynamic state.
  @NonNls private String widestLegendText = "-100";
  /**
   * These positions and widths are computed by layout (wLegend by getPreferredSize) and read by
   * the paint methods.
   */
  private int xLegendLeft;
  private int xScaleLeft;
  private int wLegend;
  private int wScale;
  /**
   * True puts the legend to the left of the scale; false puts it flush against the right edge.
   */
  private boolean leftSide;

  public Thermometer()
  {
    super(ZootStyle.thermometer);
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////
  // User properties.
  // /////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean isLeftSide()
  {
    return leftSide;
  }

  public void setLeftSide(boolean b)
  {
    leftSide = b;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////
  // Sizing methods.
  // /////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public Dimension getPreferredSize()
  {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();
    Rectangle viewR = new Rectangle();
    // The view is made effectively unbounded so icon and text are laid out at full size; the
    // origin cancels out in x2 - x1 and y2 - y1.
    viewR.x = insets.left + insets.right;
    viewR.y = insets.top + insets.bottom;
    viewR.height = Short.MAX_VALUE;
    viewR.width = Short.MAX_VALUE;
    // The text trails the icon with a gap of 0, and both are centered.
    SwingUtilities.layoutCompoundLabel(this, fm, widestLegendText, SIZING_ICON, SwingConstants.CENTER,
            SwingConstants.CENTER, SwingConstants.CENTER,
            SwingConstants.TRAILING, viewR, iconR, textR, 0);
    int x1 = Math.min(iconR.x, textR.x);
    int x2 = Math.max(iconR.x + iconR.width, textR.x + textR.width);
    int y1 = Math.min(iconR.y, textR.y);
    int y2 = Math.max(iconR.y + iconR.height, textR.y + textR.height);
    Dimension ps = new Dimension(x2 - x1, y2 - y1);
    ps.width += insets.left + insets.right;
    ps.height += insets.top + insets.bottom;
    // A side effect the layout depends on: a 24-pixel label gives a legend 24 + 4*2 + 6 = 38
    // pixels wide.
    wLegend = textR.width + LEGEND_PAD*2 + TICK_MARK_WIDTH;
    return ps;
  }

  // /////////////////////////////////////////////////////////////////////////////////////////////////
  // Super-class overrides.
  // /////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  protected boolean layout(Double min, Double max)
  {
    boolean layout = super.layout(min, max);
    if (layout)
    {
      // The scale column takes the remaining width, e.g. 100 - 38 = 62.
      wScale = getWidth() - wLegend;
      tickLabels.clear();
      tickLocations.clear();
      for (Double tick : tickValues)
      {
        // For example, 12.345 formats as " 12.3", which trims to "12.3".
        tickLabels.add(String.format("%5.1f", tick).trim());
        tickLocations.add(interpolate(tick, yBot, yTop));
      }
      beautify(tickLabels);
      // The widest label is taken to be the negated, rounded maximum, e.g. a maximum of 250.4
      // gives "-250". The revalidate below reruns sizing whenever this text changes length or
      // content.
      String text = "-" + Math.round(rounder.getMaximumUserValue());
      if (!widestLegendText.equals(text))
      {
        widestLegendText = text;
        revalidate();   // It got wider or narrower, so we have to change our preferred dimensions.
      }
      if (leftSide)
      {
        // On the left side the legend starts at xMin and the scale follows it. Otherwise the scale
        // starts at xMin and the legend ends at the component's right edge.
        xLegendLeft = xMin;
        xScaleLeft = xMin + wLegend;
      }
      else
      {
        xLegendLeft = getWidth() - wLegend;
        xScaleLeft = xMin;
      }
    }
    return layout;
  }

  @Override
  protected void paintScale(Graphics2D g2d, Double currentValue)
  {
    // For example, wScale 62 gives a tube of round(43.4) = 43 pixels, and xTubeLeft = xScaleLeft +
    // 9.
    int tubeWidth = Math.round(wScale* RELATIVE_THICKNESS);
    int xTubeLeft = xScaleLeft + (wScale - tubeWidth)/2;
    // Fetch the colors from our style.
    ColorGradient mercuryGradient = Zoot1.getGradientFromState(this, StylePropertyName.mercuryGradient);
    ColorGradient tubeGradient = Zoot1.getGradientFromState(this, StylePropertyName.tubeGradient);
    // These arrays are sized to the tube gradient's stops and filled by extractSandB.
    // makeGlossyColors then combines them with each range color before that range's glass is
    // painted.
    float[] saturations = new float[tubeGradient.getSize()];
    float[] brightnesses = new float[tubeGradient.getSize()];
    Color[] glassColors = extractSandB(tubeGradient, saturations, brightnesses);
    // Paint the thermometer from bottom to top.
    int yPrev = yBot + 1;
    int yAtTopOfMercury = interpolate(currentValue, yBot, yTop);
    // Thresholds are visited in scaleThresholdNames order, and null ones are skipped. A threshold
    // landing at or below the previous one gives rangeHeight <= 0, so nothing is painted, but
    // yPrev still moves to it.
    for (VariablesTable.Col thresholdName : VariablesTable.scaleThresholdNames)
    {
      Double threshold = getThreshold(thresholdName);
      if (threshold != null)
      {
        int yAtTopOfRange = interpolate(threshold, yBot, yTop);
        int rangeHeight = yPrev - yAtTopOfRange;
        if (rangeHeight > 0)
        {
          // We are in the range between thresholds, up to the next higher threshold.
          // Paint the glass the usual range color for the segment we are traversing.
          Color rangeColor = getRangeColor(thresholdName);
          makeGlossyColors(glassColors, saturations, brightnesses, rangeColor);
          g2d.setColor(rangeColor);
          g2d.fillRect(xScaleLeft, yAtTopOfRange, wScale, rangeHeight);
          // If the mercury runs to an intermediate level or less, paint some mercury.
          int mercurySegHeight = Math.min(rangeHeight, yPrev - yAtTopOfMercury);
          if (mercurySegHeight > 0)
            paintTubeSegment(g2d, xTubeLeft, yPrev - mercurySegHeight, tubeWidth,
                    mercurySegHeight, mercuryGradient.getFractions(),
                    mercuryGradient.getColors());
          else
            mercurySegHeight = 0;
          // Paint the post-mercury glass, if any.
          int glassSegHeight = rangeHeight - mercurySegHeight;
          if (glassSegHeight > 0)
            paintTubeSegment(g2d, xTubeLeft, yPrev - mercurySegHeight - glassSegHeight, tubeWidth,
                    glassSegHeight, tubeGradient.getFractions(), glassColors);
        }
        yPrev = yAtTopOfRange;
      }
    }
  }

  /**
   * For us, the gradient runs left to right across the tube.
   */
  @Override
  protected void paintTubeSegment(Graphics2D g2d, int x, int y, int w, int h, float[] fractions,
          Color[] colors)
  {
    // The gradient varies only from x to x + w, so every row of the segment is painted the same
    // way across the tube.
    LinearGradientPaint lgMercury = new LinearGradientPaint(x, y, x + w, y, fractions, colors);
    g2d.setPaint(lgMercury);
    g2d.fillRect(x, y, w, h);
  }

  @Override
  protected void paintLegend(Graphics2D g2d)
  {
    // A copy is used so that font and color changes don't leak to the caller; it is disposed at
    // the end.
    Graphics2D legendG2d = (Graphics2D)g2d.create();
    int xTickLeft, xLegendText;
    if (leftSide)
    {
      // On the left side the ticks sit at the legend's right edge next to the scale, and the text
      // starts one pad in from xMin. On the right side the ticks sit at the legend's left edge,
      // with the text after the tick and one pad.
      xTickLeft = xLegendLeft + wLegend - TICK_MARK_WIDTH;
      xLegendText = xMin + LEGEND_PAD;
    }
    else
    {
      xTickLeft = xLegendLeft;
      xLegendText = xTickLeft + TICK_MARK_WIDTH + LEGEND_PAD;
    }
    // Draw the temperature values next to the ticks.
    legendG2d.setFont(Zoot1.getFontFromState(this, StylePropertyName.font));
    Color tickColor = Zoot1.getColorFromStyle(this, StylePropertyName.tickColor);
    for (int i=0; i<tickLabels.size(); i++)
    {
      String text = tickLabels.get(i);
      int y = tickLocations.get(i);
      legendG2d.setColor(tickColor);
      int thickness = 1;
      legendG2d.fillRect(xTickLeft, y, TICK_MARK_WIDTH, thickness);
      legendG2d.setColor(Zoot1.getColorFromStyle(this, StylePropertyName.textForeground));
      // Paint the text relative to the possible scale range,
      // except at the top and bottom we center based on the actual number of pixels painted.
      FontMetrics fm = legendG2d.getFontMetrics(legendG2d.getFont());
      int yText;
      // The first label's baseline is on its tick, so the text sits above it. The last label is
      // lowered by ascent minus descent so it sits below its tick. Other labels drop their
      // baseline half an ascent below the tick, less its thickness, to roughly center on it.
      if (i==0)
      {
        yText = y;
      }
      else if (i >= tickLabels.size() - 1)
      {
        LineMetrics metrics = fm.getLineMetrics(text, legendG2d);
        yText = Math.round(y + metrics.getAscent() - metrics.getDescent());
      }
      else
      {
        yText = y - thickness + fm.getAscent()/2;
      }
      BasicGraphicsUtils.drawString(this, legendG2d, text, xLegendText, yText);
    }
    legendG2d.dispose();
  }

  static class SizingIcon implements Icon
  {
    public void paintIcon(Component c, Graphics g, int x, int y) { }
    public int getIconWidth() { return SCALE_WIDTH; }
    public int getIconHeight() { return SCALE_HEIGHT; }
  } // class

  @Override
  protected void paintCurrentValue(Graphics2D g2d, String currentValue)
  {
    // A thermometer does not display a label for the current digital value.
  }

} // class
