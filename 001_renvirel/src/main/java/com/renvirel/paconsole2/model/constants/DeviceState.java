/*
 * Lists the states a device can be in and gives each a background colour, a translated label and
 * an icon. Each state converts to the engine's string form from its ordinal. FACTORY covers every
 * state with offline passed as the default. getUserDefinableSubset builds a separate factory
 * restricted to three states.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Enum for the state of a device.
 * <p/>
 * The engine value is the ordinal, so do NOT depend on ordinals to remain the same.
 */
public enum DeviceState implements GraphicEngineEnum
{
    normal     (Color.white),
    critical   (Color.decode( "#fabbbb" ) ),
    warning    (Color.decode( "#d1d100" ) ),
    /**
     * informational and status share the same colour, so only their label and icon tell them
     * apart.
     */
    informational   (Color.decode( "#c8c8e2" ) ),
    status     (Color.decode( "#c8c8e2" ) ),
    offline    (Color.decode( "#c9c9c9" ) ),
    inactive   (Color.decode( "#cccccc" ) );

    public static final EnumFactory<DeviceState> FACTORY = new EnumFactory<DeviceState>(DeviceState.values(), offline );


    private final Color color;

    DeviceState(Color color)
    {
        this.color = color;
    }

    @Override
    public i18n i18n()
    {
        // Every constant has a case here. The return after the switch exists because Java requires
        // one when a switch has no default.
        switch (this)
        {
            case normal:         return i18n.NORMAL;
            case critical:       return i18n.CRITICAL;
            case warning:        return i18n.WARNING;
            case informational:  return i18n.INFORMATIONAL;
            case status:         return i18n.STATUS;
            case offline:        return i18n.OFFLINE;
            case inactive:       return i18n.INACTIVE;
        }

        return i18n.UNKNOWN;
    }

    @Override
    public Color getColor()
    {
        return color;
    }

    @Override
    public ImageName getImageName(@Nullable ZootStyle hint, boolean enabled)
    {
        switch ( this )
        {
            case normal:         return ImageName.OK;
            case critical:       return ImageName.ErrorCircle;
            case warning:        return ImageName.Warning;
            case informational:  return ImageName.InfoCircle;
            case status:         return ImageName.OK;
            case offline:        return ImageName.GrayEx;
            case inactive:       return ImageName.GrayMinus;
        }

        return ImageName.QuestionMark;
    }

    @NotNull
    @Override
    public String getEngineValue()
    {
        // For example, warning is ordinal 2, so it is sent as "2". Reordering or inserting
        // constants changes the values exchanged with the engine.
        return String.valueOf(ordinal());
    }


    /**
     * @return a new subset of the above containing ONLY values that are allowed to be user-definable.
     *         WARNING!  The default value is DeviceState.critical!
     */
    public static EnumFactory<DeviceState> getUserDefinableSubset()
    {
        // Each call builds a new factory in the order critical, warning, informational, with
        // critical passed as the default rather than offline.
        return new EnumFactory<DeviceState>( new DeviceState[]{ critical, warning, informational }, critical );
    }

}
