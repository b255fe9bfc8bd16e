package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * {@link InternationalMessage} whose source is an SQL query to the
 * engine, not the resource bundles.  This wraps a cell of data from the
 * engine and presents it as a translated string.
 */
class EngineI18nKey<C extends Enum<C>, T extends EngineDataTable<C, T>> implements InternationalMessage 
{
	private final EngineDataTable<C, T> table;
	private final int rowID;
	private final C colName;
	/**
	 * Filled on first read and never refreshed, so later changes to the cell are not seen.
	 */
	private String value; // Cache

	EngineI18nKey(@NotNull EngineDataTable<C, T> table, int rowID, @NotNull C colName) 
	{
		this.table = table;
		this.rowID = rowID;
		this.colName = colName;
	}

	@Override
	public String getUserString() 
	{
		// A null cell is not cached, so getCell runs again on each call.
		if (value == null) 
		{
			value = table.getCell(rowID, colName);
		}

		return value;
	}

	@Override
	public boolean isEmpty() 
	{
		return getUserString().isEmpty();
	}

	/** Not supported: there is no bundle key for engine data. */
	@Override
	public @NotNull i18n i18nKey() 
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getLoggableString() 
	{
		return getUserString();
	}

	@Override
	public String toString() 
	{
		// Names the cell as table.column.rowID rather than giving its value; getLoggableString
		// gives the value.
		return String.format("%s.%s.%d", table.getTableName(), colName, rowID);
	}
	
}
