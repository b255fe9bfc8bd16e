/*
 * A mouse listener that sets a tooltip on a device-state component while the pointer is over it
 * and clears the tooltip on exit. For an active device row, it queries the alarm that matches the
 * device id and the device's current state category. It shows that alarm's detail with an
 * acknowledged or unacknowledged label. For other rows, it shows the filter's state, and a
 * not-ready state becomes an initialization message.
 */
package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.edt.AlarmsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;

/**
 * Listener for the device state icon to expose details.
 *
 */
class DeviceStateMouseOver extends MouseAdapter {

    private  final int deviceID;
    private final JComponent c;
    private final AlarmsTable alarmsTable;
    private final DevicesTable devicesTable;
    private final DevicesController.DevicesQuery.StateFilter stateFilter;


    DeviceStateMouseOver(JComponent c, int deviceID, AlarmsTable alarmsTable, DevicesTable devicesTable, DevicesController.DevicesQuery.StateFilter stateFilter) {

        this.deviceID = deviceID;
        this.c = c;
        this.alarmsTable = alarmsTable;
        this.devicesTable = devicesTable;
        this.stateFilter = stateFilter;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Only active rows query alarms; other rows use the state from the filter.
        if(devicesTable.getRowStatus(deviceID) == RowStatus.active) {
            List<String> results = alarmsTable
                    .sql()
                    .select(AlarmsTable.Col.detail, AlarmsTable.Col.acknowledged)
                    .where(AlarmsTable.Col.deviceid).isEqualTo(deviceID)
                    .and(AlarmsTable.Col.category).isEqualTo(devicesTable.getDeviceState(deviceID).getEngineValue())
                    .executeQuery()
                    .getResults();
            // If no alarm matches, the tooltip is left as it was.
            if (!results.isEmpty()) {
                i18n state;
                // Index 1 is read as the acknowledged flag with sqlBool, and index 0 as the detail
                // text, following the order of the select.
                if (SqlTools.sqlBool(results.get(1))) {
                    state = i18n.ACKNOWLEDGED;
                } else {
                    state = i18n.UNACKNOWLEDGED;
                }
                c.setToolTipText(String.format("%s - %s", results.get(0), state.getUserString()));
            }
        }
        else {
            i18n state= stateFilter.getState();

            if (state == i18n.NOTREADY) {
                c.setToolTipText(i18n.DEVICEISBEINGINITIALIZED.getUserString());
            }
            else {
                c.setToolTipText(state.getUserString());
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Null removes the tooltip until the next mouseEntered sets it again.
        c.setToolTipText(null);
    }
}
