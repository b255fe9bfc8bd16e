package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.controller.sql.RowAddCallback;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.text.Collator;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Mirrors a database table on the engine.
 *
 * @param <C> enum defining your present table's columns
 * @param <T> reference to your present type
 */
class TableModel<C extends Enum<C>, T extends EngineDataTable<C,T>> {
    private static final FormattingLogger log = Debug.getLog(TableModel.class);
    /**
     * Counts inserts sent to the engine whose new row ID has not been applied yet. It is
     * decremented under updateLock and followed by notifyAll, so threads waiting on updateLock can
     * check it again.
     */
    private final AtomicInteger pendingRowInsertions = new AtomicInteger();
    private final EngineDataTable<C,T> table;
    /**
     * Keyed by row ID. A locally committed row stays under its tentative ID until the engine
     * returns the real one. The map is not synchronized, and only some accessors check for the
     * event thread.
     */
    private final Map<Integer, Row<C>> rowsByRowID = GenericTypeFactory.newHM(1);
    private final AppController appController;
    private final SqlDriver driver;
    private final TableName tableName;
    /**
     * Uses the default locale. Incoming values that this collator counts as equal to the stored
     * value are treated as unchanged and are not written.
     */
    private final Collator collator = Collator.getInstance();
    private final Object updateLock = new Object();

    TableModel(AppController appController, EngineDataTable<C,T> table, SqlDriver driver) {
        this.appController = appController;
        this.table = table;
        this.driver = driver;

        tableName = table.getTableName();
    }

    boolean isEmpty() {
        return rowsByRowID.isEmpty();
    }

    void clear() {
        mustBeEventThread();
        rowsByRowID.clear();
    }

    Row<C> get(int rowID) {
        mustBeEventThread();
        return rowsByRowID.get(rowID);
    }

    boolean contains(int rowID) {
        return rowsByRowID.containsKey(rowID);
    }

    Row<C> getSubset(Set<C> colNames, int rowID) {
        Row<C> row = rowsByRowID.get(rowID);
        if (row == null) {
            return null;
        }
        return row.getSubset(colNames);
    }

    void put(Integer rowID, Row<C> row) {
        mustBeEventThread();
        rowsByRowID.put(rowID, row);
    }

    void removeOne(Integer rowID) {
        mustBeEventThread();
        rowsByRowID.remove(rowID);
    }

    @NotNull
    List<Integer> removeMultiple(Collection<Integer> rowIds) {
            // Returns only the IDs that were present, in input order. A duplicate ID in the input
            // is returned once, because the second remove finds nothing.
            List<Integer> actuallyRemoved = GenericTypeFactory.newLL();
            for (Integer rowID : rowIds) {
                if (rowsByRowID.remove(rowID) != null) {
                    actuallyRemoved.add(rowID);
                }
            }
            return actuallyRemoved;
    }

    Collection<Row<C>> values() {
        mustBeEventThread();
        return rowsByRowID.values();
    }

    Set<Integer> keySet() {
        mustBeEventThread();
        return rowsByRowID.keySet();
    }

    /**
     * Sends the indicated row to the engine.  Does not block until the SQL operation is complete.
     * When the new ID assigned by the engine is received, we delete the entry with the old ID
     * and insert one with the new ID.
     *
     * @param tentativeID id of the new record to write
     */
    void commitRow(final int tentativeID, @NotNull final AuxResponseHandler... commitListeners) {
        mustBeEventThread();
        // Without a driver nothing is sent, and the row stays under its tentative ID.
        if (driver != null) {
            final Row<C> row = rowsByRowID.get(tentativeID);
            if (row == null) {
                log.error(null, "Failed to find tentative row with id=%d in %s (%s)", tentativeID, tableName, rowsByRowID);
                return;
            }
            log.debug(null, "Committing row %s.%d", tableName, tentativeID);
            pendingRowInsertions.incrementAndGet();
            driver.sendInsertRequest(table, row, new RowAddCallback() {
                @Override
                public void setRowID(int newRowID) {
                    log.info(null, "Replacing table %s row %d with %d", tableName, tentativeID, newRowID);
                    // The row is re-filed under the engine's ID as a copy whose ID column holds
                    // newRowID. The listeners are told about the change only after the map is
                    // updated.
                    rowsByRowID.remove(tentativeID);
                    rowsByRowID.put(newRowID, row.duplicate(table.getIdCol(), newRowID));

                    for (AuxResponseHandler commitListener : commitListeners)
                        commitListener.acceptRowIdChange(tentativeID, newRowID);

                    // The counter drops only after the map has been re-keyed, so a woken waiter
                    // sees the row under its new ID.
                    appController.scheduleWork(new Runnable() {
                        @Override
                        public void run() {
                            // Wake threads waiting on updateLock
                            synchronized (updateLock) {
                                pendingRowInsertions.decrementAndGet();
                                updateLock.notifyAll();
                            }
                        }
                    });
                }
            }, commitListeners);
        } else {
            log.debug(null, "No connection");
        }
    }

    // == Notifications

    void acceptUpdateNotification(List<String> columnNames, List<String> data) {
        mustBeEventThread();
        updateOrInsert(columnNames, data, true);
    }

    void acceptInsertNotification(List<String> columnNames, List<String> data) {
        mustBeEventThread();
        updateOrInsert(columnNames, data, false);
    }

    int getSize() {
        return rowsByRowID.size();
    }

    // == Private

