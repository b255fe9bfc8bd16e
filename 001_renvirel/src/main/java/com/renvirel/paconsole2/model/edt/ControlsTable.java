/*
 * Holds each device's controls and answers whether any control can be executed or scheduled,
 * either for one device or for all devices. Both queries walk every row id and skip rows of other
 * devices unless deviceId is 0. They return true at the first row whose two flag cells are both
 * true, so an empty table, or a device with no matching row, yields false.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ControlsTable extends DDTable<ControlsTable.Col, ControlsTable> {
	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ControlsTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col {
		/**
		 * Sixteen columns, none given a factory or a type override; the checks below read
		 * displayable, available and schedulable through getBoolCell.
		 */
		id, agentid, rowstatus, actionable, available, deviceid, displayable, execute, groupid, grouplabel, isdefault,
		key, label, loggable, schedulable, shortlabel
	}

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ControlsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// Col.deviceid names the device column for DDTable, and both query methods filter on that
		// same column.
		super(appController, tableName, Col.values(), driver, Col.deviceid);
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	public boolean hasExecutableControls(int deviceId) {
		// The order of row ids in the set does not matter, since any single match ends the search.
		Set<Integer> rowIDs = this.getRowIDs();

		for (int rowID : rowIDs) {
			// A deviceId of 0 means no filter, so every row is considered; with deviceId 5, a row
			// whose deviceid cell is 7 is skipped.
			if (deviceId != 0) {
				int rowDeviceID = this.getIntCell(rowID, Col.deviceid);
				if (rowDeviceID != deviceId)
					continue;
			}
			// A control counts here only when it is both displayable and available.
			if (this.getBoolCell(rowID, Col.displayable) && (this.getBoolCell(rowID, Col.available)))
				return true; // there's at least one executable control in this collection
		}

		// Reached only when no row passed both the device filter and the flag checks, including
		// when the table has no rows.
		return false;
	}
	public boolean hasScheduleableControls(int deviceId) {
		Set<Integer> rowIDs = this.getRowIDs();

		for (int rowID : rowIDs) {
			// Same device filter as in hasExecutableControls: 0 scans all devices.
			if (deviceId != 0) {
				int rowDeviceID = this.getIntCell(rowID, Col.deviceid);
				if (rowDeviceID != deviceId)
					continue;
			}
			// A control counts as scheduleable when it is both available and schedulable;
			// displayable plays no part here.
			if (this.getBoolCell(rowID, Col.available) && this.getBoolCell(rowID, Col.schedulable))
				return true; // there's at least one scheduleable control in this collection
		}

		return false;
	}
}
