/*
 * Models the network watchdog settings table as a plain NDDTable with no overrides, so all cell
 * handling is inherited.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class NetworkWatchdogSettingsTable
        extends NDDTable<NetworkWatchdogSettingsTable.Col, NetworkWatchdogSettingsTable> {

    /**
     * The ping and NTP probes share the same shape: an active flag, a period, a try count, and
     * primary and secondary addresses. Only the NTP probe also has primary and secondary ports.
     */
    public enum Col {
        id, agentid, rowstatus,
        pingprobeactive, ntpprobeactive,
        pingprobeperiod, pingprobetries, pingprobeprimaryaddress, pingprobesecondaryaddress,
        ntpprobeperiod, ntpprobetries, ntpprobeprimaryport, ntpprobesecondaryport,
        ntpprobeprimaryaddress, ntpprobesecondaryaddress
    }

    ;

    public static class Subscriber extends TableSubscriber<Col, NetworkWatchdogSettingsTable> {
    }

    ;

    NetworkWatchdogSettingsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

}
