package com.renvirel.paconsole2.view.properties.dateandtime;

/**
 * Listener interface for date and/or time changes.
 */

public interface DateTimeListener {

	/**
	 * Tells clients that the date and/or time changed.
	 */

	void handleDateTimeChange();
}
