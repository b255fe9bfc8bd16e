/*
 * Lists the driver file states. Each state has a translation key and is sent to the engine as its
 * position in the list.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum DriverFileStatus implements EngineEnum {

    normal,
    internalFailure,
    missing,
    corrupted,
    outdated;

    /**
     * Unknown or empty input resolves to internalFailure.
     */
    public static final EnumFactory<DriverFileStatus> FACTORY = new EnumFactory<>(DriverFileStatus.values(), internalFailure);

    @Override
    public i18n i18n() {
        switch (this) {
            case normal:
                return i18n.NORMAL;
            case missing:
                return i18n.MISSING;
            case corrupted:
                return i18n.CORRUPTED;
            case outdated:
                return i18n.OUTDATED;
            case internalFailure:
                return i18n.INTERNALFAILURE;
            default:
                return i18n.INTERNALFAILURE;
        }
    }

    @Override
    @NotNull
    public String getEngineValue() {
        // Engine values follow declaration order, from normal as "0" through outdated as "4", so
        // reordering the constants changes what is sent and parsed.
        return String.valueOf(ordinal());
    }
}
