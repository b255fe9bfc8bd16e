/*
 * Actions a load can be told to take, each sent to the engine as its ordinal.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum LoadAction implements EngineEnum {
	idle,
	off,
	on,
	cycle;

	@Override
	public i18n i18n() {
		switch (this){
			case idle:			return i18n.IDLE;
			case off:			return i18n.OFF;
			case on:			return i18n.ON;
			case cycle:			return i18n.CYCLE;
			default:			throw new IllegalArgumentException();
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
		return String.valueOf(ordinal());
	}

	/**
	 * Prefixes the raw constant name, so cycle gives "Load cycle".
	 */
	public String getLabel(){
		String s = super.name();
		return "Load " + s;
	}
	/**
	 * Parses each constant's engine value back to an int and compares it with ord. An ord of 2
	 * returns "Load on", and an ord with no match returns an empty string.
	 */
	public static String getLabelByOrdinal(int ord){
		String result="";
		for(LoadAction la : values()){
			 if (new Integer(la.getEngineValue())==ord){
				 return la.getLabel();
			 }
		}
		return result;
	}
	// idle is passed as an ignored value
	public static final EnumFactory<LoadAction> FACTORY = new EnumFactory<>(LoadAction.values(), LoadAction.off, LoadAction.idle);
}
