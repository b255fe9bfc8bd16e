/*
 * Does nothing when a data quality event arrives; Scripts calls it on each loaded script.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.model.core.DataQualityEvent;

public class Script {

	@SuppressWarnings("UnusedParameters")
	public void onDataQualityEvent(Scripts scripts,
	                               DataQualityEvent.Type qual) {
	}
}
