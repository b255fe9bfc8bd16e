package com.renvirel.paconsole2.model.constants;

/**
 * Keys for the device variable description data that comes from the engine
 */
public enum DescriptionField
{
    /**
     * These constants carry no data, so only the name and position of each one distinguish it.
     */
    column,
    type,
    width,
    precision,
    editable,
    depricated
}
