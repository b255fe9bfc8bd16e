package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * Example is an empty example that shows our scheme for extracting an enum figure from engine
 */
public enum Example implements EngineEnum {
    /**
     * Engine values are explicit strings, not positions, so constants can be reordered without
     * changing what is sent to the engine.
     */
    fieldliststartshere( i18n.WARNING, "1"  );

    //~~~~~~~~ DO NOT TOUCH BELOW THIS ~~~~~~~~
    private final i18n key;
    private final String engineValue;
    Example(final i18n _key, final String _engineValue) {
        key = _key;
        engineValue = _engineValue;
    }

    //Converts number reported by engine into an enum
    public static final EnumFactory<Example> FACTORY = new EnumFactory<>(Example.values(), Example.fieldliststartshere);
    static {
        // Static initializers run in textual order, so this must stay below FACTORY; placed above
        // the field it would register null.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.Example);
    }

    @Override
    public @NotNull
    String getEngineValue() { return engineValue; }

    @Override
    public i18n i18n() { return key; }
}
