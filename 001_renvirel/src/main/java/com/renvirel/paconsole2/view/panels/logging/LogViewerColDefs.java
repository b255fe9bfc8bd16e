/*
 * Column definitions for a log grid that also record, in the order added, which ColumnName each
 * column came from, so callers can list the columns or test for one. The base definitions receive
 * the column's key.
 */
package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;

import java.util.Collections;
import java.util.List;

public class LogViewerColDefs extends GridColumnDefinitions
{
    private final List<ColumnName> logColNames = GenericTypeFactory.newAL(ColumnName.values().length);

    public void addColumn(final ColumnName name, final int colspan, final double... xWeights)
    {
        addColumn(name.getKey(), colspan, xWeights);

        logColNames.add(name);
    }

    public List<ColumnName> getLogColNames() { return Collections.unmodifiableList(logColNames); }

    public boolean contains(final ColumnName colName) { return logColNames.contains(colName); }
}
