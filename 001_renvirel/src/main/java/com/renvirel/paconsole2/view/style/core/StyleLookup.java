package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.nimbus.NimbusLookAndFeelAdapter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.SimpleStyleProperty;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract style lookup. Derived classes implement specific lookups from a variety of java Swing resources.
 */
abstract class StyleLookup {
    private static final FormattingLogger log = Debug.getLog(StyleLookup.class);

    @SuppressWarnings({"UnusedDeclaration", "UnnecessaryLabelOnContinueStatement"})

    @NonNls private static final String NIMBUS_KEY_FMT = "%s.%s";

    /**
     * Must be assigned before any lookup. Every path reads its name through getFallbackStyleName
     * or the final root-style step in getValueFromStyle.
     */
    SwingStyle rootStyle;

    /**
     * May return null for an unknown name; styleLookup then falls through to UIManager.
     */
    abstract SwingStyle getStyle(@NotNull String name);


    @NotNull
    ColorGradient getBgGradientFromStyleImpl(@Nullable ZootStyle style) {
        Object ret = lookupValueFromStyle(style, StylePropertyName.bgg, true);
        if (ret instanceof ColorGradient) {
            return (ColorGradient) ret;
        }

        log.warn(null, "getBgGradientFromStyleImpl lookup failed (%s), return fall-back value", style);
        return ZootDefaults.getFallbackBgGradient();
    }

    @NotNull Color getColorFromStyleImpl(@Nullable ZootStyle style, @NotNull StylePropertyName key, boolean verbose) {
        Object ret = lookupValueFromStyle(style, key, verbose);
        if (ret instanceof Color)
            return (Color) ret;

        log.warn(null, "getColorFromStyleImpl lookup failed (%s.%s), return fall-back value", style, key);
        return Color.white;
    }

    @Nullable Boolean getBooleanFromStateImpl(@NotNull JComponent c,
                                              @Nullable ZootStyle style,
                                              @NotNull StylePropertyName key,
                                              @Nullable Boolean defaultValue)
    {
        // Not logged when missing, because the caller supplies its own default.
        Object ret = lookupValueFromState(c, style, key, false);
        if (ret instanceof Boolean)
            return (Boolean) ret;

        return defaultValue;
    }

    @Nullable CellAlignment getCellAlignmentFromStyleImpl(@Nullable ZootStyle style,
                                                          @NotNull StylePropertyName key,
                                                          @Nullable CellAlignment defaultVal,
                                                          boolean verbose)
    {
        Object ret = lookupValueFromStyle(style, key, verbose);
        if (ret instanceof CellAlignment)
            return (CellAlignment) ret;

        return defaultVal;
    }

    @NotNull Color getColorFromStateImpl(@NotNull JComponent c,
                                         @Nullable ZootStyle style,
                                         @NotNull StylePropertyName key)
    {
        Object ret = lookupValueFromState(c, style, key, true);
        if (ret instanceof Color)
            return ((Color) ret);

        log.warn(null, "getColorFromStateImpl lookup failed (%s.%s), return fall-back value", style, key);

        // Since we don't know specifically if it's a foreground or background color (backdrops and borders delegate
        // to a more specific method)..
        //
        if (key.toString().toLowerCase().endsWith("ackground")) {
            return Color.white;
        }

        return Color.black;
    }

    @NotNull ColorGradient getGradientFromStateImpl(@NotNull JComponent c,
                                                    @Nullable ZootStyle style,
                                                    @NotNull StylePropertyName propName)
    {
        Object ret = lookupValueFromState(c, style, propName, true);
        if (ret instanceof ColorGradient)
            return ((ColorGradient) ret);

        log.warn(null, "getGradientFromStateImpl lookup failed (%s.%s), return fall-back value", style, propName);

        return ZootDefaults.getFallbacktBdGradient();
    }


    Color getBdColorFromStateImpl(@NotNull JComponent c, @Nullable ZootStyle style)
    {
        StylePropertyName borderColor = StylePropertyName.borderColor;

        Object ret = lookupValueFromState(c, style, borderColor, true);
        if (ret instanceof Color)
            return ((Color) ret);

        log.warn(null, "getBdColorFromStateImpl lookup failed (%s.%s), return fall-back value", style, borderColor);
        return ZootDefaults.getFallbackBorderColor();
    }

    ColorGradient getBdGradientFromStateImpl(@NotNull JComponent c, @Nullable ZootStyle style)
    {
        StylePropertyName bdg = StylePropertyName.bdg;

        Object ret = lookupValueFromState(c, style, bdg, true);
        if (ret instanceof ColorGradient)
            return ((ColorGradient) ret);

        log.warn(null, "getBdGradientFromStateImpl lookup failed (%s.%s), return fall-back value", style, bdg);

        return ZootDefaults.getFallbacktBdGradient();
    }

