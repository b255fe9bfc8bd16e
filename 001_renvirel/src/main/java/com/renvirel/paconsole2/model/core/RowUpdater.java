package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.sql.Row;

/**
 * Callback that updates a row of an {@link EngineDataTable}.
 */    
public interface RowUpdater<C extends Enum<C>> 
{

	/**
	 * @param row the row to update
	 */
	void updateRow(Row<C> row);

}
