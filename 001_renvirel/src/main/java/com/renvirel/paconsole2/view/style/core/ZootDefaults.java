/*
 * Supplies fallback values for style properties used when a style defines none: zero content
 * margins, a font, a default Backdrop, a gray background gradient that the border gradient reuses,
 * and a border color. Each getter is static and independent, and the private constructor stops
 * instantiation; every call except a font found in UIManager builds a new object.
 */
package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * Static class to provide default values for Zoot Style properties
 * Default values are provided on an individual basis by calling the
 * appropriate getXXX() method.
 *
 */
@SuppressWarnings("StringConcatenationMissingWhitespace")
public class ZootDefaults
{
    //-----------------------------------------------------------------------------------------------------------------
    private ZootDefaults()
    {
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static Insets getFallbackContentMargins()
    {
        // A new Insets per call, so a caller may change the result without affecting other
        // callers.
        return new Insets(0,0,0,0);
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static Font getFallbackFont()
    {
        // The defaultFont property name's string form is the UIManager key, so a look and feel
        // that registers a font under it takes precedence.
        Font f = UIManager.getFont(StylePropertyName.defaultFont.toString());
        // With no such key registered, a plain 12-point SansSerif logical font is used.
        if(f == null)
            return new Font("SansSerif", Font.PLAIN, 12);
        else
            return f;
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static Backdrop getFallbackBorderPainter()
    {
        return new Backdrop();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static ColorGradient getFallbackBgGradient()
    {
        // Brighter gray followed by gray
        return new ColorGradient(new Color[]{Color.gray.brighter(), Color.gray});
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static ColorGradient getFallbacktBdGradient()
    {
        // Delegates to the background fallback, so changing that gradient changes both.
        return getFallbackBgGradient();
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static Color getFallbackBorderColor()
    {
        // Parsed as hex RGB, giving red 144, green 160, blue 160.
        return Color.decode("#90a0a0");
    }
}
