/*
 * Maps test status codes "0" to "9" to constants with i18n display keys; these are the same names,
 * keys and codes as self_test_status1, but this FACTORY is registered separately with EnumFinder
 * under DeviceVariableKey.test_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum test_status implements EngineEnum
{
    NoTest(_ENNOTEST, "0"),
    DoneandPassed(_ENDONEANDPASSED, "1"),
    DoneandWarning(_ENDONEANDWARNING, "2"),
    DoneandError(_ENDONEANDERROR, "3"),
    Aborted(_ENABORTED, "4"),
    InProgress(_ENINPROGRESS, "5"),
    NoTestInitiated(_ENNOTESTINITIATED, "6"),
    BadBatteryReplace(_ENBADBATTERYREPLACE, "7"),
    Overcurrent(_ENOVERCURRENT, "8"),
    BatteryFailedandOvercurrent(_ENBATTERYFAILEDANDOVERCURRENT, "9"),
    ;

    private final i18n key;
    private final String engineValue;
    /**
     * Built from values() with NoTest, the "0" entry, as second argument; it is assigned before
     * the static block below runs, because Java runs static initializers in textual order.
     */
    public static final EnumFactory<test_status> FACTORY = new EnumFactory<>(values(), NoTest);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.test_status);
    }

    test_status(i18n key, String engineValue)
    {
        this.key = key;
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n()
    {
        return key;
    }

    /**
     * Returns the literal from the constant's declaration, so it is never null.
     */
    @Override
    public @NotNull String getEngineValue()
    {
        return engineValue;
    }
}
