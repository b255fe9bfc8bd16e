/*
 * Builds the accounting logs page. A factory hands out new instances, and each instance creates
 * its own AccountingLogsController, sets the localized heading and passes the controller to the
 * base page.
 */
package com.renvirel.paconsole2.view.panels.logging.accounting;

import com.renvirel.paconsole2.model.edt.AccountingsTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.panels.logging.LogViewerBase;

public class AccountingLogs extends LogViewerBase<AccountingsTable.Col, AccountingsTable>
{
  public static TlPanelFactory<AccountingLogs> getFactory()
  {
    return new TlPanelFactory<AccountingLogs>()
    {
      @Override
      public AccountingLogs createPanel()
      {
        return new AccountingLogs();
      }
    };
  }


  AccountingLogs()
  {
    initComponents();
  }


  private void initComponents()
  {
    // Each page gets a new controller, so no two pages share a controller's filter, log maintainer
    // or column definitions.
    final AccountingLogsController viewerController = new AccountingLogsController();
    setHeading(i18n.ACCOUNTINGLOGS);
    setViewerController(viewerController);
  }
}
