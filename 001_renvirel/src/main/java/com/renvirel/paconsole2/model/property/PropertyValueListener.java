package com.renvirel.paconsole2.model.property;

/**
 * Interface to monitor for a Property value change.
 */
public interface PropertyValueListener {

	/**
	 * Accepts a notice when the selected property value changes.
	 * @param newValue the modified value of the property.
	 */
	void handlePropertyValueChange(String newValue);
	
}	// interface PropertyValueListener
