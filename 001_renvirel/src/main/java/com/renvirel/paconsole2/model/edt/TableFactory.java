/*
 * Builds and caches one table model per TableName, so callers asking for the same name share a
 * single instance. get looks the name up in the cache and, on a miss, calls createTable.
 * createTable picks the concrete class in a switch over the name, constructs it with the shared
 * AppController and the caller's SqlDriver, and stores it before returning. Names without a case
 * throw instead of caching anything. The cache is the only state and this class never removes from
 * it, so the first driver passed for a name stays bound to that table.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Caching decorator factory of nddt model objects
 */
@SuppressWarnings("ALL")
public class TableFactory {
    /**
     * Message for the exception in createTable's default branch; %s receives the TableName that
     * had no case.
     */
    private static final String UNSUPPORTED_TABLE_NAME = "Unsupported table name: %s";
    /**
     * Holds one table per name once that table is built. The value type is a wildcard because each
     * table class has its own Col enum and self type.
     */
    private final Map<TableName, EngineDataTable<? extends Enum<?>, ?>> cache = GenericTypeFactory.newHM(TableName.values());
    /**
     * Passed to every table constructor and shared by all tables this factory creates.
     */
    private final AppController appController;

    /**
     * No table is built here; construction waits until get asks for a name.
     */
    public TableFactory(AppController appController) {
        this.appController = appController;
    }

    /**
     * Return the cached table for the name, creating it on first use
     */
    @SuppressWarnings("unchecked")
    public <T extends EngineDataTable<? extends Enum<?>, ?>> T get(@NotNull TableName tableName, @NotNull SqlDriver driver) {
        // This cast is unchecked and erased, so a caller that picks a T not matching the name, for
        // example expecting SmtpSettingsTable for schedules, compiles but gets a
        // ClassCastException where the result is assigned.
        T table = (T) cache.get(tableName);
        // A null lookup means the table must be created now, whether the name was never built or
        // maps to null. Once a table is cached, the driver argument is ignored, so a later call
        // with another driver still gets the table built with the first.
        if (table == null) {
            // createTable also writes the cache, so the next get for this name takes the hit path.
            table = (T) createTable(tableName, driver, appController);
        }
        // Returns the same instance on every call for a name once it is cached.
        return table;
    }