    ColorGradient getBgGradientFromStateImpl(@NotNull JComponent c, @Nullable ZootStyle style)
    {
        StylePropertyName bgg = StylePropertyName.bgg;

        Object ret = lookupValueFromState(c, style, bgg, true);
        if (ret instanceof ColorGradient)
            return ((ColorGradient) ret);

        log.warn(null, "getBgGradientFromStateImpl lookup failed (%s.%s), return fall-back value", style, bgg);
        return ZootDefaults.getFallbackBgGradient();
    }

    @NotNull Font getFontFromStateImpl(@NotNull JComponent c,
                                       @Nullable ZootStyle style,
                                       @NotNull StylePropertyName key)
    {
        Object ret = lookupValueFromState(c, style, key, true);
        if (ret instanceof Font)
            return ((Font) ret);

        log.warn(null, "getFontFromStateImpl lookup failed (%s.%s), return fall-back value", style, key);
        return ZootDefaults.getFallbackFont();
    }

    @Nullable ImageName getImageNameFromStateImpl(@NotNull JComponent c,
                                                  @Nullable ZootStyle style,
                                                  @NotNull StylePropertyName key,
                                                  @Nullable ImageName defaultVal)
    {
        // Not logged when missing, because the caller's default stands in.
        Object ret = lookupValueFromState(c, style, key, false);
        if (ret instanceof ImageName)
            return (ImageName) ret;

        return defaultVal;
    }

    @NotNull Insets getInsetsFromStateImpl(@NotNull JComponent c, @Nullable ZootStyle style, @NotNull StylePropertyName key) {
        Object ret = lookupValueFromState(c, style, key, true);
        if (ret instanceof Insets) {
            return (Insets) ret;
        }

        log.warn(null, "getInsetsFromStateImpl lookup failed (%s.%s), return fall-back value", style, key);
        return ZootDefaults.getFallbackContentMargins();
    }

    Backdrop getBorderPainterFromStateImpl(@NotNull JComponent c, @Nullable ZootStyle style)
    {
        StylePropertyName borderPainter = StylePropertyName.borderPainter;

        Object ret = lookupValueFromState(c, style, borderPainter, true);
        if (ret instanceof Backdrop)
            return ((Backdrop) ret);

        log.warn(null, "getBorderPainterFromStateImpl lookup failed (%s.%s), return fall-back value", style, borderPainter);
        return ZootDefaults.getFallbackBorderPainter();
    }

    /**
     * Looks up a property value from the UI delegate's current state.
     * @param c             The component in question; contains the UI delegate containing the SynthContext containing the state.
     * @param style         The style name, a part of the lookup key
     * @param key           A property name, a part of the lookup key
     * @param logMissing    Logs the failure to find a value if true and no value is found.
     * @return              The result of the lookup or null on failure.
     */
    private Object lookupValueFromState(@NotNull JComponent c,
                                        @Nullable ZootStyle style,
                                        @NotNull StylePropertyName key,
                                        boolean logMissing)
    {
        // Computed even when a context exists, because the region name is the backup style key if
        // the context yields nothing.
        String region = SynthLookAndFeel.getRegion(c).getName();
        String styleName = getFallbackStyleName(style);
        Object ret = null;

        // First, look up state from the component's SynthContext.
        //
        SynthContext ctx = NimbusLookAndFeelAdapter.getContext(c);
        // Components with no Synth context skip straight to the style tables.
        if (ctx != null)
            ret = getValueFromState(c, style, key, ctx);

        // Secondly, lookup state based on the style name, with the region name as backup
        //
        if (ret == null)
            ret = getValueFromStyle(styleName, region, key);

        if (logMissing && ret == null) {
            log.error(null, "lookupValueFromState failed, style=%s, property=%s, component=%s",
                              style, key, Misc.getSimpleClassName(c));
        }
        return ret;
    }

    /**
     * Tries to look up a value from the named style type. If the value cannot be found and the 'logMissing' parameter
     * is true then this method will log an error.
     * @param style         Style name, a part of the lookup key
     * @param propName      Property name, a part of the lookup key
     * @param logMissing    If true, log a message if no value is found.
     * @return              Successful lookup or null on failure.
     */
    @Nullable
    private Object lookupValueFromStyle(@Nullable ZootStyle style,
                                        @NotNull StylePropertyName propName,
                                        boolean logMissing)
    {
        // No backup key here, so only the given style (or root) and then root are searched; no
        // region name takes part.
        Object ret = getValueFromStyle(getFallbackStyleName(style), null, propName);
        if (logMissing && ret == null) {
            log.error(null, "lookupValueFromStyle failed, style=%s, property=%s", style, propName);
        }
        return ret;
    }


