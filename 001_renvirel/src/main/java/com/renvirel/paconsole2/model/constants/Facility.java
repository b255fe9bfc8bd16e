/*
 * Lists facility categories as an engine enum. Each constant is paired with an i18n key, and its
 * ordinal is sent as the engine value.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum Facility implements EngineEnum{
	_default,
	security,
	contacts,
	systemsettings,
	systeminfo,
	logging,
	devicestatus,
	devicecontrols,
	deviceevents,
	deviceloads,
	actions,
	schedules,
	discovery
	;

	@Override
	public i18n i18n() {
		switch(this){
			case _default:					return i18n.DEFAULT;
			case security:					return i18n.SECURITY;
			case contacts:					return i18n.CONTACTS;
			case systemsettings:			return i18n.SYSTEMSETTINGS;
			case systeminfo:				return i18n.SYSTEMINFO;
			case logging:					return i18n.LOGGING;
			case devicestatus:				return i18n.DEVICESTATUS;
			case devicecontrols:			return i18n.DEVICECONTROLS;
			case deviceevents:				return i18n.DEVICEEVENTS;
			case deviceloads:				return i18n.DEVICELOADS;
			case actions:					return i18n.ACTIONS;
			case schedules:					return i18n.SCHEDULES;
			case discovery:					return i18n.DISCOVERY;
			default:						return i18n.DEFAULT;
		}
	}
	@Override
	public String toString(){
		// _default prints as "default", so name-based text never shows the leading underscore;
		// every other constant prints its own name.
		if (this == _default) return "default"; 
		return super.toString();
	}
	/**
	 * Built from all values, with _default passed as the default value.
	 */
	public static final EnumFactory<Facility> FACTORY = new EnumFactory<>(Facility.values(), _default);
	/**
	 * The engine value is the ordinal, so inserting or reordering constants changes what is sent;
	 * schedules, for example, yields "11".
	 */
	@Override
	@NotNull
	public String getEngineValue() { return String.valueOf(ordinal()); }
}
