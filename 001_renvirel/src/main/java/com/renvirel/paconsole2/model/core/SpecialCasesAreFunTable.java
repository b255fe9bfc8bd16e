/*
 * Ties each row's disabled state to its device: the row's device-ID column is read and looked up
 * in the devices table.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.edt.DevicesTable;

import org.jetbrains.annotations.NotNull;

/**
 * Table whose rows are disabled when the device they refer to is disabled.
 */    
public class SpecialCasesAreFunTable<C extends Enum<C>, T extends EngineDataTable<C,T>> extends EngineDataTable<C, T>
{

	private final DevicesTable devicesTable;
	private final C deviceIdCol;

	protected SpecialCasesAreFunTable(@NotNull AppController appController,
			                    @NotNull TableName tableName,
			                    @NotNull C[] colNames,
			                    @NotNull SqlDriver driver,
		                            @NotNull C deviceIdCol)
	{
		super(appController, tableName, colNames, driver);
		this.deviceIdCol = deviceIdCol;
		// Fetched once here, so the devices table must already be in the model before this table
		// is built.
		devicesTable = (DevicesTable) appController.getModel().get(TableName.devices);
	}
	

	/**
	 * A row is disabled when its device is disabled.
	 */
	@Override
	public boolean isDisabled(int rowID)
	{
		// Negative row IDs never count as disabled and skip the device lookup.
		if (rowID < 0)
		{
			return false;
		}
		
		int deviceID = getIntCell(rowID, deviceIdCol);
		return devicesTable.isDisabled(deviceID);
	}

}
