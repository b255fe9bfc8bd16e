package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 공칭 입력 전압을 설정합니다.
 <ul>
 <li>100 : 유저 인터페이스에 표시 : 100 V, 값 : 100
 <li>110 : 유저 인터페이스에 표시 : 110 V, 값 : 110
 <li>120 : 유저 인터페이스에 표시 : 120 V, 값 : 120
 <li>127 : 유저 인터페이스에 표시 : 127 V, 값 : 127
 <li>208 : 유저 인터페이스에 표시 : 208 V, 값 : 208
 <li>220 : 유저 인터페이스에 표시 : 220 V, 값 : 220
 <li>230 : 유저 인터페이스에 표시 : 230 V, 값 : 230
 <li>240 : 유저 인터페이스에 표시 : 240 V, 값 : 240
 </ul>
 */
public enum input_nom_volt implements EngineEnum {

    /**
     * Each engine value is the nominal voltage in volts, so _230 sends "230". Names carry an
     * underscore because identifiers cannot begin with a digit. Only these eight voltages have a
     * constant.
     */
    _100(i18n._EN_100, "100"), //!< 100 V
    _110(i18n._EN_110, "110"), //!< 110 V
    _120(i18n._EN_120, "120"), //!< 120 V
    _127(i18n._EN_127, "127"), //!< 127 V
    _208(i18n._EN_208, "208"), //!< 208 V
    _220(i18n._EN_220, "220"), //!< 220 V
    _230(i18n._EN_230, "230"), //!< 230 V
    _240(i18n._EN_240, "240"), //!< 240 V
	;

    /**
     * _100 is handed to the factory. input_voltage_nominal has the same table under a separate
     * key.
     */
    public static final EnumFactory<input_nom_volt> FACTORY = new EnumFactory<>(values(), input_nom_volt._100);

    static {
        // This must follow the FACTORY declaration, since static initializers run in order of
        // appearance.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.input_nom_volt);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    input_nom_volt(@NotNull final i18n key, @NotNull final String engineValue) {
        this.key = key;
        this.engineValue = engineValue;
    }

    @NotNull
    @Override
    public i18n i18n() {
        return this.key;
    }

    @NotNull
    @Override
    public String getEngineValue() {
        return this.engineValue;
    }
}
