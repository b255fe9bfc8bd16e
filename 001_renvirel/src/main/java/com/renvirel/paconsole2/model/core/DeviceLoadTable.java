/*
 * Device-linked table for loads that can be executed. Its execute column holds a load action and
 * its state column holds a load state, both read through their enum factories. A row's load can be
 * controlled only when its optional controllable column is true and an access check passes:
 * read-write facility access, or a permitted realm for the row. Access checks read the security
 * schema that the model hands to this table through a callback.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.LoadAction;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.util.SqlTools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeviceLoadTable<C extends Enum<C>, T extends EngineDataTable<C, T>> extends DDTable<C, T> {

    private final C executeCol;
    private final C stateCol;
    /**
     * Set by the schema callback registered in the constructor, either during construction if the
     * model already holds a schema or later when one arrives.
     */
    EngineSecuritySchema securitySchema;
    /**
     * Not final because the longer constructor assigns it after chaining to the shorter one, which
     * sets it to null.
     */
    private C controllableCol;
    private C realmCol;

    protected DeviceLoadTable(@NotNull final AppController appController, @NotNull final TableName tableName, @NotNull final C[] colNames, @NotNull final SqlDriver driver, @NotNull final C deviceIdCol, @NotNull final C executeCol, @NotNull final C stateCol, @NotNull final C controllableCol, @Nullable final C realmCol) {
        this(appController, tableName, colNames, driver, deviceIdCol, executeCol, stateCol);
        this.controllableCol = controllableCol;
        this.realmCol = realmCol;
    }

    protected DeviceLoadTable(@NotNull final AppController appController, @NotNull final TableName tableName, @NotNull final C[] colNames, @NotNull final SqlDriver driver, @NotNull final C deviceIdCol, @NotNull final C executeCol, @NotNull final C stateCol) {
        super(appController, tableName, colNames, driver, deviceIdCol);
        this.executeCol = executeCol;
        this.stateCol = stateCol;
        this.controllableCol = null;
        // Registers how raw engine strings in the execute and state columns map to LoadAction and
        // LoadState values.
        enumFactories.put(executeCol, LoadAction.FACTORY);
        enumFactories.put(stateCol, LoadState.FACTORY);
        appController.getModel().getSchema(new EngineSecuritySchemaListener() {
            @Override
            public void acceptSchema(final EngineSecuritySchema securitySchema) {
                DeviceLoadTable.this.securitySchema = securitySchema;
            }
        });
    }

    public C getStateCol() {
        return stateCol;
    }

    public boolean isLoadControllable(final int rowID) {
        // With no controllable column, every row counts as controllable.
        final boolean control = (controllableCol == null) || SqlTools.sqlBool(getCell(rowID, controllableCol));
        final boolean permission = getAccess() == Access.rw || hasRealmPermission(rowID);
        return control && permission;
    }

    public LoadAction getExecuteState(final int rowID) {
        final String cell = getCell(rowID, executeCol);
        return LoadAction.FACTORY.fromEngineString(cell);
    }

    public LoadState getLoadState(final int rowID) {
        final String cell = getCell(rowID, stateCol);
        return LoadState.FACTORY.fromEngineString(cell);
    }

    public void fireLoadAction(final int rowID, final LoadAction loadAction) {
        // Writes the action's engine value into the row's execute cell.
        setCell(rowID, executeCol, loadAction.getEngineValue());
    }

    @NotNull
    @Override
    public CellDataType convertDataType(final int rowID, @NotNull final C colName, @NotNull final CellDataType rawDataType) {
        // The execute and state columns are reported as enum integers whatever their raw type.
        if (colName != executeCol && colName != stateCol) {
            return super.convertDataType(rowID, colName, rawDataType);
        } else {
            return CellDataType.enumIntegerType;
        }
    }

    /**
     * Without a realm column this returns true, so permission in isLoadControllable holds whatever
     * the facility access is.
     */
    private boolean hasRealmPermission(final int rowID) {
        if (realmCol == null) {
            return true;
        } else {
            final int realm = getIntCell(rowID, realmCol);
            return securitySchema.getLoadRealms().contains(realm);
        }
    }

    private Access getAccess() {
        return securitySchema.getFacilityAccess(tableName);
    }
}
