package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.ScheduleFrequency;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * A DDTable built with Col.deviceid. Key cells are decoded through ActionType.FACTORY and rule
 * cells through ScheduleFrequency.HACKED_FACTORY.
 */
public class SchedulesTable extends DDTable<SchedulesTable.Col, SchedulesTable> {


    public enum Col {
        id, agentid, rowstatus, key, date, rule, until, countfired, countlimit, lasttimefired, nextdate,
        deviceid, objectid
    }



    SchedulesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver, Col.deviceid);
        emptyTableOK = true;

        enumFactories.put(Col.key,  ActionType.FACTORY);
        // The rule entry pairs with convertDataType, which forces rule to enumIntegerType; change
        // the two together.
        enumFactories.put(Col.rule,  ScheduleFrequency.HACKED_FACTORY);
    }

    /**
     * Override the default implementation so that deviceid is always read
     * @param colName the column of interest
     * @return true iff one should read the value from the table
     */
    @Override
    public boolean isInitializable(Col colName) {
        // deviceid is read even when the base class would skip it. Every other column keeps the
        // inherited answer.
        return colName == Col.deviceid || super.isInitializable(colName);
    }

    /**
     * Manipulate cell data type in table implementations
     * @param rowID the rowid of interest
     * @param colName the column header
     * @param rawDataType the guessed data type based on core implementation
     * @return the update data type
     */
    @Override
    public @NotNull CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Applies to every row, whatever type the core guessed for the cell.
        if (colName == Col.rule) {
            return CellDataType.enumIntegerType;
        } else {
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, SchedulesTable> {
    }

}
