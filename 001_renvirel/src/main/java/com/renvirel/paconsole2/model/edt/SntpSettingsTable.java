package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Rows are shown but never changed from the console, because isUserEditable returns false for
 * every row and column.
 */
public class SntpSettingsTable extends NDDTable<SntpSettingsTable.Col, SntpSettingsTable> {

    public enum Col {
        id, agentid, rowstatus, enabled, period, primaryaddress, primaryport,
        secondaryaddress, secondaryport
    }

    SntpSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    public static class Subscriber extends TableSubscriber<Col, SntpSettingsTable> {
    }

    /**
     * All columns of this table are read only for the user
     * @param rowID the row of interest
     * @param colName the column of interest
     * @return always false
     */
    @Override
    public boolean isUserEditable(int rowID, Col colName) {
        // Holds for any rowID, including rows not present, and ignores colName.
        return false;
    }
}
