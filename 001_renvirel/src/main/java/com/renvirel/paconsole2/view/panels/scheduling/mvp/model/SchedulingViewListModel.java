/*
 * Table model for the scheduling list that makes every cell read-only and re-fires any table
 * change it hears to its own listeners.
 */
package com.renvirel.paconsole2.view.panels.scheduling.mvp.model;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SchedulingViewListModel extends DefaultTableModel implements TableModelListener{

	/**
	 * DefaultTableModel builds i rows of null cells under the given column names.
	 */
	public SchedulingViewListModel(Vector columnNames, int i) {
		super(columnNames, i);
	}

	@Override
	public void tableChanged(TableModelEvent evt) {
		fireTableChanged(evt);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
}
