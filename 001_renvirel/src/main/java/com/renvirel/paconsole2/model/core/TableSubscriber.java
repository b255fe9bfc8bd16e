/*
 * No-op base for table-change callbacks: new data, row update, add and delete; subclasses override
 * only the ones they need.
 */
package com.renvirel.paconsole2.model.core;

import java.util.Collection;
import java.util.Set;

public class TableSubscriber<C extends Enum<C>, T extends EngineDataTable<C,T>> {
    public void acceptNewTableData() {
    }

    public void acceptRowUpdate(Set<C> colNames, int rowID) {
    }

    public void acceptRowAdd(int rowID, boolean reset) {
    }

    public void acceptRowDelete(Collection<Integer> rowIDs) {
    }
}
