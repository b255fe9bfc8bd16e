/*
 * Keeps one shared map from a device-variable key's integer to the EnumFactory that turns engine
 * strings into that variable's enum. Each device-variable enum calls add from its static
 * initializer, and readers fetch factories by integer through getFromKey.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

/**
 * This class handles getting the factory that extracts an enum from a string
 */
public class EnumFinder {
    private final static EnumFinder instance = new EnumFinder();
    private final Map<Integer, EnumFactory<? extends EngineEnum>> factoriesByKey;

    public static EnumFinder get() { return instance; }

    private EnumFinder() {
        factoriesByKey = GenericTypeFactory.newHM(1);
    }

    public EnumFactory<? extends EngineEnum> getFromKey(final int keyEnum) {
        // Yields null for a key that no enum has registered, including when that enum class has
        // not been initialized yet.
        return factoriesByKey.get(keyEnum);
    }

    void add(final EnumFactory<? extends EngineEnum> enumfactory, final DeviceVariableKey dvKey) {
        factoriesByKey.put(dvKey.getKey(), enumfactory);
    }

}
