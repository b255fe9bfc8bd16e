/*
 * Holds the styles that JAXB reads from repeated style child elements. A null list is replaced by
 * one from GenericTypeFactory.newLL on first read, and later reads return that same stored list.
 */
package com.renvirel.paconsole2.view.style.xml;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Contained in {@link ZootXml}, this class contains a list of styles.
 */
@XmlRootElement
public class StyleList
   {  
   private List<XmlStyle> styles;
   
   public List<XmlStyle> getStyles()
      {
      if (styles == null)
         styles = GenericTypeFactory.newLL();

      return styles;
      }

   @XmlElement(name="style")
   public void setStyles(final List<XmlStyle> styles)
      {
      this.styles = styles;
      }
   }
