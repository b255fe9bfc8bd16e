/*
 * Builds the data-log rotation preferences sheet. The factory makes a new sheet on each call. The
 * constructor sets the heading, then attaches a controller fixed to the data rotation type, which
 * lists only rotation actions whose log column holds the data engine value.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

public class DataLoggingPrefs extends RotationActionsSheet {

    public static TlPanelFactory<DataLoggingPrefs> getFactory() {
        return new TlPanelFactory<DataLoggingPrefs>() {
            @Override
            public DataLoggingPrefs createPanel() {
                return new DataLoggingPrefs();
            }
        };
    }

    DataLoggingPrefs() {
        setHeading(i18n.DATALOGGINGPREFERENCES);

        // Create the controller that services this property sheet.
        DataLoggingController controller = new DataLoggingController();
        controller.setPropertySheet(this);
    }

    private static class DataLoggingController extends RotationActionsController {
        DataLoggingController() {
            // Data makes the settings grid edit the datalog column, capped by maxdatalogrotation.
            super(RotationType.data);
        }
    }
}
