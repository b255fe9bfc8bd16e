/*
 * Narrows the enum choices offered for fields backed by the group's variables table to those
 * enabled for one device, unless all values are requested. Any other field falls back to the
 * inherited lookup through the field's table, column number and row ID.
 */
package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Specialized TableRowProperty class that overrides
 * {@link #getValueChoices(int, boolean)} so that, unless all values are
 * requested, only the enum values enabled for the given device ID are offered.
 */
public class VariablesTableProperty extends
        TableRowProperty<VariablesTable.Col, VariablesTable> {

    private final VariablesTable variablesTable;
    private final int deviceID;


    public VariablesTableProperty(@NotNull PropertyGroup<VariablesTable.Col, VariablesTable> group,
            int primaryRowID, int deviceID) {
        super(group, primaryRowID);
        // The device ID must be positive, but this is checked only when assertions are enabled.
        assert (deviceID > 0) : "VariablesTable properties require a valid deviceID";
        this.deviceID = deviceID;
        variablesTable = group.getTable();
    }


    @Override
    @Nullable
    public EnumFactory<?> getValueChoices(int fieldNumber, boolean all) {

        EngineDataTable<?, ?> table = getTable(fieldNumber);
        // A field whose table is not this variables table, or that has no table, skips device
        // filtering.
        if (variablesTable.equals(table)) {
            Integer tcn = getTableColNumber(fieldNumber);
            if (tcn != null) {
                Enum<?> colName = variablesTable.getColumnName(tcn);
                if (all) {
                    return variablesTable.getEnumValues(colName, getRowID(fieldNumber));
                }
                // The narrowed choices depend on both the device ID given at construction and the
                // field's own row ID.
                return variablesTable.getEnabledEnumValues(colName, deviceID,
                        getRowID(fieldNumber));
            }
        }
        return super.getValueChoices(fieldNumber, all);
    }

}
