/*
 * Declares the smtpsettings table's columns and builds it through NDDTable. Its only change to
 * inherited behaviour is the data type reported for the relay password column.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class SmtpSettingsTable extends NDDTable<SmtpSettingsTable.Col, SmtpSettingsTable> {
    public enum Col {
        id, agentid, rowstatus,
        smtpfrom, subject,
        smtprelayaddress, smtprelayport, smtprelayuser, smtprelaypassword,
        /**
         * These four columns, like smtprelayport, get the base data type because convertDataType
         * only overrides smtprelaypassword.
         */
        smtpdigestmd5, smtpcrammd5, smtplogin, smtpplain
    }

    SmtpSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    /*
    Suppress display of sensitive user data
     */
    @Override
    protected @NotNull CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // The check uses only the column, so every row's password cell reports _passwordType
        // whatever rawDataType was guessed.
        if (colName == Col.smtprelaypassword) {
            return CellDataType._passwordType;
        } else {
            // Every other column, such as smtprelayport, keeps the inherited decision.
            return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    public static class Subscriber extends TableSubscriber<Col, SmtpSettingsTable> {
    }
}
