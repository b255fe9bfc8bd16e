/*
 * Application logging preferences sheet: it sets its headings, links a new AppLoggingController to
 * itself as that controller's property sheet, and uses save/cancel buttons. The factory creates a
 * new sheet on each call.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.applog;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.RotationActionsSheet;

public class AppLoggingPrefs extends RotationActionsSheet
{
    public static TlPanelFactory<AppLoggingPrefs> getFactory() {
        return new TlPanelFactory<AppLoggingPrefs>() {
            @Override public AppLoggingPrefs createPanel() {
                return new AppLoggingPrefs();
            }
        };
    }

    AppLoggingPrefs() {
        setHeading(i18n.APPLOGGINGPREFERENCES);
        setSubHeading(i18n.IMMEDIATE);

        // The controller is not kept in a field here; setPropertySheet is the only link made.
        new AppLoggingController().setPropertySheet(this);

        setButtonPanelType(ButtonPanelType.savecancel);
    }
}
