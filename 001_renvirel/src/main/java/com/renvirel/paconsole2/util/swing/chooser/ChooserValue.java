package com.renvirel.paconsole2.util.swing.chooser;

import com.renvirel.paconsole2.resources.ImageName;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs the string sent to the device with the label shown to the user; only the image name can
 * change after construction.
 */
public class ChooserValue
   {
   /** Immutable: user value */
   private final String userValue;   // What appears 'on the screen'

   /** Immutable: Engine value corresponding to what appears 'on the screen' */
   private final String engineValue; // What gets 'written on the wire'

   /**
    * Optional icon; stays null until setImageName is called.
    */
   private ImageName imageName;


   public ChooserValue(@NotNull String engineValue, @NotNull String userValue)
      {
      this.engineValue = engineValue;
      this.userValue   = userValue;
      }


   public String getEngineValue()
      {
      return engineValue;
      }


   public String getUserValue()
      {
      return userValue;
      }


   public ImageName getImageName()
      {
      return imageName;
      }


   public void setImageName(ImageName imageName)
      {
      this.imageName = imageName;
      }


   @Override
   public String toString()
      {
      return String.format("ChooserValue: engineValue='%s', value='%s'", engineValue, userValue);
      }
   }
