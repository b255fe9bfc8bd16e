/*
 * Row status values as an engine enum with short and verbose labels. Each status is sent as its
 * ordinal, so destroy is "6".
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum RowStatus implements EngineEnum {
	empty,
	active,
	notInService,
	notReady,
	createAndGo,
	createAndWait,
	destroy;

	@Override
	public i18n i18n() {
		switch (this){
			case empty:				return i18n.EMPTY;
			case active:			return i18n.ACTIVE;
			case notInService:		return i18n.INACTIVE;
			case notReady:			return i18n.NOTREADY;
			case createAndGo:		return i18n.CREATEANDGO;
			case createAndWait:		return i18n.CREATEANDWAIT;
			case destroy:			return i18n.DESTROY;
			default:				return i18n.UNKNOWN;
		}
	}
	/**
	 * Only notInService and notReady have longer wording; every other status reuses its short key
	 * from i18n().
	 */
	public i18n getVerboseI18n() {
		switch (this){
			case empty:
			case active:
			case createAndGo:
			case createAndWait:
			case destroy:			return i18n();
			case notInService:		return i18n.INACTIVE_VERBOSE;
			case notReady:			return i18n.NOTREADY_VERBOSE;
			default:				return i18n.UNKNOWN;
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
			return String.valueOf(ordinal());
	}

	/**
	 * True for active alone; every other status, including createAndGo, maps to false.
	 */
	public boolean toBoolean(){
		return this == RowStatus.active;
	}

	/**
	 * notInService is passed as the factory's default value.
	 */
	public static final EnumFactory<RowStatus> FACTORY = new EnumFactory<>(RowStatus.values(), RowStatus.notInService);
}
