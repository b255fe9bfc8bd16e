package com.renvirel.paconsole2.util.swing.draw;

import java.awt.Insets;

/**
 Interface to extract widget geometry
 */
public interface DimensionSource
   {
   /**
    * Lets RenderUtils map fractional coordinates to pixels without depending on a concrete
    * component; RenderingCanvas implements it.
    */
   Insets getInsets();

   int getWidth();

   int getHeight();
   }