    /**
     * Retrieves the value associated with UI delegate state, using the SynthContext-retriever that applies to the
     * specific property.
     * @return  The retrieved value or null on failure, also when its type does not match the property's data type.
     */
    private Object getValueFromState(@NotNull JComponent c,
                                     @Nullable ZootStyle style,
                                     @NotNull StylePropertyName key,
                                     @NotNull SynthContext ctx)
    {
        Object ret;

        switch (key) {
            // These properties come from dedicated context accessors rather than a
            // "<region>.<key>" string lookup.
            case backgroundPainter:
                ret = NimbusLookAndFeelAdapter.getBackgroundPainter(ctx);
                break;

            case borderPainter:
                ret = NimbusLookAndFeelAdapter.getBorderPainter(ctx);
                break;

            case foreground:
                ret = NimbusLookAndFeelAdapter.getForegroundPainter(ctx);
                break;

            case contentMargins:
                ret = NimbusLookAndFeelAdapter.getInsets(ctx);
                break;

            default:
                // Because a region name is passed, createNimbusKey uses it and ignores the style
                // name. For region "Button" and a key printing as "borderColor", the key is
                // "Button.borderColor".
                String realKey = createNimbusKey(SynthLookAndFeel.getRegion(c).getName(),
                                                 getFallbackStyleName(style),
                                                 key);
                ret = NimbusLookAndFeelAdapter.get(ctx, realKey);
        }

        // Double check by making sure that the returned type matches the expected data type.
        //
        Class<?> propClass = key.getPropertyType().getDataType();
        // Dropping a mistyped value lets lookupValueFromState fall back to the style tables.
        // Otherwise the caller's instanceof check would fail and go straight to a hard-coded
        // fallback.
        if (ret != null && !propClass.isAssignableFrom(ret.getClass())) {
            ret = null;
        }

        return ret;
    }

    /**
     * Attempts to retrieve values from the styles known to this lookup or fall back to the UIManager.
     * @param primaryKey    Could be a synth region name or a root style key.
     * @param backupKey     Could be a synth region name (if primaryKey is a root style key), or null.
     * @param key           The property key
     * @return              The retrieved value, or null on failure. 
     */
    private Object getValueFromStyle(@NonNls @NotNull String primaryKey,
                                     @NonNls @Nullable String backupKey,
                                     @NotNull StylePropertyName key)
    {
        Object ret;

        ret = styleLookup(primaryKey, key);

        // The backup key is skipped when it is null or equal to the primary key, to avoid a
        // duplicate lookup.
        if (ret == null && !primaryKey.equals(backupKey) && backupKey != null) {
            // Try with the backup key.
            //
            ret = styleLookup(backupKey, key);
        }

        // Root is tried only if neither earlier key was the root name, so a null style resolves
        // against root exactly once.
        if (ret == null && !rootStyle.getName().equals(primaryKey) && !rootStyle.getName().equals(backupKey)) {
            // Last, try the root style if it has not been checked yet.
            //
            ret = styleLookup(rootStyle.getName(), key);
        }

        return ret;
    }

    /**
     * @param name      Name of the style known to this lookup or a key direcly into UIManager.
     * @param key       Property name
     * @return          The retrieved value or null on failure.
     */
    private Object styleLookup(@NotNull String name, @NotNull StylePropertyName key)
    {
        Object ret;

        // First, look up the style value.
        //
        SwingStyle foundStyle = getStyle(name);
        // A property present in the style returns its value even if that value is null. UIManager
        // is then not consulted.
        if (foundStyle != null) {
            SimpleStyleProperty<?> styleProp = foundStyle.getProperty(key);
            if (styleProp != null) {
                return styleProp.getValue();
            }
        }

        // LOOKUP WITHIN UIMANAGER based on a ZOOT-style
        //
        String realKey = createNimbusKey(null, name, key);
        ret = UIManager.get(realKey);
        // Logged at warn on every hit, since a UIManager value means the style tables lacked the
        // property.
        if (ret != null)
            log.warn(null, "Fall back to UIManager for %s.%s=%s", name, key, ret);

        return ret;
    }

    private String createNimbusKey(@Nullable String regionName, @Nullable String stylePath, @NotNull StylePropertyName key) {
        // Both null falls back to a root-style key and logs an error instead of throwing.
        if (regionName == null && stylePath == null) {
            log.error(null, "One of 'regionName' or 'styleName' must be supplied; creating a root key.");
            return String.format(NIMBUS_KEY_FMT, rootStyle.getName(), key);
        }

        if (regionName == null) {
            return String.format(NIMBUS_KEY_FMT, stylePath, key);
        }
        else {
            return String.format(NIMBUS_KEY_FMT, regionName, key);
        }
    }

    @NotNull
    private String getFallbackStyleName(@Nullable ZootStyle style) {
        // A null style means the root style.
        return (style == null) ? rootStyle.getName() : style.getCanonicalName();
    }
}
