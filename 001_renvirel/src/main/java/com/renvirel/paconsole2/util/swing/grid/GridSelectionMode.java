/*
 * Lists the selection modes a grid can use; RowModel clears its selection when the mode is set to
 * none.
 */
package com.renvirel.paconsole2.util.swing.grid;

public enum GridSelectionMode {
    none,
    singleSelection,
    singleInterval,
    multipleInterval
}
