package com.renvirel.paconsole2.view.properties.dateandtime;

/**
 * Mode for the date time selection prompt.
 * <li>
 * <ul><b>dateOnly</b> - Allow selection of the date.</ul>
 * <ul><b>dateAndTime</b> - Allow selection of both the date and time.</ul>
 * <ul><b>ietfDateAndTime</b> - Allow date and time in IETF format.</ul>
 * <ul><b>timeOfDayOnly</b> - Allow display and selection of the time without date.</ul>
 * </li>
 */
public enum DateTimeMode {

	/**
	 * Allow selection of the date.
	 */
	dateOnly,

	/**
	 * Allow selection of both the date and time.
	 */
	dateAndTime,

	/**
	 * Allow date and time in IETF format.
	 */
	ietfDateAndTime,

	/**
	 * Allow display and selection of the time without date.
	 */
	timeOfDayOnly
}
