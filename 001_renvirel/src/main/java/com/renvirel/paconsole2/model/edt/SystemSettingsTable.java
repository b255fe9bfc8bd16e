/*
 * Declares the systemsettings table with the three key columns plus autoacknowledge, built through
 * NDDTable. Its one override makes autoacknowledge report sqlBooleanType.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class SystemSettingsTable extends NDDTable<SystemSettingsTable.Col, SystemSettingsTable>  {

    public enum Col {
        id, agentid, rowstatus,
        autoacknowledge
    }

    SystemSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    /**
     * Leaves the base class to pick the type for every column except autoacknowledge; rowID is
     * passed through unchanged and not used here.
     */
    @Override
    protected @NotNull CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // Applies to every row and ignores rawDataType, so autoacknowledge is always reported as
        // sqlBooleanType.
        if (colName == Col.autoacknowledge) {
            return CellDataType.sqlBooleanType;
        } else {
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, SystemSettingsTable> {
    }
}
