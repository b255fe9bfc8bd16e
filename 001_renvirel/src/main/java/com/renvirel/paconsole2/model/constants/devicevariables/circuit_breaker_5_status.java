/*
 * Gives the state of circuit breaker 5 as Open "0", Closed "1" or NotInstalled "2", each mapped to
 * a label key. The factory is registered with EnumFinder under circuit_breaker_5_status.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum circuit_breaker_5_status implements EngineEnum {

    Open(i18n._ENOPEN, "0"),
    Closed(i18n._ENCLOSED, "1"),
    NotInstalled(i18n._ENNOTINSTALLED, "2")
    ;

    private final i18n key;
    private final String engineValue;

    circuit_breaker_5_status(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    /**
     * values() is available here because enum constants are created before any later static field.
     * Open is the constant passed alongside them.
     */
    public static final EnumFactory<circuit_breaker_5_status> FACTORY = new EnumFactory<>(circuit_breaker_5_status.values(), Open);
    static {
        EnumFinder.get().add(FACTORY, DeviceVariableKey.circuit_breaker_5_status);
    }
}
