/*
 * Lists four authentication schemes, local, RADIUS and the two fallback orders, and maps each to a
 * localized label and to the string value the engine uses.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum AaaScheme implements EngineEnum
{
    LOCAL_ONLY,
    RADIUS_ONLY,
    LOCAL_THEN_RADIUS,
    RADIUS_THEN_LOCAL
    ;
    public static final EnumFactory<AaaScheme> FACTORY =
            new EnumFactory<AaaScheme>(AaaScheme.values(), LOCAL_ONLY);

    @Override
    public i18n i18n() {
        switch(this) {
            case LOCAL_ONLY:
                return i18n.AAA_SCHEME_LOCAL_ONLY;
            case RADIUS_ONLY:
                return i18n.AAA_SCHEME_RADIUS_ONLY;
            case LOCAL_THEN_RADIUS:
                return i18n.AAA_SCHEME_LOCAL_THEN_RADIUS;
            case RADIUS_THEN_LOCAL:
                return i18n.AAA_SCHEME_RADIUS_THEN_LOCAL;
            default:
                return i18n.UNKNOWN;
        }
    }

    /**
     * Engine values are one-based, unlike the other enums here: LOCAL_ONLY gives "1" and
     * RADIUS_THEN_LOCAL gives "4", so reordering the constants changes every engine value.
     */
    @Override
    public @NotNull String getEngineValue() {
        return String.valueOf(1 + ordinal());
    }
}
