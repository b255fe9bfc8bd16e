/*
 * Holds a matrix keyed by action type, recording for each action which operations (control, event
 * clear, event set, load and schedule) are permitted. convertDataType types the five flag columns
 * as SQL booleans, and the constructor gives the key and name columns the ActionType factory.
 * isSetAllowed and isClrAllowed look up the row whose id equals the action type's engine value and
 * read one flag column from it. The table's row ids therefore follow the action types' engine
 * values.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.util.SqlTools;

import org.jetbrains.annotations.NotNull;

public class ActionMatrixTable extends NDDTable<ActionMatrixTable.Col, ActionMatrixTable> {

	/*****************************************************************************************************************
	 * Nested
	 *****************************************************************************************************************/
	public static class Subscriber extends TableSubscriber<Col, ActionMatrixTable> { }
	/*****************************************************************************************************************
	 * Static
	 *****************************************************************************************************************/
	public enum Col { id, agentid, rowstatus, control, eventclr, eventset, key, load, name, schedule }

	/*****************************************************************************************************************
	 * Setup
	 *****************************************************************************************************************/
	ActionMatrixTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		// The column order passed here is id, agentid and rowstatus, then the flag columns
		// interleaved with key and name.
		super(appController, tableName, Col.values(), driver);
		// key and name both decode through ActionType, while convertDataType leaves their cell
		// type to the base class.
		enumFactories.put(Col.key, ActionType.FACTORY);
		enumFactories.put(Col.name, ActionType.FACTORY);
	}
	/*****************************************************************************************************************
	 * Accessors
	 *****************************************************************************************************************/
	@Override @NotNull protected CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		// Both flag columns read by isSetAllowed and isClrAllowed are in this group, so their
		// cells are typed as SQL booleans; key, name and the fixed columns keep the base
		// conversion.
		switch (colName) {
		case control :
		case eventclr :
		case eventset :
		case load :
		case schedule:
			return CellDataType.sqlBooleanType;
		default :
			return super.convertDataType(rowID, colName, rawDataType);
		}
	}
	/*****************************************************************************************************************
	 * Methods
	 *****************************************************************************************************************/
	public boolean isSetAllowed(@NotNull ActionType actionType) {
		// The row id is the action type's engine value read as an int; for example, an engine
		// value of 4 selects row 4.
		int rowID = SqlTools.toLenientInt(actionType.getEngineValue());
		// sqlBool turns the stored eventset cell into a Java boolean.
		return SqlTools.sqlBool(this.getCell(rowID, Col.eventset));
	}
	public boolean isClrAllowed(@NotNull ActionType actionType) {
		// Same row lookup as isSetAllowed, but reads the eventclr column instead of eventset.
		int rowID = SqlTools.toLenientInt(actionType.getEngineValue());
		return SqlTools.sqlBool(this.getCell(rowID, Col.eventclr));
	}
}
