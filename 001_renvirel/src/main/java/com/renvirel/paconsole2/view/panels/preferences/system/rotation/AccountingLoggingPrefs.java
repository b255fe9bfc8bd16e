/*
 * Builds the accounting-log rotation preferences sheet. The factory makes a new sheet on each
 * call. The constructor sets the heading, then attaches a controller fixed to the accounting
 * rotation type, which lists only rotation actions whose log column holds the accounting engine
 * value.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

public class AccountingLoggingPrefs extends RotationActionsSheet {

    public static TlPanelFactory<AccountingLoggingPrefs> getFactory() {
        return new TlPanelFactory<AccountingLoggingPrefs>() {
            @Override
            public AccountingLoggingPrefs createPanel() {
                return new AccountingLoggingPrefs();
            }
        };
    }

    AccountingLoggingPrefs() {
        setHeading(i18n.ACCOUNTINGLOGSPREFS);

        // Create the controller that services this property sheet.
        AccountingLoggingController controller = new AccountingLoggingController();
        controller.setPropertySheet(this);
    }

    private static class AccountingLoggingController extends RotationActionsController {
        AccountingLoggingController() {
            // Accounting makes the settings grid edit the accountings column, capped by
            // maxaccountingsrotation.
            super(RotationType.accounting);
        }
    }
}
