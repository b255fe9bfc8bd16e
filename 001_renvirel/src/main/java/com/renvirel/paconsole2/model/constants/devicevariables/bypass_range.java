/*
 * Lists the bypass range choices as engine codes "4" through "15". Code "4" is labelled Max and
 * the rest use numeric labels, and the factory is registered under the bypass_range key.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum bypass_range implements EngineEnum {

    _10(i18n._EN_10, "10"),
    _11(i18n._EN_11, "11"),
    _12(i18n._EN_12, "12"),
    _13(i18n._EN_13, "13"),
    _14(i18n._EN_14, "14"),
    _15(i18n._EN_15, "15"),
    /**
     * Max sits between _15 and _5, so values() yields codes 10 to 15, then 4, then 5 to 9. The
     * constant carrying engine value "4" is Max, and Max is also the constant passed to the
     * factory below.
     */
    Max(i18n._ENMAX, "4"),
    _5(i18n._EN_5, "5"),
    _6(i18n._EN_6, "6"),
    _7(i18n._EN_7, "7"),
    _8(i18n._EN_8, "8"),
    _9(i18n._EN_9, "9")
    ;

    private final i18n key;
    private final String engineValue;

    bypass_range(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<bypass_range> FACTORY = new EnumFactory<>(bypass_range.values(), Max);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.bypass_range);
    }
}
