/*
 * Models the rotation settings table: a minimum rotation threshold, plus accountings, datalog and
 * eventlog columns, each paired with a maximum-rotation column. The format column decodes with
 * RotationFormat, the same factory RotationActionsTable uses for its format column. No
 * convertDataType override exists here, so the column's type comes from NDDTable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.RotationFormat;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RotationSettingsTable extends NDDTable<RotationSettingsTable.Col, RotationSettingsTable> {

    public enum Col {
        id, agentid, rowstatus,
        minlogrotationthreshold, accountings, maxaccountingsrotation,
        datalog, maxdatalogrotation, eventlog, maxeventlogrotation, format
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, RotationSettingsTable> {
    }

    ;

    RotationSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        enumFactories.put(Col.format, RotationFormat.FACTORY);
    }

}
