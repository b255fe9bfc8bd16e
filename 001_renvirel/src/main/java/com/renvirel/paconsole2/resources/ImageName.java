/*
 * Lists the image resources as constants, each standing for a PNG file named after the constant.
 * ImageCache keys its raw-image map by these constants and builds its scaled-image keys from their
 * toString text, so renaming a constant changes the file looked up.
 */
package com.renvirel.paconsole2.resources;

/**
 * List of images used by the application.
 *
 * When referencing images, please do not hardcode the names; misspelled names can only be caught
 * at runtime.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum ImageName {
    ApplicationLogo,
    ApplicationLogoLarge,
    ApplicationLogoSmall,
    ArrowDownSmall,
    ArrowLeftSmall,
    ArrowLeftSmallOutline,
    ArrowRightSmall,
    ArrowUpSmall,
    Binoculars,
    CheckChecked,
    ClockTiny,
    CompanyLogo,
    DragHandle,
    DryContactClosed,
    DryContactOpen,
    ErrorCircle,
    Globe,
    GrayEx,
    GrayMinus,
    Humidity,
    LampGray,
    LampGreenOff,
    LampGreenOffDisabled,
    LampGreenOn,
    LampGreenOnDisabled,
    LampYellowOn,
    LampYellowOnDisabled,
    IndicatorBoxGray,
    IndicatorBoxGrayOffUnswitchable,
    IndicatorBoxGreenOn,
    IndicatorBoxGreenOnDisabled,
    IndicatorBoxGreenOnUnswitchable,
    IndicatorBoxGreenOff,
    IndicatorBoxGreenOffDisabled,
    IndicatorBoxGreenOffUnswitchable,
    IndicatorBoxYellowOnDisabled,
    IndicatorBoxYellowOn,
    IndicatorBoxYellowOff,
    IndicatorBoxRedOn,
    InfoCircle,
    InfoCircleTiny,
    InfoCircleTinyBlue,
    Logout,
    MiniScale,
    Minus,
    OK,
    Plus,
    PowerCycle,
    PowerFlowBattery,
    PowerFlowComputer,
    PowerFlowPduDualLine,
    PowerFlowPduSingleLine,
    PowerFlowPlug,
    PropertySheetEdit,
    PropertySheetSave,
    QuestionMark,
    QuestionMarkTiny,
    QuestionMarkTiny2,
    RedEx,
    Refresh,
    Resize,
    ResizeMouseover,
    Security,
    Temperature,
    Toolbox,
    TimeZone,
    Warning,
    WaterDrop,
    WavyLights,
    WindowClose,
    WindowCloseRed;

    // The image file name.
    @Override
    public String toString() {
        // Appends the extension, so Globe gives "Globe.png"; name() still returns the bare
        // constant name.
        return super.toString() + ".png";
    }
}
