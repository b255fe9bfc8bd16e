/*
 * Maps the self-test status codes "0" through "9" to enum constants, each carrying an i18n key for
 * display and the string the engine uses. The shared FACTORY is built from values() with NoTest,
 * the "0" entry, and is registered with EnumFinder under DeviceVariableKey.self_test_status1 when
 * the class initializes.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

public enum self_test_status1 implements EngineEnum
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
     * Must stay above the static block: static initializers run in textual order, so moving the
     * registration above this field would hand EnumFinder a null factory.
     */
    public static final EnumFactory<self_test_status1> FACTORY = new EnumFactory<>(values(), NoTest);

    static
    {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.self_test_status1);
    }

    self_test_status1(i18n key, String engineValue)
    {
        this.key = key;
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n()
    {
        return key;
    }

    @Override
    public @NotNull String getEngineValue()
    {
        return engineValue;
    }
}
