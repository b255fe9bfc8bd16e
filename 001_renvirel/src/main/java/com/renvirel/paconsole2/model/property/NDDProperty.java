package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.model.core.NDDTable;

import org.jetbrains.annotations.NotNull;

/**
 * This is the analogue of DDProperty for tables of type NDDTable.
 *
 */
public class NDDProperty<C extends Enum<C>, T extends NDDTable<C,T>> extends TableRowProperty<C, T> {
	
	/**
	 * 
	 * @param <C> the column set for the table this property is for.
	 * @param <T> the table type to use for this property.
	 * @param group the property group that the database changes will be sent to.
	 * @param primaryRowID the row ID of the "main" row for this property. The table
	 * the property group uses is the main table for the property group.
	 */
	public static <C extends Enum<C>, T extends NDDTable<C,T>> NDDProperty<C,T> get(@NotNull PropertyGroup<C,T> group, int primaryRowID) {
		// Each call builds a new property for the given group and row. Nothing is cached or shared
		// between calls.
		return new NDDProperty<C, T>(group, primaryRowID);
	}
	
	/**
	 * The constructor is protected so that callers go through get while subclasses can still
	 * extend this type.
	 */
	protected NDDProperty(@NotNull PropertyGroup<C,T> group, int primaryRowID) { super(group, primaryRowID); }

}
