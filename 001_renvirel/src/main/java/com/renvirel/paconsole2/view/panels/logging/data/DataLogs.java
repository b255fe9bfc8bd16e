/*
 * Builds the data logs page. A factory hands out new instances, and each instance creates its own
 * DataLogsController, sets the localized heading and passes the controller to the base page.
 */
package com.renvirel.paconsole2.view.panels.logging.data;

import com.renvirel.paconsole2.model.edt.DataLogTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.panels.logging.LogViewerBase;

/**
 * Data logs page; constructs its {@link DataLogsController}.
 */
public class DataLogs extends LogViewerBase<DataLogTable.Col, DataLogTable>
{
  public static TlPanelFactory<DataLogs> getFactory()
  {
    return new TlPanelFactory<DataLogs>()
    {
      @Override
      public DataLogs createPanel()
      {
        return new DataLogs();
      }
    };
  }


  DataLogs()
  {
    initComponents();
  }


  private void initComponents()
  {
    // Each page gets a new controller, so no two pages share a controller's filter, log maintainer
    // or column definitions.
    final DataLogsController viewerController = new DataLogsController();
    setHeading(i18n.DATALOGS);

    setViewerController(viewerController);
  }
}
