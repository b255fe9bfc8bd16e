/*
 * Gives the two user states shown in the users preferences, active and inactive, their engine
 * strings and display text. Each state reuses the engine value of a row status, so active and
 * notInService rows map onto these two states.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users;

import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

enum UserStatus implements EngineEnum {
    active(RowStatus.active.getEngineValue()),
    inactive(RowStatus.notInService.getEngineValue());

    /**
     * Lookup from engine strings to constants, built over both values with inactive handed to it
     * alongside them.
     */
    public static final EnumFactory<UserStatus> FACTORY = new EnumFactory<UserStatus>(values(), inactive);

    private final String engineValue;

    UserStatus(String engineValue) {
        this.engineValue = engineValue;
    }

    @Override
    public i18n i18n() {
        switch (this) {
            case active:
                return i18n.ACTIVE;
            case inactive:
                return i18n.INACTIVE;
            default:
                return i18n.UNKNOWN;
        }
    }

    @Override
    @NotNull
    public String getEngineValue() {
        return engineValue;
    }
}
