package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * Constants for the variable groups that come from the engine
 * <p/>
 * The engine value is the ordinal, so do NOT depend on ordinals to remain the same.
 */
@SuppressWarnings({"UnusedDeclaration"})
public enum DeviceVariableGroup implements EngineEnum
{
    // The engine value is the ordinal, from all = "0" through none = "1" to environment = "11".
    // Inserting or reordering constants shifts every value after the change.
    all,
    none,
    system,
    device,
    contact,
    watchdog,
    load,
    battery,
    input,
    output,
    bypass,
    environment;


    public static final EnumFactory<DeviceVariableGroup> FACTORY = new EnumFactory<DeviceVariableGroup>( DeviceVariableGroup.values(), all );


    /**
     * @return The ordinal as a string.
     */
    @NotNull
    @Override
    public String getEngineValue()
    {
        return String.valueOf(ordinal());
    }

    @Override
    public i18n i18n()
    {

        switch ( this )
        {
            // Case order does not matter here. Each case matches by constant, not by position.
            case    input:      return i18n.INPUT;
            case    output:     return i18n.OUTPUT;
            case    load:       return i18n.LOAD;
            case    device:     return i18n.DEVICE;
            case    contact:    return i18n.CONTACT;
            case    bypass:     return i18n.BYPASS;
            case    system:     return i18n.SYSTEM;
            case    watchdog:   return i18n.WATCHDOG;
            case    battery:    return i18n.BATTERY;
            case    environment:    return i18n.ENVIRONMENT;
            case    none:       return i18n.NONE;
            case    all:        return i18n.ALL;
        }
        // This is reached only by a constant missing from the switch, and it returns the same text
        // as all.
        return i18n.ALL;
    }
}
