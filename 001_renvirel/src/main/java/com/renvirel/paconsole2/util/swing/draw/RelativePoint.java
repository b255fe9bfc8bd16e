/*
 * Point in fractional canvas coordinates, built from pixel positions, whose setters are marked as
 * XML attributes for marshalling.
 */
package com.renvirel.paconsole2.util.swing.draw;

import java.awt.geom.Point2D;

import javax.xml.bind.annotation.XmlAttribute;

/**
 A Point2D.Double whose setters are tagged as XML attributes, for marshalling.
 */
public class RelativePoint extends Point2D.Double
   {
   public RelativePoint()
      {
      }


   public RelativePoint(double x, double y)
      {
      this.x = x;
      this.y = y;
      }


   @XmlAttribute
   public void setX(double x)
      {
      // Goes through setLocation so the other coordinate is kept.
      setLocation(x, getY());
      }


   @XmlAttribute
   public void setY(double y)
      {
      setLocation(getX(), y);
      }


   @Override
   public String toString()
      {
      // Three decimals, for example x=0.250.
      return String.format("x=%5.3f, y=%5.3f", x, y);
      }
   }
