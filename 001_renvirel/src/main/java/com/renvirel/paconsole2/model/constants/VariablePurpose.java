/*
 * Lists six purposes a variable can have. Each constant's engine value is its ordinal as a decimal
 * string, and its display key comes from a switch. FACTORY is built from all constants, with
 * status passed as the default.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum VariablePurpose implements EngineEnum {

    none,
    status,
    personal,
    equipment,
    threshold,
    behavior;

    public static final EnumFactory<VariablePurpose> FACTORY = new EnumFactory<>(VariablePurpose.values(), VariablePurpose.status);

    @Override
    public @NotNull String getEngineValue() {
        // The value is the ordinal, so threshold sends "4". Inserting or reordering constants
        // shifts the string of every constant after the change.
        return String.valueOf(ordinal());
    }

    @Override
    public i18n i18n() {
        switch (this) {
            case none:      return i18n.NONE;
            case status:      return i18n.STATUS;
            case personal:   return i18n.PERSONAL;
            case equipment:   return i18n.EQUIPMENT;
            case threshold:     return i18n.THRESHOLD;
            case behavior:   return i18n.BEHAVIOR;
            default: return i18n.UNKNOWN;  //this should never happen
        }
    }
}
