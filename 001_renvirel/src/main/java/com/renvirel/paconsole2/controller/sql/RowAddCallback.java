package com.renvirel.paconsole2.controller.sql;

/**
 * Used to get the newly assigned row ID when a new row
 * is added to a table.
 */
public interface RowAddCallback {
    /**
     * Receives the first datum of a success response, parsed as an int.
     */
    void setRowID(int newId);
}
