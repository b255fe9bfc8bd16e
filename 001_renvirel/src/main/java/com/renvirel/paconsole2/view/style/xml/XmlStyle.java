package com.renvirel.paconsole2.view.style.xml;

import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.List;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fundamental abstraction corresponding to a zoot style.
 * 
 */
@XmlRootElement
public class XmlStyle 
   {
   private static final String NOT_A_VALID_REGION_NAME = "%s is not a valid region name";
   
   /** Matches everything except quote marks */
   private static final Pattern QUOTES = Pattern.compile("[^\"']+");
   
   /**
    * A canonical style name, with all single quotes converted to double quote
    * marks
    */
   private String canonicalStyleName;
   
   /**
    * The original style name, as read from a zoot XML file.
    */
   private String rawStyleName;

   private List<XmlStyle> children;
   
   /**
    * Region name
    */
   @SuppressWarnings({"FieldAccessedSynchronizedAndUnsynchronized"})
   private String region;
   
   /** List of properties */
   @SuppressWarnings({"FieldAccessedSynchronizedAndUnsynchronized"})
   private List<XmlProperty> properties;
   
   /** Flag that indicates if this class represents the root style */
   @XmlTransient
   private final boolean root;

   /**
    * Constructs an <tt>XmlStyle</tt> with no name
    * 
    */
   public XmlStyle()
      {
      // JAXB uses this constructor. Both names start null, so root is false for every style
      // created this way.
      this(null, null);
      }
   
   /**
    * Constructs an <tt>XmlStyle</tt> with the specified name.
    * 
    * @param canonicalStyleName
    *    name with all single quotes converted to double quote marks
    * @param rawStyleName
    *    style name as read from original source
    */
   public XmlStyle(@NonNls @Nullable final String canonicalStyleName, @Nullable final String rawStyleName)
      {
      this.canonicalStyleName = canonicalStyleName;
      this.rawStyleName = rawStyleName; 
      // The root flag is computed only here. Later calls to setRegion or setRawStyleName change
      // the canonical name but never this flag.
      root = (canonicalStyleName != null) && canonicalStyleName.equals(ZootStyle.root.getCanonicalName());
      }
   
   /*======================== XML Configuration ===========================*/
   
   @XmlElement(name = "p")
   public List<XmlProperty> getProperties()
      {
      // Created on demand, so this getter never returns null.
      if (properties == null)
         properties = GenericTypeFactory.newAL(1);
      
      return properties;
      }

   public void setProperties(final List<XmlProperty> properties)
      {
      this.properties = properties;
      }
   
   /**
    * Unlike getProperties, this returns null when there are no child styles.
    */
   @XmlElement(name = "style")
   @Nullable
   public List<XmlStyle> getChildren()
      {
      return children;
      }

   public void setChildren(final List<XmlStyle> children)
      {
      this.children = children;
      }
   
   /**
    * @return the region
    */
   @XmlAttribute(name = "region")
   @Nullable
   public String getRegion()
      {
      return region;
      }

   /**
    * @param region the region to set
    */
   public void setRegion(final String region)
      {
      // The region is stored before validation, because testNamingConstraints reads the field. If
      // a style name is already set, this throws, but the region stays assigned.
      this.region = region;
      
      // A null region throws NullPointerException in the quote check.
      testRegionNameAndConstraints(region);
      
      // The check above rejects quote marks, so in practice the canonical name equals the region
      // text.
      canonicalStyleName = correctQuotationMarks(region);
      }
   
   @XmlTransient
   @NotNull
   public String getCanonicalName()
      {
      return canonicalStyleName;
      }
   
   @XmlAttribute(name = "nm")
   @Nullable
   public String getRawStyleName()
      {
      return rawStyleName;
      }
   
   public void setRawStyleName(final String rawStyleName)
      {
      // Stored before validation for the same reason as in setRegion: the naming-constraint check
      // reads the field.
      this.rawStyleName = rawStyleName;
      
      testStyleNameAndConstraints(rawStyleName);
      
      // Single quotes become double quotes. For example, 'a'[b] becomes "a"[b].
      canonicalStyleName = correctQuotationMarks(rawStyleName);
      }
   
   /*=============================== XmlStyle ===============================*/
   
   public final boolean isRoot()
      {
      return root;
      }
   
   /**
    * Ensures that exactly one of region and style name is specified.
    */
   void testNamingConstraints()
      {
      // Exactly one of region and rawStyleName may be set. Because both setters call this method,
      // setting the second name on one style throws.
      if ((region != null) && (rawStyleName != null))
         throw new IllegalArgumentException(String.format("Can't specify both region and style name ('%s', '%s')", region, rawStyleName));
      else
      if ((region == null) && (rawStyleName == null))
         throw new IllegalArgumentException(String.format("Must specify either region or style name for (%s)", rawStyleName));
      }
   
   /*=============================== Object =================================*/
   
   @Override
   public String toString()
      {
      final StringBuilder buffer = new StringBuilder(128);
      buffer.append(String.format("%s: ", Misc.getSimpleClassName(this)));
      buffer.append(String.format("rawStyleName=%s, ", rawStyleName));
      buffer.append(String.format(": region=%s, ", region));
      if (properties == null)
         buffer.append("no properties");
      else
         {
         buffer.append(String.format("%d properties, ", properties.size()));
         for (int i = 0; i < properties.size(); i++)
            {
            final XmlProperty property = properties.get(i);
            buffer.append(property);
            if (i < properties.size() - 1)
               buffer.append(", ");
            }
         }
      
      return buffer.toString();
      }
   
   /**
    * Ensures that the argument region name contains no quote marks
    * 
    * @param regionName
    *    the region name to be tested for validity
    */
   private void testRegionNameAndConstraints(final String regionName)
      {
      if (regionName.indexOf('"') != -1 || regionName.indexOf('\'') != -1)
         throw new IllegalArgumentException(String.format(NOT_A_VALID_REGION_NAME, regionName));
      
      testNamingConstraints();
      }
   
   /**
    * Ensures that the argument style name is valid and that the naming
    * constraints hold.
    * 
    * @param styleName
    *    the style name to be tested for validity
    * @throws java.lang.IllegalArgumentException
    *    if the argument style name is not valid
    */
   private void testStyleNameAndConstraints(final String styleName)
      {
      testStyleName(styleName);
      
      testNamingConstraints();
      }

   /**
    * Ensures that the argument style name is valid.
    * <p>
    * A valid style name contains no double quotes, an even number of
    * single quotes and no adjacent single quotes. If it contains single
    * quotes, it must start with one and either end with one or contain
    * <tt>'[</tt>.
    * </p>
    * @param styleName
    *    the style name to be tested for validity
    * @throws java.lang.IllegalArgumentException
    *    if the argument style name is not valid
    */
   private static void testStyleName(final String styleName)
      {
      // Double quotes are never allowed. This check must run first, because countQuotes then
      // counts only single quotes.
      if (styleName.indexOf('"') != -1)
         throw new IllegalArgumentException(String.format("%s is not a valid style name(should not contain double quotes)", styleName));
      
      final int quoteCnt = countQuotes(styleName);
      // The low bit is set for an odd count. For example, 'a has 1 quote and is rejected.
      if ((quoteCnt & 0x1) == 1)
         throw new IllegalArgumentException(String.format("%s is not a valid style name(should contain an even number of single quotes)", styleName));
      else
      if (styleName.contains("''"))
         throw new IllegalArgumentException(String.format("%s is not a valid style name(should not have adjacent quotes)", styleName));
         
      // A quote count above zero also means the string is not empty, so charAt(0) in startsOK
      // cannot fail. 'a' and 'a'[b] pass; a'b' fails.
      if (quoteCnt > 0)
         {
         if (!startsOK(styleName) || !endsOK(styleName))
            throw new IllegalArgumentException(String.format("%s is not a valid style name", styleName));
         }
      }

   private static int countQuotes(final String styleName)
      {
      // Deletes every run of characters other than quotes; the remaining length is the number of
      // quotes. For example, 'ab'[c] leaves '' and gives 2.
      return QUOTES.matcher(styleName).replaceAll("").length();
      }

   private static boolean startsOK(final String styleName)
      {
      return styleName.charAt(0) == '\'';
      }

   private static boolean endsOK(final String styleName)
      {
      // Accepts a closing quote at the end, or a quote immediately followed by [, as in 'a'[b].
      return styleName.endsWith("'") || styleName.contains("'[");
      }

   private static String correctQuotationMarks(final String text)
      {
      // Null passes through, so constructing with a null name still works.
      return text == null ? null : text.replace('\'', '"');
      }
   
   }
