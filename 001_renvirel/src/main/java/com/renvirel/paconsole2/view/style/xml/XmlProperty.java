/*
 * Binds one p element of a zoot style. The required nm attribute is parsed into a
 * StylePropertyName, and the optional ref, size, variant, t, r and g attributes and the trimmed
 * element text fill the other fields. compareXML then decides whether two properties would look
 * the same after being saved and reloaded.
 */
package com.renvirel.paconsole2.view.style.xml;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "p")
public class XmlProperty 
   {
   private static final FormattingLogger log = Debug.getLog(XmlProperty.class);
   
   /**
    * Message format used by setRef; %s receives the rejected reference.
    */
   private static final String NOT_A_VALID_REF = "%s is not a valid property reference (must be the name of a root property)";
   
   /**
    * Must be one of {@link StylePropertyName}
    */
   private StylePropertyName name;
   
   /**
    * A reference to another property to determine this property's value
    */
   private String ref;
   
   /**
    * this property's value
    */
   private String value;
   
   private String variant;
   
   /**
    * A size modifier
    */
   private String size;
   
   /**
    * Read from attribute t; null when absent, and compareXML treats two nulls as equal.
    */
   private Integer thickness;
   
   /**
    * Read from attribute r; null when absent.
    */
   private Integer radius;
   
   /**
    * Read from attribute g as a GradientFill constant; null when absent.
    */
   private GradientFill gradientFill;
   
   /**
    * The string name of this property, which must match one of the enum
    * constants of {@link StylePropertyName}.
    */
   private String nm;
   
   /*========================= XML Configuration ===========================*/
   
   public String getNm()
      {
      return nm;
      }

   @XmlAttribute(required = true)
   public void setNm(final String nm)
      {
      // The raw text is kept in nm even when parsing fails, so getNm can return a string that
      // getName does not match.
      this.nm = nm;
      try
         {
         name = nm == null ? null : StylePropertyName.valueOf(nm);
         }
      catch (IllegalArgumentException ex)
         {
         log.unexpectedError(ex);
         // An unrecognised name is logged rather than rethrown, so loading continues; for example
         // nm "foo" leaves nm as "foo" and name as unknown.
         name = StylePropertyName.unknown;
         }
      }
   
   public StylePropertyName getName()
      {
      return name;
      }
   
   /**
    * Marked transient so that only nm is written to XML; setting name also rewrites nm from
    * name.toString() to keep both fields in step.
    */
   @XmlTransient
   public void setName(final StylePropertyName name)
      {
      this.name = name;
      nm = name.toString();
      }

   @Nullable
   public String getSize()
      {
      return size;
      }

   @XmlAttribute
   public void setSize(final String size)
      {
      this.size = size;
      }

   @Nullable
   public String getRef()
      {
      return ref;
      }

   @XmlAttribute
   public void setRef(final String ref)
      {
      this.ref = ref;
      
      // The check runs after the assignment, so a reference containing a quote mark is still
      // stored when the exception propagates.
      if (ref.indexOf('"') != -1 || ref.indexOf('\'') != -1)
         throw new IllegalArgumentException(String.format(NOT_A_VALID_REF, ref));
      }
   
   @Nullable
   public Integer getThickness()
      {
      return thickness;
      }

   @XmlAttribute(name = "t")
   public void setThickness(final Integer thickness)
      {
      this.thickness = thickness;
      }
   
   public String getVariant()
      {
      return variant;
      }
   
   @XmlAttribute
   public void setVariant(final String variant)
      {
      this.variant = variant;
      }

   @Nullable
   public Integer getRadius()
      {
      return radius;
      }

   @XmlAttribute(name = "r")
   public void setRadius(final Integer radius)
      {
      this.radius = radius;
      }

   public String getValue()
      {
      // An absent value reads as an empty string, so compareXML treats a missing value and an
      // empty one as the same.
      return value == null ? "" : value;
      }

   @XmlValue
   public void setValue(@NonNls final String value)
      {
      // Surrounding whitespace from the element text is dropped; for example "  red \n" is stored
      // as "red".
      this.value = value.trim();
      }
   
   public GradientFill getGradientFill()
      {
      return gradientFill;
      }

   @XmlAttribute(name = "g")
   public void setGradientFill(final GradientFill gradientFill)
      {
      this.gradientFill = gradientFill;
      }

   /*=============================== Object ================================*/

   @Override
   public String toString()
      {
      // Only the name and value appear in the text; the other attributes are left out.
      final StringBuilder buffer = new StringBuilder(128);
      buffer.append(String.format("%s: ", Misc.getSimpleClassName(this)));
      buffer.append(String.format("name=%s, ", name));
      buffer.append(String.format(": value=%s, ", value));
      
      return buffer.toString();
      }
   
   /*========================== XmlProperty ===============================*/
   
   /**
    * Comparison function that ensures that this property will
    * appear the same after a save and reload cycle.
    * 
    * @param other
    *    the argument XML property to be compared for XML-representation 
    *    equivalence
    * 
    * @return
    *    <tt>true</tt> if this property and the argument property 
    *    will appear the same after an XML persistence and reload cycle
    */
   public boolean compareXML(final XmlProperty other)
      {
      // Enum fields are compared by identity, and the value goes through getValue so that null and
      // "" match.
      return  compObj(this.thickness, other.thickness) &&
              compObj(this.radius, other.radius) &&
              this.name == other.name &&
              this.gradientFill == other.gradientFill &&
              compObj(this.size, other.size) &&
              compObj(this.getValue(), other.getValue()) &&
              compObj(this.ref, other.ref) &&
              compObj(this.variant, other.variant);
      }
   
   private static boolean compObj(@Nullable final String first, @Nullable final String second)
      {
      // Two nulls are equal and a lone null first argument is unequal; a null second argument
      // reaches equals, which returns false.
      if ((first == null) && (second == null))
         return true;
      else
      if (first == null)
         return false;
      else
         return first.equals(second);
      }
   
   private static boolean compObj(@Nullable final Integer first, @Nullable final Integer second)
      {
      // Uses equals instead of == so that boxed Integers are compared by their values rather than
      // by object identity.
      if ((first == null) && (second == null))
         return true;
      else
      if (first == null)
         return false;
      else
         return first.equals(second);
      }
   }
