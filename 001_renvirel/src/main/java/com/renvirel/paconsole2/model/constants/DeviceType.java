/*
 * Enumerates device kinds and gives each a translated label and an engine value equal to its
 * ordinal as a string, so ac is sent as "4". FACTORY holds all kinds with unknown passed as the
 * default.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * Constants for the type of device
 */
public enum DeviceType implements EngineEnum
{
    unknown,
    ups,
    pdu,
    envirosense,
    ac;

    public static final EnumFactory<DeviceType> FACTORY = new EnumFactory<DeviceType>( DeviceType.values(), unknown );


    @Override
    public i18n i18n()
    {
        switch (this)
        {
            case    unknown:        return i18n.UNKNOWN;
            case    ups:            return i18n.UPS;
            case    pdu:            return i18n.PDU;
            case    envirosense:    return i18n.ENVIROSENSE;
            case ac:    return i18n.AC;

            // Every current constant has its own case, so this branch only runs for a constant
            // added without one.
            default:
                return i18n.UNKNOWN;
        }
    }

    @NotNull
    @Override
    public String getEngineValue()
    {
        return String.valueOf(ordinal());
    }

}
