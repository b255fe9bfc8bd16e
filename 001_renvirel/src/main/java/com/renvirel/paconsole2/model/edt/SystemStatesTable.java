package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.SystemStateService;
import com.renvirel.paconsole2.model.constants.SystemStateStatus;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.core.where.IsEqualToString;
import com.renvirel.paconsole2.model.core.where.WhereValue;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * System states table, reports whether the database is ready
 */
public class SystemStatesTable extends NDDTable<SystemStatesTable.Col, SystemStatesTable> {

    public enum Col {
        id, agentid, rowstatus, key, name, state, info
    }

    SystemStatesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    /**
     * Parse the engine status integer and determine if the system is ready to execute events
     * @return true on the engine has reported ready status in the system status table and the table is running
     */
    @Override
    public boolean isDatabaseReady() {
        // Without a valid subscription the answer is false before any query runs.
        if (! isSubscriptionValid()) {
            return false;
        }
        List<Col> select = Arrays.asList(Col.state);
        // Readiness comes from the state of the row whose name equals SystemStateService.Devices;
        // other rows are ignored.
        WhereValue value = new IsEqualToString(SystemStateService.Devices.toString());
        boolean retval = false;

        Integer result = selectAll(select, Col.name, value).getIntegerResult();

        // A null result leaves the answer false.
        if (result != null) {
            SystemStateStatus status = SystemStateStatus.FACTORY.fromEngineInt(result);
            // Only ready counts; any other status gives false.
            retval = status == SystemStateStatus.ready;
        }
        return retval;
    }

    @Override
    protected void postProcessCompleteTable() {
        // The base processing runs first, so the readiness check sees the completed table.
        super.postProcessCompleteTable();
        // Send ready event if so...
        new EventThreadAction()
        {
            @Override
            protected void invokeImpl() {
                // fireNewTableEvent comes before the dataBaseReady event, here and in
                // acceptUpdateNotification.
                if (isDatabaseReady()) {
                    fireNewTableEvent();
                    driver.fireDqEvent(DataQualityEvent.Type.dataBaseReady);
                }
            }
        }.invoke();
    }

    /**
     * After the default update handling, fire the ready events if the database reports ready
     *
     * @param columns the column names changed
     * @param primaryKeys the new primary keys (or empty if global)
     */
    @Override
    public void acceptUpdateNotification(List<String> columns, List<String> primaryKeys) {
        super.acceptUpdateNotification(columns, primaryKeys);

        // Fires on every update while the state reads ready, not only on the change to ready, so
        // listeners may see repeated events.
        if (isDatabaseReady()) {
            fireNewTableEvent();
            driver.fireDqEvent(DataQualityEvent.Type.dataBaseReady);
        }
    }

    /**
     * Subscriber class is helpful if you want to listen for table events
     */
    public static class Subscriber extends TableSubscriber<Col, SystemStatesTable> {
    }
}
