package com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter;

import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.SchedulingViewListModel;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The list of scheduled tasks on the scheduling page: a read-only table over a
 * {@link SchedulingViewListModel} with the columns of {@link SchedulingPresenterConstants#columnNames}.
 * The presenter fills the rows; several rows may be selected for deletion.
 */
public class ScheduledTasksTable extends JTable implements SchedulingPresenterConstants {

   private final SchedulingViewListModel listModel;

   public ScheduledTasksTable() {
      // The model starts with the column names and no rows.
      listModel = new SchedulingViewListModel(new Vector<Object>(Arrays.asList(columnNames)), 0);
      setModel(listModel);
      setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      getTableHeader().setReorderingAllowed(false);
      // No taller than the view's 337-pixel table row holds with its header, so the page's
      // feedback and buttons stay on screen.
      setPreferredScrollableViewportSize(new Dimension(450, 310));
   }

   public SchedulingViewListModel getListModel() {
      return listModel;
   }
}
