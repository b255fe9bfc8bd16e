/*
 * Models the rotation actions table, which may be empty. The log, format and protocol columns each
 * get an enum factory in the constructor and are typed as enum strings in convertDataType, so
 * adding an enum column means updating both places. contact and the standard columns use the base
 * conversion.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RotationFormat;
import com.renvirel.paconsole2.model.constants.RotationProtocol;
import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class RotationActionsTable extends NDDTable<RotationActionsTable.Col, RotationActionsTable> {

    public enum Col {
        id, agentid, rowstatus, log, format, protocol, contact
    }
    ;

    public static class Subscriber extends TableSubscriber<Col, RotationActionsTable> {
    }

    ;

    RotationActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        // Each factory is keyed by its column in the inherited enumFactories map: log pairs with
        // RotationType, format with RotationFormat and protocol with RotationProtocol.
        emptyTableOK = true;
        enumFactories.put(Col.log,         RotationType.FACTORY);
        enumFactories.put(Col.format,      RotationFormat.FACTORY);
        enumFactories.put(Col.protocol,    RotationProtocol.FACTORY);
    }

    @Override
    protected @NotNull
    CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        switch (colName) {
            case log:
            case format:
            case protocol:
                return CellDataType.enumStringType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }
}
