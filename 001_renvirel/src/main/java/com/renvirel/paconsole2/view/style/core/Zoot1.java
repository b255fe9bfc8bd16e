package com.renvirel.paconsole2.view.style.core;

import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasCellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasImage;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.PropertyType;
import com.renvirel.paconsole2.view.style.properties.SimpleStyleProperty;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.beans.Beans;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements all of the functionality required to interface SwingStyle with Swing.
 *
 * Methods here are static, so that 'Zoot.x' stays the single source of all
 * styling needs.  Internally a singleton instance holds the parsed style map.
 */
@SuppressWarnings("StringConcatenationMissingWhitespace")
public class Zoot1 extends StyleMap {

    /**
     * Assigned only by the constructor, so this stays null until the first get() call creates the
     * singleton.
     */
    private static FormattingLogger log;
    private static final String ZOOT_XML = "/zoot.xml";

    //-------------------------------------------------------------------------------------
    /*
        At design time, make sure the application controller is initialized.
     */
    static
    {
        // At design time the controller is created before the style map is built.
        if (Beans.isDesignTime())
        {
            AppController.get();
        }
    }

    /*
        Image properties that are applied directly to components implementing HasImage.
     */
    private static final List<StylePropertyName> STD =
        GenericTypeFactory.newAL(StylePropertyName.defaultImg,
            StylePropertyName.defaultDisabledImg,
            StylePropertyName.defaultPressedImg,
            StylePropertyName.defaultRolloverImg,
            StylePropertyName.selectedImg,
            StylePropertyName.selectedDisabledImg,
            StylePropertyName.selectedPressedImg,
            StylePropertyName.selectedRolloverImg);

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Deserialize the style definitions from zoot.xml.
     */
    Zoot1()
    {
        // Debug must be loaded before a logger is taken from it; this is checked only when
        // assertions are enabled.
        assert Debug.isLoaded();
        log = Debug.getLog(Zoot1.class);

        try
        {
            // Validation runs only when the system property enable.validators is set to "true"
            // (case ignored).
            parse(i18n.getResourceAsStream(ZOOT_XML), Boolean.getBoolean("enable.validators"));
        }
        catch(Exception e)
        {
            // Any parse failure is only logged, and the singleton is still created with whatever
            // the map holds.
            log.unexpectedError(e);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Retrieve filtered list of styles based on property
     * @param pt filtered property type
     * @param includeInherited if false filter out those styles that inherit the filtered property
     * @return list of the filtered styles
     */
    public static List<SwingStyle> getFilteredStyles(PropertyType pt, boolean includeInherited)
    {
        List<SwingStyle> filteredStyles = GenericTypeFactory.newLL();
        // Result order follows getAllStyles().
        for(SwingStyle ss : get().getAllStyles())
        {
            for(SimpleStyleProperty<?> ssp : ss.getProperties())
            {
                if(ssp.getName().getPropertyType() == pt)
                {
                    // With includeInherited false, a style is skipped for this property only, and
                    // its other properties of the same type are still checked.
                    if(includeInherited || !ss.isInherited(ssp))
                    {
                        filteredStyles.add(ss);
                        // A style is added at most once, even when several of its properties
                        // match.
                        break;
                    }
                }
            }
        }
        return filteredStyles;
    }
    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Parse the XML in validation mode
     */
    public static void validateXML()
    {
        try
        {
            // A separate StyleMap is used, so validating leaves the singleton's parsed map
            // untouched.
            StyleMap sm = new StyleMap();
            sm.parse(i18n.getResourceAsStream(ZOOT_XML), true);
        }
        catch(IOException e)
        {
            getLog().unexpectedError(e);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Each component may have a name that corresponds to a style name
     * defined in zoot.xml.
     *
     * Use this method to see if a component is of a
     * style or a descendant.
     * @param x JComponent in question.
     * @param marker SwingStyle type.  If null this method always returns true.
     * @return true if x is of the marker type or a descendant, or whenever marker or the style of x is null.
     */
    public static boolean isTypeOf(final JComponent x, @Nullable final ZootStyle marker)
    {
        // True when the styles are identical, or when either the marker or the component's style
        // is null.
        boolean result = true;

        final ZootStyle mine = getZootStyle(x);

        if (mine != marker && mine != null && marker != null)
        {
            result = get().isDescendantOf(mine, marker);
        }

        return result;
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Define the SwingStyle mapping for this JComponent...
     *
     * @param comp component to apply style
     * @param newStyle the style to apply, or null to clear it.
     */
    public static void setZootStyle(@NotNull JComponent comp, @Nullable ZootStyle newStyle)
    {
        // Spacers keep their name and get no manual properties.
        if (comp instanceof Spacer)
        {
            return; // spacers are never styled
        }
        // A redundant set only warns, outside design time, and still reapplies the properties.
        if (newStyle != null && newStyle == getZootStyle(comp) && !Beans.isDesignTime())
        {
            getLog().warn(null,  "Redundantly setting zootStyle to %s for %s", newStyle, comp.getClass().getSimpleName());
        }

        // A null style clears the component name, which also clears its style.
        final String name = newStyle == null ? null : newStyle.getUnQuotedName();
        final String original = comp.getName();

        try
        {
            // Workaround needed on Java 1.7
            if (JvmProperty.JAVA_VERSION.get("").startsWith("1.7"))
            {
                // This runs only when java.version starts with "1.7"; the empty array adds no
                // defaults.
                UIManager.getDefaults().putDefaults(new Object[0]);
            }
            // The name must be set first, because setManualProperties reads the style back from
            // the component's name.
            comp.setName(name);

            // Also 'fill in the gaps' by directly setting the same stuff...
            setManualProperties(comp, newStyle);
        }
        catch(NullPointerException npe)
        {
            // The name may already have been changed when this is thrown.
            getLog().error(npe,
                "Zoot failed to change style from %s to %s, did you forget to put an entry in zoot.xml?",
                original, newStyle);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    /**
     * Retrieve the current style defined by the component's name.
     * @param x the component
     * @return The zootStyle or null if the name is missing or not a single style.
     */
    @Nullable
    public static ZootStyle getZootStyle(@NotNull Component x)
    {
        final String compName = x.getName();
        if (compName == null)
        {
            return null;
        }
        else
        {
            try
            {
                return ZootStyle.parse(compName);
            }
            catch (IllegalArgumentException e)
            {
                // Names containing a dot also fail to parse but are not warned about; both cases
                // return null.
                if (!compName.contains("."))
                {
                    getLog().warn(null, "This component's name is not a Zoot style: '%s'", compName);
                }
                return null;
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static void applyPrefLafStyles()
    {
        get().applyPrefLafStylesImpl();
    }

    public static void applyPostLafStyles()
    {
        get().applyPostLafStylesImpl();
    }

    @NotNull
    public static Backdrop getBdPainterFromState(@NotNull JComponent x)
    {
        return get().getBorderPainterFromStateImpl(x, getZootStyle(x));
    }

    @NotNull
    public static Color getBdColorFromState(@NotNull JComponent x)
    {
        return get().getBdColorFromStateImpl(x, getZootStyle(x));
    }

    @NotNull
    public static ColorGradient getBdGradientFromState(@NotNull JComponent x)
    {
        return get().getBdGradientFromStateImpl(x, getZootStyle(x));
    }

    @NotNull
    public static Color getBgColorFromState(@NotNull JComponent x)
    {
        // A Color in the "bg.override" client property takes precedence over the style; any other
        // value is ignored.
        final Object clientProperty = x.getClientProperty("bg.override");
        if (clientProperty instanceof Color)
        {
            return (Color)clientProperty;
        }
        return get().getColorFromStateImpl(x, getZootStyle(x), StylePropertyName.background);
    }

    @NotNull
    public static ColorGradient getBgGradientFromState(@NotNull JComponent x)
    {
        return get().getBgGradientFromStateImpl(x, getZootStyle(x));
    }

    @NotNull
    public static ColorGradient getBgGradientFromStyle(@NotNull ZootStyle s)
    {
        return get().getBgGradientFromStyleImpl(s);
    }

    @NotNull
    public static Font getFontFromState(@NotNull JComponent x, StylePropertyName key)
    {
        return get().getFontFromStateImpl(x, getZootStyle(x), key);
    }

    @Nullable
    public static ImageName getImageNameFromState(@NotNull JComponent x,
                                                  StylePropertyName imageType, @Nullable ImageName fallbackValue)
    {
        return get().getImageNameFromStateImpl(x, getZootStyle(x), imageType, fallbackValue);
    }

    @NotNull
    public static Insets getContentMarginsFromState(@NotNull JComponent x)
    {
        return get().getInsetsFromStateImpl(x, getZootStyle(x), StylePropertyName.contentMargins);
    }

    @Nullable
    public static Boolean getBooleanFromState(@NotNull JComponent            x,
                                              @NotNull StylePropertyName    propName,
                                              @Nullable Boolean           fallback)
    {
        return get().getBooleanFromStateImpl(x, getZootStyle(x), propName, fallback);
    }

    @NotNull
    public static Color getColorFromState(@NotNull JComponent x, @NotNull StylePropertyName property)
    {
        return get().getColorFromStateImpl(x, getZootStyle(x), property);
    }

    @NotNull
    public static ColorGradient getGradientFromState(@NotNull JComponent x, @NotNull StylePropertyName property)
    {
        return get().getGradientFromStateImpl(x, getZootStyle(x), property);
    }

    @NotNull
    public static Color getColorFromStyle(@NotNull JComponent x, @NotNull StylePropertyName property)
    {
        return get().getColorFromStyleImpl(getZootStyle(x), property, true);
    }


    @NotNull
    public static Color getColorFromStyle(@NotNull ZootStyle s, @NotNull StylePropertyName property)
    {
        return get().getColorFromStyleImpl(s, property, true);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Looks up the cell alignment of a style, without a component's state.
    @Nullable
    public static CellAlignment getCellAlignmentFromStyle(@Nullable final ZootStyle x,
                                                          @Nullable final CellAlignment defaultValue)
    {
        return get().getCellAlignmentFromStyleImpl(x, StylePropertyName.cellAlignment, defaultValue, false);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Copies style values directly onto the component.
    private static void setManualProperties(@NotNull JComponent comp, @Nullable ZootStyle style)
    {
        if (comp instanceof HasCellAlignment)
        {
            final HasCellAlignment x = (HasCellAlignment)comp;
            final CellAlignment def = x.getCellAlignment();
            final CellAlignment cellAlignment = getCellAlignmentFromStyle(style, def);

            // The setter is called only when the style yields a different instance.
            if (cellAlignment != def)
            {
                x.setCellAlignment(cellAlignment);
            }
        }

        if (comp instanceof HasImage)
        {
            final HasImage x = (HasImage)comp;
            // Only the eight image types in STD are applied; each keeps its current image when the
            // style has none.
            for(StylePropertyName imageType : STD)
            {
                ImageName def = x.getImageName(imageType);
                ImageName actual = getImageNameFromState(comp, imageType, def);
                if(actual != def)
                {
                    x.setImageName(imageType, actual);
                }
            }
        }

        // Null means the style says nothing about opacity, so the current setting is kept.
        Boolean isOpaque = getBooleanFromState(comp, StylePropertyName.opaque, null);
        if(isOpaque != null)
        {
            // The parent is repainted because a change in opacity changes what shows behind this
            // component.
            if(isOpaque != comp.isOpaque())
            {
                comp.setOpaque(isOpaque);
                if(comp.getParent() != null)
                {
                    comp.getParent().repaint();
                }
            }
        }
        // The background is always set, even when the component has no style.
        comp.setBackground(Zoot1.getBgColorFromState(comp));
    }

    //-----------------------------------------------------------------------------------------------------------------
    ///////////////////////////////////////////////////////////////////////
    /////////////////////// Singleton support code below... ///////////////
    ///////////////////////////////////////////////////////////////////////
    private static FormattingLogger getLog()
    {
        return log != null ? log : Debug.getLog(Zoot1.class);
    }

    private static Zoot1 get()
    {
        // Holder idiom: the instance is built on first use, and class initialisation makes that
        // happen once even across threads.
        return Singleton.instance;
    }

    private static class Singleton
    {
        static final Zoot1 instance = new Zoot1();
    }
}