    /**
     * Updates the local instance of the table to reflect a change.
     *
     * @param rawColumnNames list of column names to be changed (I)
     * @param data caller's copy of the state of each of the columns being changed (I)
     */
    private void updateOrInsert(List<String> rawColumnNames, List<String> data, final boolean updateExpected) {
        List<C> typedNames;

        try {
            typedNames = table.convertNameStrings(rawColumnNames);
        } catch (IllegalArgumentException e) {
            log.error(null, "Column name conversion failed (%s), can't update %s", e, tableName);
            return;
        }
        assert typedNames.size() == rawColumnNames.size();

        if (typedNames.isEmpty())
            return;     // No columns to change?  Nothing to do.

        // Data is a flat list of rows, each repeating the column order. For example, 3 columns
        // with 6 values give rows at idx 0 and 3; 3 columns with 7 values are rejected whole.
        if (data.size() % typedNames.size() != 0) {
            log.error(null, "Data size should be a multiple of columnNames size (%s)(%s)", rawColumnNames, data);
            return;
        }

        for (int idx = 0; idx < data.size(); idx += rawColumnNames.size()) {
            // The ID-column check uses the same typedNames for every row, so it either fails on
            // the first row and nothing is applied, or it passes for all rows.
            if (! oneRow(data, updateExpected, typedNames, idx))
                break;
        }
    }

    private boolean oneRow(List<String> data, boolean updateExpected, List<C> typedNames, int idx) {
        C idCol = typedNames.get(0);
        if (idCol != table.getIdCol()) {
            log.error(null, "Expected ID column in notification, got %s", idCol);
            return false;
        }

        // A non-numeric ID throws NumberFormatException out of the notification handler.
        Integer rowID = Integer.valueOf(data.get(idx));
        if (rowsByRowID.containsKey(rowID)) {
            if (! updateExpected) {
                log.info(null, "%s received an insert for a row that I already have (rowID=%d)", tableName, rowID);
            }
            // An insert for a row that already exists is applied as an update.
            update(data, typedNames, rowID, idx);
        } else {
            // We don't have this row yet; decide between update and insert later on the event thread.
            doDelayedUpdateOrInsert(rowID, data, typedNames, updateExpected, idx);
        }
        return true;
    }

    /**
     * Updates or inserts the row later on the event thread, if the subscription is valid.
     *
     * @param rowID rowID to insert or update
     * @param data collected data list
     * @param typedNames collected name list
     * @param updateExpected true if we expect every row to exist already
     * @param idx data[idx] to typedNames[0] for everything
     */
    private void doDelayedUpdateOrInsert(final Integer rowID, final List<String> data, final List<C> typedNames,
                                         final boolean updateExpected, final int idx) {
        // While the subscription is not valid, notifications for unknown rows are dropped.
        if (table.isSubscriptionValid()) {     // == update or insert, can't determine which yet

            new EventThreadAction() {
                @Override
                protected void invokeImpl() {
                    // Checked again because the row may have been added between scheduling and
                    // running, for example by a commit callback storing its new ID.
                    if (rowsByRowID.containsKey(rowID)) {
                        // The row appeared in the meantime
                        update(data, typedNames, rowID, idx);   // update row
                    } else {                            // insert after delay
                        if (updateExpected) {
                            log.warn(null, "%s received an update for a row that I don't have (rowID=%d, I have %s, valid=%s)", tableName, rowID, rowsByRowID, table.isSubscriptionValid());
                        }
                        insert(data, typedNames, rowID, idx, updateExpected);
                    }
                }
            }.invoke();

        }
    }

    /**
     * Update an existing row.
     */
    private void update(List<String> data, List<C> columnNames, int rowID, int idx) {
        Row<C> row = rowsByRowID.get(rowID);

        assert row != null;
        assert columnNames.size() <= data.size();

        List<C> columnsThatActuallyChanged = GenericTypeFactory.newAL(columnNames.size());

        for (int colNumber = 0; colNumber < columnNames.size(); colNumber++) {
            C colName = columnNames.get(colNumber);
            String incomingDatum = table.normalizeIncoming(rowID, colName, data.get(idx + colNumber));
            String existingDatum = row.get(colName);

            // Only columns whose value differs are stored and reported, and no event fires when
            // nothing changed.
            if (! collator.equals(incomingDatum, existingDatum)) {
                columnsThatActuallyChanged.add(colName);
                row.put(colName, incomingDatum);
            }
        }

        if (! columnsThatActuallyChanged.isEmpty()) {
            table.fireEngineUpdateEvent(columnsThatActuallyChanged, rowID);
        }
    }

    /**
     * Insert a new row.
     */
    private void insert(List<String> data, List<C> columnNames, Integer rowID, int idx, boolean updateExpected) {
        assert columnNames.size() <= data.size();

        // The row is placed in the map before its cells are filled. The insert event fires only
        // after all columns are set.
        Row<C> row = new Row<C>(columnNames.size(), table.getIdCol(), rowID);
        rowsByRowID.put(rowID, row);

        for (int colNumber = 0; colNumber < columnNames.size(); colNumber++) {
            C colName = columnNames.get(colNumber);
            row.put(colName, table.normalizeIncoming(rowID, colName, data.get(idx + colNumber)));
        }

        // The second argument is true for a real insert and false when an update arrived for a
        // missing row.
        table.fireInsertEvent(rowID, ! updateExpected);
    }

    private void mustBeEventThread() {
        AppController.mustBeEventThread(getClass());
    }
}
