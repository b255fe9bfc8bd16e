package com.renvirel.paconsole2.view.style.xml;

/**
 * Constant names appear as the g attribute of a property in the XML, so renaming one breaks files
 * that already use it.
 */
public enum GradientFill
   {
   /**
    * No gradient fill
    */
   n,
   
   /**
    * Start color is at the top
    */
   v,
   
   /**
    * Start color is on the left
    */
   h,
   
   /**
    * Start color is at the upper left
    */
   d;
   }
