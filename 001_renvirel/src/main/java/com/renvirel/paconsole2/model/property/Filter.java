package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Subscribes to a table and converts between property values and engine values.
 *
 */
public abstract class Filter<C extends Enum<C>, T extends EngineDataTable<C,T>> extends TableSubscriber<C, T> {
	/**
	 * Returns the value that should be put onto the tables when a change is written
	 * out to the filter.
	 * 
	 * @param newValue the modified field
	 * @return the equivalent engine value for the filter's arbitrary value.
	 */
	@NotNull
	public abstract String getOutgoingEngineValue(String newValue);
	
	/**
	 * Writes the value to the engine if the filter handles that itself.
	 * 
	 * @param newValue the outgoing engine value of the filter's property field.
	 * @return false if the base class should write the value to the master table.
	 */
	public abstract boolean writeEngineValues(String newValue);

	/**
	 * Get the field as pulled from the filter's table, it will be type fixed.
	 */
	@NotNull
	public abstract String getCurrentEngineValue();
	
}
