/*
 * Binds the top-level zoot element, which holds one required root style, a required regions list
 * and a required styles list. After unmarshalling, validate checks that region entries carry no
 * name, that named entries carry no region, and that each entry names exactly one of the two.
 */
package com.renvirel.paconsole2.view.style.xml;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="zoot")
public class ZootXml
   {
   private RootXmlStyle root;
   
   private StyleList regions;
   
   private StyleList styles;
   
   /*========================== XML Configuration ===========================*/

   @XmlElement(name = "root", required = true)
   public RootXmlStyle getRoot()   { return root;}
   public void setRoot(final RootXmlStyle root)  { this.root = root; }
   
   @XmlElement(required = true)
   public StyleList getRegions()
      {
      return regions;
      }
   public void setRegions(final StyleList regions)
      {
      this.regions = regions;
      }
   
   @XmlElement(required = true)
   public StyleList getStyles()
      {
      return styles;
      }
   public void setStyles(final StyleList styles)
      {
      this.styles = styles;
      }
   
   /*=============================== ZootXml ================================*/

   public void validate()
      {
      // A region entry that has an nm attribute stops validation with an error whose message
      // includes the style's toString.
      for (final XmlStyle style : regions.getStyles())
         {
         if (style.getRawStyleName() != null)
            throw new IllegalAccessError(String.format("Region styles do not support names (%s)", style));
         
         // Because the name is already known to be absent here, this check fails any region entry
         // whose region attribute is also missing.
         style.testNamingConstraints();
         }
      
      for (final XmlStyle style : styles.getStyles())
         {
         if (style.getRegion() != null)
            throw new IllegalAccessError(String.format("Named styles do not support regions (%s)", style));
         
         // Because the region is already known to be absent here, this check fails any entry in
         // the styles list that has no name.
         style.testNamingConstraints();
         }
      }
   }
