/*
 * Declares the smtpcontacts table as three key columns plus email and name, built through
 * NDDTable.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class SmtpContactsTable extends NDDTable<SmtpContactsTable.Col, SmtpContactsTable> {

    public enum Col {
        id, agentid, rowstatus, email, name
    }

    SmtpContactsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        // Set to true here, as in SchedulesDataTable.
        emptyTableOK = true;
    }

    public static class Subscriber extends TableSubscriber<Col, SmtpContactsTable> {
    }
}
