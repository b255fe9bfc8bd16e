/*
 * Ten constants, A through J, map to engine strings "0" through "9" with i18n keys. They are
 * registered with EnumFinder under DeviceVariableKey.firmware_version2, separately from
 * firmware_version1 even though the two tables are identical.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"NonAsciiCharacters", "RedundantSuppression"})
public enum firmware_version2 implements EngineEnum {

    // Engine value equals ordinal as a digit: A is "0" and J, the tenth constant, is "9".
    A(i18n._ENA, "0"),
    B(i18n._ENB, "1"),
    C(i18n._ENC, "2"),
    D(i18n._END, "3"),
    E(i18n._ENE, "4"),
    F(i18n._ENF, "5"),
    G(i18n._ENG, "6"),
    H(i18n._ENH, "7"),
    I(i18n._ENI, "8"),
    J(i18n._ENJ, "9"),
	;

    public static final EnumFactory<firmware_version2> FACTORY = new EnumFactory<>(values(), firmware_version2.A);

    static {
        // Registration happens in class initialization after FACTORY is built, because static code
        // runs top to bottom.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.firmware_version2);
    }

    @NotNull
    private final i18n key;
    @NotNull
    private final String engineValue;

    firmware_version2(@NotNull final i18n key, @NotNull final String engineValue) {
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
