/*
 * Callback for engine-side updates to a property: value changes with their display form, and
 * status changes.
 */
package com.renvirel.paconsole2.model.property;

import org.jetbrains.annotations.NotNull;

/**
 * Notified when a property's value changes.
 */
public interface EngineValueListener {
	
	void handleEngineValueChange(@NotNull String currentValue, @NotNull String formattedValue);
	
	void handleEngineStatusChange (@NotNull String status);
}
