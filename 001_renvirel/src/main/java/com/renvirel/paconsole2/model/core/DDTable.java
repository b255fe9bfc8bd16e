/*
 * Engine data table whose rows each reference a device by id, linking them to the shared devices
 * table. The devices table is fetched from the model in the constructor, so these tables must be
 * built on the event thread after the model has started.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.edt.DevicesTable;

import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

public class DDTable<C extends Enum<C>, T extends EngineDataTable<C, T>> extends EngineDataTable<C, T> {

    private final DevicesTable devicesTable;
    private final C deviceIdCol;

    protected DDTable(@NotNull final AppController appController, @NotNull final TableName tableName, @NotNull final C[] colNames, @NotNull final SqlDriver driver, @NotNull final C deviceIdCol) {
        super(appController, tableName, colNames, driver);
        this.deviceIdCol = deviceIdCol;
        devicesTable = (DevicesTable)appController.getModel().get(TableName.devices);
    }

    public C getDeviceIdCol() {
        return deviceIdCol;
    }

    /**
     * Looks up the label of the device referenced by the given row.
     *
     * @param rowID given to lookup
     * @param devicesTable table holding the device labels
     * @return device label of the given row
     */
    public String getDeviceLabel(final int rowID, @NotNull final DevicesTable devicesTable) {
        final int deviceID = getIntCell(rowID, deviceIdCol);
        return devicesTable.getDeviceLabel(deviceID);
    }

    /**
     * Returns the lowest row id whose device column equals deviceID, or -1 when no row matches.
     */
    public int getRowIdFromDeviceID(final int deviceID) {
        final SortedSet<Integer> results = sql().select(getIdCol()).where(deviceIdCol).isEqualTo(deviceID).executeQuery().getIntegerResultsSet();
        if (results.isEmpty()) {
            return -1;
        } else {
            return results.first();
        }
    }

    @Override
    public boolean isDisabled(final int rowID) {
        final int deviceID = getIntCell(rowID, deviceIdCol);
        if (deviceID < 1) {
            return super.isDisabled(rowID);
        } else {
            return devicesTable.isDisabled(deviceID);
        }
    }
}
