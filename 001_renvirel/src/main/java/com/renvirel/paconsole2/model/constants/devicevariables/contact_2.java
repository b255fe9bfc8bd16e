/*
 * Models the state of contact 2 as Open with code "0" and Closed with "1", with i18n labels. Its
 * factory is registered under the contact_2 key when the class is initialized.
 */
package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum contact_2 implements EngineEnum {

    Open(i18n._ENOPEN, "0"),
    Closed(i18n._ENCLOSED, "1")
    ;

    private final i18n key;
    private final String engineValue;

    contact_2(i18n key, String engineValue) { this.key = key; this.engineValue = engineValue; }

    public i18n i18n() { return key; }

    @NotNull
    public String getEngineValue() { return engineValue; }

    public static final EnumFactory<contact_2> FACTORY = new EnumFactory<>(contact_2.values(), Open);
    static {
        // This runs only on class initialization. Moving it above FACTORY would register null,
        // because static members initialize top to bottom.
        EnumFinder.get().add(FACTORY, DeviceVariableKey.contact_2);
    }
}
