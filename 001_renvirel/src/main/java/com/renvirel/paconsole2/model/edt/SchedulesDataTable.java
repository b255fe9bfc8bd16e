/*
 * Declares the schedulesdata table as a column enum and a constructor that sets emptyTableOK, and
 * widens which columns count as initializable. TableFactory builds it for the schedulesdata name,
 * and Subscriber binds this enum and table type for listeners.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class SchedulesDataTable extends NDDTable<SchedulesDataTable.Col, SchedulesDataTable> {

    public enum Col {
        id, agentid, rowstatus, scheduleid, linkid, value
    }

    SchedulesDataTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        // SmtpContactsTable also sets this flag, while ShutdownSettingsTable leaves it at its
        // inherited value.
        emptyTableOK = true;
    }

    /**
     * Override the default implementation so that every non-key column is initializable
     */
    @SuppressWarnings("RedundantIfStatement")
    @Override public boolean isInitializable(Col colName) {
        // For example, scheduleid, linkid and value always answer true, while id, agentid and
        // rowstatus get whatever NDDTable decides.
        switch (colName) {
            case id:  // Key columns defer to the default implementation
            case agentid:
            case rowstatus:
                return super.isInitializable(colName);
            default:
                return true;
        }
    }

    public static class Subscriber extends TableSubscriber<Col, SchedulesDataTable> {
    }

}
