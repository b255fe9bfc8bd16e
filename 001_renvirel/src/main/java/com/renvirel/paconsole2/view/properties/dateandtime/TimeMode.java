package com.renvirel.paconsole2.view.properties.dateandtime;

/**
 * Mode for the time selection prompt.
 */
public enum TimeMode {

	/**
	 * Allow entering minutes and seconds.
	 */
	mmss,

	/**
	 * Allow entering hours, minutes and seconds in the locale time format.
	 */
	hhmmss,

	/**
	 * Allow entering hours, minutes and seconds in the engine time format.
	 */
	hhmmssUTC;

}
