/*
 * Gives the two DHCP method values their translation keys and the strings sent to the engine.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * {@link #_static} is the only {@code underscored} enum.
 * It communicates "static" to the engine.
 */
public enum DhcpMethod implements EngineEnum {

    /**
     * Prefixed because static is a Java keyword.
     */
    _static,
    dhcp;

    /**
     * Strings that match no value resolve to dhcp.
     */
    public static final EnumFactory<DhcpMethod> FACTORY = new EnumFactory<>(DhcpMethod.values(), dhcp);

    @Override
    public i18n i18n() {
        switch (this) {

            case _static:
                return i18n.STATIC;
            case dhcp:
                return i18n.DHCP;
            default:
                return i18n.UNKNOWN;
        }
    }

    @Override
    @NotNull
    public String getEngineValue() {
        if (this == _static) {
            // Drops the leading underscore, so "_static" becomes "static".
            return this.toString().substring(1);
        }
        return this.toString();
    }
}
