/*
 * Models a clock settings table with separate year, month, day, dayofweek, hour, minute and second
 * columns, and no cell can be edited.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RtcSettingsTable extends NDDTable<RtcSettingsTable.Col, RtcSettingsTable> {

    public enum Col {
        id, agentid, rowstatus,
        year, month, day, dayofweek, hour, minute, second
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, RtcSettingsTable> {
    }

    ;

    RtcSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    @Override
    public boolean isUserEditable(int rowID, Col colName) {
        // Returns false for every row and column, including row 0, so no cell here is ever user
        // editable, whatever the base-class rules say.
        return false;
    }
}
