/*
 * Drives the application logging settings sheet: it defines the columns of the sheet's first
 * property grid and a query that fills each row with fields from the application log settings
 * table. In applet mode only the console severity column is defined; otherwise console, file,
 * local syslog severity and maximum size are. The column model chosen in configureSettingsGrid is
 * shared with SettingsQuery, which adds one field per defined column, and it is assigned before
 * the query is added.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.applog;

import com.renvirel.paconsole2.model.constants.RotationType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AppLogSettingsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.RotationActionsController;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

/**
 * Provide ActionHandler methods for the application logging settings property editor.
 */
public class AppLoggingController extends RotationActionsController
{
    private static final FormattingLogger log = Debug.getLog(AppLoggingController.class);

    private final AppLogSettingsTable appLogSettingsTable;
    /**
     * Null until configureSettingsGrid runs; SettingsQuery reads it to decide which fields each
     * row gets.
     */
    private ColModel colModel;

    {
        // Instance initializers run after the superclass constructor returns, so the inherited
        // appController is usable here.
        appLogSettingsTable = (AppLogSettingsTable) appController.getModel().get(TableName.applogsettings);
    }

    public AppLoggingController() {
        super(RotationType.application);
    }

    /**
     * Set up the settings grid columns and the query that fills them.
     * @param propertySheet main PropertySheet for application logging.
     * @param feedback receives the column hints.
     */
    @Override protected void configureSettingsGrid(AbstractPropertySheet propertySheet, Feedback feedback) {
        final PropertyGridPanel pgp = propertySheet.getPGP(0);

        // An applet gets only the console severity column; the other three columns are left out.
        if (appController.isApplet()) {
            colModel = pgp.defineColumns(
                i18n.CONSOLE_LOG_SEVERITY_LABEL);
        } else {
            colModel = pgp.defineColumns(
                i18n.CONSOLE_LOG_SEVERITY_LABEL,
                i18n.FILE_LOG_SEVERITY,
                i18n.LOCAL_SYSLOG_SEVERITY,
                i18n.MAXIMUM_SIZE);
        }

        final RowModel rowModel = pgp.getRowModel();
        // Hints are registered for all four columns even when only one of them is defined.
        feedback.registerColumn(rowModel, i18n.CONSOLE_LOG_SEVERITY_LABEL, i18n.CONSOLE_LOG_SEVERITY_HINT);
        feedback.registerColumn(rowModel, i18n.FILE_LOG_SEVERITY, i18n.FILE_LOG_SEVERITY_HINT);
        feedback.registerColumn(rowModel, i18n.LOCAL_SYSLOG_SEVERITY, i18n.LOCAL_SYSLOG_SEVERITY_HINT);
        feedback.registerColumn(rowModel, i18n.MAXIMUM_SIZE, i18n.MAXIMUM_SIZE_HINT);

        // The query receives this controller as its property sheet controller, alongside the same
        // grid panel.
        addQuery(new SettingsQuery(pgp, this), pgp);
    }


    /**
     * Non-static so it can read the enclosing table and the colModel chosen above.
     */
    private class SettingsQuery extends PropertiesQuery<AppLogSettingsTable.Col, AppLogSettingsTable>
    {
        SettingsQuery(final PropertyGridPanel pgp, final PropertySheetController psc) {
            super(pgp, appLogSettingsTable, psc);
        }

        @Override protected void createAndAddProperties(PropertyGroup<AppLogSettingsTable.Col, AppLogSettingsTable> group, int... sortedRowIds) {
            // One property per row id, in the sorted order given; an empty array adds none.
            for (int rowID : sortedRowIds) {
                final NDDProperty<AppLogSettingsTable.Col, AppLogSettingsTable> property = NDDProperty.get(group, rowID);
                group.addProperty(property, rowID);

                // Fields are added in column order, so each property's fields line up with the
                // grid columns; in applet mode each property gets only the console field.
                for (InternationalMessage key : colModel.getColNames()) {
                    switch (key.i18nKey()) {
                        case CONSOLE_LOG_SEVERITY_LABEL:
                            property.addField(AppLogSettingsTable.Col.console);
                            break;
                        case FILE_LOG_SEVERITY:
                            property.addField(AppLogSettingsTable.Col.file);
                            break;
                        case LOCAL_SYSLOG_SEVERITY:
                            property.addField(AppLogSettingsTable.Col.system);
                            break;
                        case MAXIMUM_SIZE:
                            property.addField(AppLogSettingsTable.Col.maxsize);
                            break;
                        default:
                            log.warn(null, "Unsupported AppLoggingPrefs case %s", key);
                    }
                }
            }
            group.getProperties();  // Force the properties to be built.
        }
    }

}
