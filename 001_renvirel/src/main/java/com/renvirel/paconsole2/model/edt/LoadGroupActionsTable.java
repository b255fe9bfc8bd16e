package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike EventActionsTable and LoadActionsTable, this extends DDTable rather than
 * BaseActionsTable, and it carries a key column that ties rows to an event key.
 */
public class LoadGroupActionsTable extends DDTable<LoadGroupActionsTable.Col, LoadGroupActionsTable> {

    LoadGroupActionsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        // deviceid is passed to DDTable as the device column; here it is described as stored, not
        // as a placeholder.
        super(appController, tableName, Col.values(), driver, LoadGroupActionsTable.Col.deviceid);
        emptyTableOK = true;
    }

    public enum Col {
        id,
        agentid,
        rowstatus,
        key,        // event key.   See Event table for full description of what a key is.
        deviceid,   // enigmatic column that redundantly stores the deviceID that was used to compute the objectID.
        objectid,   // define targets of actions.   Same encoding as devices and categories.  Can be deviceID, deviceGroupID,
                    // phase (devices=0), phaseGroup (devices=0), networkGroup (category = 0 and deviceID = 0)
                    // and a few other definitions.
        actionid,
        actionfilter,
    }

    public static class Subscriber extends TableSubscriber<Col, LoadGroupActionsTable> { }
}
