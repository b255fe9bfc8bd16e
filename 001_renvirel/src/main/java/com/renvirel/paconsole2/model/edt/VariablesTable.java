/*
 * Holds the variables table, whose rows each carry one variable for a device, and gives the value
 * column a per-row data type and enum set. When a complete table arrives, preProcessCompleteTable
 * reads each row's datatype cell into a rowID map, and convertDataType later reads that map for
 * value cells. Enum choices for a value cell come from the row's key through EnumFinder.
 * getEnabledEnumValues narrows that choice to a per-device subset and caches it until the next
 * complete table clears the cache. The row's editable cell gates user edits, and an update
 * touching that column re-fires a whole-table event.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceVariableGroup;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.devicevariables.EnumFinder;
import com.renvirel.paconsole2.model.core.SpecialCasesAreFunTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VariablesTable extends SpecialCasesAreFunTable<VariablesTable.Col, VariablesTable> {
	private static final FormattingLogger log = Debug.getLog(VariablesTable.class);
	/**
	 * Lists the six scale columns in order from scalemin to scalemax.
	 */
	public static final Col[] scaleThresholdNames = new Col[] {	Col.scalemin, Col.scalecriticallow, Col.scalelownormal, Col.scalenormalhigh, Col.scalehighcritical, Col.scalemax };

	/**
	 * Maps rowID to that row's value type, filled by preProcessCompleteTable and read only by
	 * convertDataType for the value column.
	 */
	private final Map<Integer, CellDataType> datatypes = GenericTypeFactory.newHM(64);
	/**
	 * Caches enum subsets under "column.deviceID.rowID" keys, such as "value.5.12", and is emptied
	 * on each complete table load.
	 */
	private final Map<String, EnumFactory<?>> subsets = GenericTypeFactory.newHM(16);

	VariablesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
		super(appController, tableName, Col.values(), driver, Col.deviceid);
		DeviceVariableKey.fromEngineKey(-1);

		// Registers the groupid and state factories in the inherited enumFactories map, which the
		// base getEnumValues can consult when the override below falls through.
		enumFactories.put(Col.groupid, DeviceVariableGroup.FACTORY);
		enumFactories.put(Col.state, DeviceState.FACTORY);
	}

	public enum Col {
		id, agentid, rowstatus,
		datatype,		// metadata we don't display!
		deviceid,
		displaygraph, displaylog, displaymeter, displaytext, displayvalue, editable,
		groupid, grouplabel, key, label, linenum, maxvalue, minvalue, purposeid, purposelabel,
		quickstatus, scalecriticallow, scalehighcritical, scalelownormal, scalemax, scalemin,
		scalenormalhigh, shortlabel, state, suffix, tolerance, value, unknown
	}

	//-------------------------------------------------------------------------
	//
	//	Users should NEVER edit the value of a variable when the row is flagged as non-editable.
	//
	//-------------------------------------------------------------------------
	@Override
	public boolean isUserEditable(int rowID, Col colName) {
		// A cell is editable only when the base rules allow it and the row's editable cell
		// converts to true through SqlTools.sqlBool.
		return super.isUserEditable(rowID, colName) && SqlTools.sqlBool(getCell(rowID, Col.editable));
	}

	//-------------------------------------------------------------------------
	//
	//	Return the subset of enums enabled for the given device and row, cached per column/device/row.
	//
	//	The selected deviceID should ALWAYS be passed as a parameter here.
	//
	//	If the enabled subset is empty, the complete factory is used instead.
	//
	//-------------------------------------------------------------------------
	@Nullable
	public EnumFactory<?> getEnabledEnumValues(Enum<?> colName, int deviceID, int rowID) {
		// For column value, device 5 and row 12 the key is "value.5.12", so the same row has a
		// separate cache entry for each device.
		String	cacheKey = String.format("%s.%d.%d", colName, deviceID, rowID);
		EnumFactory<? extends EngineEnum> subset = subsets.get(cacheKey);

		if (subset == null) {
			// no existing subset, so we must make a new one...
			EnumFactory<?> factory = getEnumValues(colName, rowID);

			if (factory != null) {
				// The subset is derived from the row's key cell and the given deviceID.
				subset = factory.createSubset(appController, getCell(rowID, Col.key), deviceID);

				// An empty subset is replaced by the full factory, and that fallback is cached
				// too, so the error is logged once per key.
				if (subset.values().isEmpty()) {
					// An empty subset is only expected once the variableenums table has loaded,
					// which the assertion checks when assertions are enabled.
					assert appController.getModel().get(TableName.variableenums).isSubscriptionValid();
					DevicesTable devicesTable = (DevicesTable)appController.getModel().get(TableName.devices);
					log.error(null, "The list of enabled enums for shortlabel=%s, deviceID=%d, rowID=%d, product=%s is empty, using the complete factory", getCell(rowID, Col.shortlabel), deviceID, rowID, devicesTable.getDeviceLabel(deviceID));
					subset = factory; // use the complete list
				}
				subsets.put(cacheKey, subset);
			} else {
				log.error(null, "%s does not have an enum factory for %s", tableName, getCell(rowID, Col.shortlabel));
				// A null result is never cached, so each call for such a row repeats the lookup
				// and the error log.
				subset = factory; // this value is null
			}
		}

		return subset;
	}

	@Override
	public EnumFactory<?> getEnumValues(Enum<?> colName, int rowID) {
		// The cast means colName must be a Col constant.
		switch ((Col)colName) {
			case value: {
				// A key of -1 skips EnumFinder and falls through to the base lookup.
				Integer key = getIntCell(rowID, Col.key);

				// the enum factory of a value cell is looked up by the row's variable key
				if (key != -1)
					return EnumFinder.get().getFromKey(key);
				break;
			}
		}

		return super.getEnumValues(colName, rowID);
	}

	@Override
	protected void preProcessCompleteTable(List<String> columnNames, List<String> modifiableData) {
		// The subset cache is cleared even when the datatype column is missing, because enabled
		// sets may change with any reload.
		subsets.clear();

		// modifiableData is flat and row-major, and the id is taken from column 0 of each row.
		int	typeIdx = columnNames.indexOf(Col.datatype.toString());
		// With 33 columns and datatype at index 3, row one reads id at 0 and type at 3, and row
		// two reads id at 33 and type at 36.
		int	idIdx = 0;

		if (typeIdx == -1) {
			log.error(null, "%s is unable to find data type column in '%s' for variables ''", tableName, columnNames);
			return;
		}

		// This step is reached only when the column exists, so a failed lookup above leaves the
		// previous types in place.
		datatypes.clear();

		// The loop ends once the type index passes the end of the data, which handles a partial
		// final row.
		while (typeIdx < modifiableData.size()) {
			try {
				Integer	rowID = Integer.valueOf(modifiableData.get(idIdx));
				datatypes.put(rowID, CellDataType.fromVariablesTable(modifiableData.get(typeIdx)));
				typeIdx += columnNames.size();
				idIdx += columnNames.size();
			} catch (NumberFormatException ignored) {
				// malformed rowID: log it and stop processing the table
				log.error(null, "Failed to perform rowID conversion (%s)(%s)", columnNames, modifiableData);
				// Entries stored before the bad row stay in the map.
				return;
			}
		}
	}

	@Override
	public void acceptUpdateNotification(List<String> columnNames, List<String> data) {
		if (columnNames.contains(Col.editable.toString()))
			// a change to the editable column resets the whole table
			fireNewTableEvent();
		else
			super.acceptUpdateNotification(columnNames, data);
	}

	@NotNull
	@Override
	public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
		switch (colName) {
			case	value:
				try {
					// Value cells take their type from the per-row map rather than from
					// rawDataType.
					CellDataType	ret = datatypes.get(rowID);

					if (ret != null)
						return ret;

					log.error(null, "No datatype found for %s.%s rowID=%s", tableName, colName, rowID);
					// A row absent from the map, for example one added after the last complete
					// load, reports unknownType.
					return CellDataType.unknownType;
				} catch (Exception ignored) {
					return CellDataType.unknownType;
				}

			default:
				return super.convertDataType(rowID, colName, rawDataType);
		}
	}

	@Override protected String normalizeIncomingEnum(int rowID, Col colName, String datum) {
		// Reuses the override above, so for value cells the factory depends on the row's key.
		EnumFactory<?> factory = getEnumValues(colName, rowID);

		if (factory == null) {
			log.warn(null, "Can't format incoming VariablesTable enum '%s.%s, rowID=%d, key=0x%x, shortlabel=%s, label=%s', no factory", tableName, colName, rowID, getIntCell(rowID, Col.key), getCell(rowID, Col.shortlabel), getCell(rowID, Col.label));
			// Without a factory the incoming text is passed through unchanged, and the key is
			// logged in hex.
			return datum;
		} else
			return super.normalizeIncomingEnum(rowID, colName, datum);
	}



	public static class Subscriber extends TableSubscriber<Col, VariablesTable> {
	}

	public DeviceVariableKey getKey(int rowId) {
		// Converts the row's integer key cell into a DeviceVariableKey.
		return DeviceVariableKey.fromEngineKey(getIntCell(rowId, Col.key));
	}
}
