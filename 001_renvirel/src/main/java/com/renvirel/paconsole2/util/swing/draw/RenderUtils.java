package com.renvirel.paconsole2.util.swing.draw;

import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Color;
import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

public class RenderUtils
   {
   /**
    * Static helpers only; never instantiated.
    */
   private RenderUtils()
      {
      }


   /**
    Return the <em>x</em> <b>pixel coordinate</b> corresponding to the percentage-based
    <em>x</em> coordinate <b>x</b>, within the supplied DimensionSource.
    */
   public static int l2px(@NotNull DimensionSource bounds, double x)
      {
      Insets i = bounds.getInsets();
      final double xMin = i.left;
      // With no insets and a width of 101, x 0 maps to pixel 0, x 0.5 to 50 and x 1 to 100.
      final double xMax = (bounds.getWidth() - 1) - i.right;

      return r2int(interpolate(xMin, xMax, x));
      }


   /**
    Return the <em>y</em> <b>pixel coordinate</b> corresponding to the percentage-based
    <em>y</em> coordinate <b>y</b>, within the supplied DimensionSource
    (see {@link #l2px}).
    */
   public static int l2py(@NotNull DimensionSource bounds, double y)
      {
      Insets i = bounds.getInsets();
      final double yMin = i.top;
      final double yMax = (bounds.getHeight() - 1) - i.bottom;

      return r2int(interpolate(yMin, yMax, y));
      }


   public static int r2int(double v)
      {
      // Halves round up: 2.5 gives 3, -2.5 gives -2.
      return (int)Math.round(v);
      }


   /**
    Linearly interpolates between min and max, relative to the fraction v along that path.
    */
   public static double interpolate(double min, double max, double v)
      {
      // v outside 0..1 extrapolates: min 0, max 10, v 1.5 gives 15.
      return min + v * (max - min);
      }


   public static Color getSelectedColor()
      {
      // The selected color is translucent (the first two hex digits specify alpha).
      return GraphicUtils.decodeRGBA("#80008000");
      }


   public static Color getDebugColor()
      {
      return GraphicUtils.decodeRGBA("#c0c00000");
      }
   }
