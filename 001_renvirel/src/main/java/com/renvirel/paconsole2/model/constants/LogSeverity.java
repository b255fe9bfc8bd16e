/*
 * Log severity levels from disabled through trace, each mapped to an NLS i18n key.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum LogSeverity implements EngineEnum {
	disabled,
	emergency,
	alert,
	critical,
	error,
	warning,
	notice,
	info,
	debug,
	trace;

	@Override
	public i18n i18n() {
		switch (this){
			case disabled:		return i18n.NLS_DISABLED;
			case emergency:		return i18n.NLS_EMERGENCY;
			case alert:			return i18n.NLS_ALERT;
			case critical:		return i18n.NLS_CRITICAL;
			case error:			return i18n.NLS_ERROR;
			case warning:		return i18n.NLS_WARNING;
			case notice:		return i18n.NLS_NOTICE;
			case info:			return i18n.NLS_INFO;
			case debug:			return i18n.NLS_DEBUG;
			case trace:			return i18n.NLS_TRACE;
			default:			return i18n.UNKNOWN;
		}
	}
	/**
	 * Unlike most enums here, this sends the constant name from toString, so warning is sent as
	 * "warning" and reordering does not change stored values.
	 */
	@Override
	@NotNull
	public String getEngineValue() { return toString(); }

	/**
	 * trace is passed as the factory's default value.
	 */
	public static final EnumFactory<LogSeverity> FACTORY = new EnumFactory<>(LogSeverity.values(), LogSeverity.trace);
}
