package com.renvirel.paconsole2.view.style.core;

import java.util.regex.Pattern;

import javax.swing.plaf.synth.Region;

/**
 * Each component in the app may have a style applied by name.  Styles may be combined via "."
 * characters between them.  Note that combined styles need to be defined in zoot.xml.
 *
 * When making changes or additions to this file, begin by editing zoot.xml.
 *
 */
@SuppressWarnings("InstanceVariableMayNotBeInitialized")
public enum ZootStyle
{
    /**
     * root and unknown are the only names that getCanonicalName returns without quotes.
     */
    root,
    unknown,
    /**
     * Constant names must match the style names in zoot.xml exactly, since components store them
     * as their names and parse() uses valueOf.
     */
    acBody,
    acLoad,
    alarmTotalsHdr,
    appTitlePanel,
    backButton,
    borderPanel,
    buttonWindow,
    checkboxCheckmark,
    checkboxGreenLamp,
    checkboxRRect,
    chooserCellRenderer,
    colHeader,
    colHeaderCentered,
    criticalError,
    ctlPanelCell,
    exhaustAir1,
    exhaustAir2,
    exhaustAir3,
    feedback,
    feedbackContainer,
    feedbackError,
    feedbackWarning,
    gradientEditor,
    gridCellChooser,
    gridCellChooserCellRenderer,
    gridCellText,
    gridRenderer,
    htmlPane,
    indicatorLampYellow,
    inspectorWindow,
    largeIconLamp,
    lightBorderedRect,
    linearScale,
    loginBox,
    mainMenuComponent,
    mainMenuPanel,
    outlineWindowRed,
    popout,
    popoutWarn,
    renderingCanvas,
    returnAir1,
    returnAir2,
    returnAir3,
    selectionList,
    simpleButton,
    simpleButtonLink,
    simpleWhiteBorderedRect,
    simpleWhiteBorderlessRect,
    smallIconLamp,
    stylablePanel,
    subMenuComponent,
    subMenuPanel,
    subTitleBar,
    supplyAir1,
    supplyAir2,
    supplyAir3,
    tabGradientPanel,
    thermometer,
    tinyButton,
    tinyButtonDate,
    tinyButtonResize,
    tinyButtonWindowDismiss,
    tipWindow,
    tipWindowError,
    tipWindowNotice,
    transparent,
    transparentWatermark,
    titledPanel,
    variablesGroupContainer,
    variablesGroupContent,
    variablesGroupTitle,
    voltageLabel,
    water,
    ;

    //-----------------------------------------------------------------------------------------------------------------
    /*
        Convenience - when single or double quotes are found, they are not only superfluous,
        they will PREVENT the style from being applied, so we just auto-fix it here...
     */
    private static final Pattern QUOTES = Pattern.compile("['\"]+");

    //-----------------------------------------------------------------------------------------------------------------
    private final Region region = null;

    /**
     * This is the constant's name; setZootStyle stores it as the component name.
     */
    public String getUnQuotedName()
    {
        return toString();
    }
    //-----------------------------------------------------------------------------------------------------------------
    public String getCanonicalName()
    {
        if (this == root || this == unknown)
            return toString();
        if (region != null)
            return region.getName();
        // For example, acBody gives "acBody" with double quotes around it.
        return String.format("\"%s\"", toString());
    }

    //-----------------------------------------------------------------------------------------------------------------
    public static ZootStyle parse(String id)
    {
        // Strips every single or double quote, so 'acBody' parses as acBody. An unknown name
        // throws IllegalArgumentException, which getZootStyle catches, and a null id throws
        // NullPointerException.
        return ZootStyle.valueOf(QUOTES.matcher(id).replaceAll(""));
    }
}