    /**
     * Constructs the table for tableName and records it in the cache; get is its only caller here.
     * The appController parameter shadows the field, but get passes the field, so both are the
     * same object.
     */
    @SuppressWarnings("unused")
    private EngineDataTable<? extends Enum<?>, ?> createTable(@NotNull TableName tableName, @NotNull SqlDriver driver, AppController appController) {
        EngineDataTable<? extends Enum<?>, ?> table;
        switch (tableName) {
            case aaasettings:
                table = new AaaSettingsTable(appController, tableName, driver);
                break;
            case accountings:
                table = new AccountingsTable(appController, tableName, driver);
                break;
            case actionlinks:
                table = new ActionLinksTable(appController, tableName, driver);
                break;
            case actionmatrix:
                table = new ActionMatrixTable(appController, tableName, driver);
                break;
            case actions:
                table = new ActionsTable(appController, tableName, driver);
                break;
            case administration:
                table = new AdministrationTable(appController, tableName, driver);
                break;
            case alarms:
                table = new AlarmsTable(appController, tableName, driver);
                break;
            case applogsettings:
                table = new AppLogSettingsTable(appController, tableName, driver);
                break;
            case benchmarks:
                table = new BenchmarksTable(appController, tableName, driver);
                break;
            case bindaddresses:
                table = new BindAddressesTable(appController, tableName, driver);
                break;
            case clientblobs:
                table = new ClientBlobsTable(appController, tableName, driver);
                break;
            case controlactions:
                table = new ControlActionsTable(appController, tableName, driver);
                break;
            case controlcommands:
                table = new ControlCommandsTable(appController, tableName, driver);
                break;
            case controls:
                table = new ControlsTable(appController, tableName, driver);
                break;
            case datalog:
                table = new DataLogTable(appController, tableName, driver);
                break;
            case devices:
                table = new DevicesTable(appController, tableName, driver);
                break;
            case dnsaddresses:
                table = new DnsAddressesTable(appController, tableName, driver);
                break;
            case dnssettings:
                table = new DnsSettingsTable(appController, tableName, driver);
                break;
            case eventactions:
                table = new EventActionsTable(appController, tableName, driver);
                break;
            case eventlog:
                table = new EventLogTable(appController, tableName, driver);
                break;
            case events:
                table = new EventsTable(appController, tableName, driver);
                break;
            case eventvariables:
                table = new EventVariablesTable(appController, tableName, driver);
                break;
            case hostnamesettings:
                table = new HostNameSettingsTable(appController, tableName, driver);
                break;
            case httpcontacts:
                table = new HttpContactsTable(appController, tableName, driver);
                break;
            case ipv4addresses:
                table = new Ipv4AddressesTable(appController, tableName, driver);
                break;
            case ipv4settings:
                table = new Ipv4SettingsTable(appController, tableName, driver);
                break;
            case ipv6addresses:
                table = new Ipv6AddressesTable(appController, tableName, driver);
                break;
            case ipv6settings:
                table = new Ipv6SettingsTable(appController, tableName, driver);
                break;
            case loadactions:
                table = new LoadActionsTable(appController, tableName, driver);
                break;
            case loadgroupactions:
                table = new LoadGroupActionsTable(appController, tableName, driver);
                break;
            case loadgroups:
                // LoadGroupsTable's constructor takes the same three arguments in a different
                // order than the other cases.
                table = new LoadGroupsTable(tableName, driver, appController);
                break;
            case loads:
                table = new LoadsTable(appController, tableName, driver);
                break;
            case localdiscoverysettings:
                table = new LocalDiscoverySettingsTable(appController, tableName, driver);
                break;
            case localusers:
                table = new LocalUsersTable(appController, tableName, driver);
                break;
            case mainloadactions:
                table = new MainLoadActionsTable(appController, tableName, driver);
                break;
            case mainloads:
                table = new MainLoadsTable(appController, tableName, driver);
                break;
            case networksettings:
                table = new NetworkSettingsTable(appController, tableName, driver);
                break;
            case networkwatchdogsettings:
                table = new NetworkWatchdogSettingsTable(appController, tableName, driver);
                break;
            case radiushosts:
                table = new RadiusHostsTable(appController, tableName, driver);
                break;
            case remotesyslogs:
                table = new RemoteSysLogsTable(appController, tableName, driver);
                break;
            case restart:
                table = new RestartTable(appController, tableName, driver);
                break;
            case rotationactions:
                table = new RotationActionsTable(appController, tableName, driver);
                break;
            case rotationsettings:
                table = new RotationSettingsTable(appController, tableName, driver);
                break;
            case rtcsettings:
                table = new RtcSettingsTable(appController, tableName, driver);
                break;
            case schedules:
                // SchedulesTable and VariableEnumsTable extend DDTable while the other tables
                // defined alongside this factory extend NDDTable; both kinds fit the
                // EngineDataTable variable.
                table = new SchedulesTable(appController, tableName, driver);
                break;
            case schedulesdata:
                table = new SchedulesDataTable(appController, tableName, driver);
                break;
            case shutdownsettings:
                table = new ShutdownSettingsTable(appController, tableName, driver);
                break;
            case smtpcontacts:
                table = new SmtpContactsTable(appController, tableName, driver);
                break;
            case smtpsettings:
                table = new SmtpSettingsTable(appController, tableName, driver);
                break;
            case snmpcontacts:
                table = new SnmpContactsTable(appController, tableName, driver);
                break;
            case sntpsettings:
                table = new SntpSettingsTable(appController, tableName, driver);
                break;
            case systemdetails:
                table = new SystemDetailsTable(appController, tableName, driver);
                break;
            case systemsettings:
                table = new SystemSettingsTable(appController, tableName, driver);
                break;
            case systemstates:
                table = new SystemStatesTable(appController, tableName, driver);
                break;
            case timesettings:
                table = new TimeSettingsTable(appController, tableName, driver);
                break;
            case variableenums:
                table = new VariableEnumsTable(appController, tableName, driver);
                break;
            case variables:
                table = new VariablesTable(appController, tableName, driver);
                break;
            case views:
                table = new ViewsTable(appController, tableName, driver);
                break;
            // Any name without a case ends here. The throw skips the cache write, so every later
            // request for that name throws again.
            default:
                throw new RuntimeException(String.format(UNSUPPORTED_TABLE_NAME, tableName));
        }
        // The cache is written only after the switch, so a constructor that throws leaves no entry
        // and the next get retries construction.
        cache.put(tableName, table);
        return table;
    }
}
