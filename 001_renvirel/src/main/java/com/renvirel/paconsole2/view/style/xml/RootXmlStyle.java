package com.renvirel.paconsole2.view.style.xml;

import com.renvirel.paconsole2.view.style.core.ZootStyle;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wrapper around {@link XmlStyle} that forbids the association of any region
 * or style name.
 * 
 */
@XmlRootElement
public class RootXmlStyle  extends XmlStyle
   {
   /**
    * JAXB uses this no-argument constructor when it reads the root element.
    */
   public RootXmlStyle()
      {
      // Passing the root's canonical name makes the inherited root flag true. The flag is fixed at
      // construction, and the setters below keep any other name from being applied.
      super(ZootStyle.root.getCanonicalName(), ZootStyle.root.getCanonicalName());
      }

   /*========================== class XmlStyle ==============================*/

   /**
    * Does not support regions
    * 
    * @param region
    *      rejected
    * @throws IllegalArgumentException
    *      always
    */
   @Override
   public void setRegion(final String region)
      {
      // Throws before anything is stored, so the root name stays in place.
      throw new IllegalArgumentException("Root styles do not support Regions");
      }

   /**
    * Does not support any style names
    * 
    * @throws IllegalArgumentException
    *      always
    */
   @Override
   public void setRawStyleName(final String rawStyleName)
      {
      throw new IllegalArgumentException("Root styles do not support style names");
      }
   }
