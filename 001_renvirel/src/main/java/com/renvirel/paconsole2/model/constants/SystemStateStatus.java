/*
 * Five status values sent to the engine as their ordinal, so ready is "4".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum SystemStateStatus implements EngineEnum{
	notstarted,
	notsupported,
	inprogress,
	error,
	ready;

	@Override
	public i18n i18n() {
		// The label key is built from the constant name by wrapping it as an engine column name.
		return i18n.wrapEngineColumnName(toString()).i18nKey();
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}
	public static final EnumFactory<SystemStateStatus> FACTORY = new EnumFactory<>(SystemStateStatus.values(), SystemStateStatus.error);
}
