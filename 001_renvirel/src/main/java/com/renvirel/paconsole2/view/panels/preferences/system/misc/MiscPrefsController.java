/*
 * Controller that fills the miscellaneous sheet's grid, giving each system settings row three
 * columns. Auto-acknowledge comes from the system settings row itself, SSL use from row 1 of the
 * network settings table, and log format from row 1 of the rotation settings table. configureImpl
 * defines the columns, registers their hints and adds a MiscPrefsQuery, whose
 * createAndAddProperties builds a property per row and picks each column's source by its label.
 * Two filters read and write the fixed row 1 cells, taking the outgoing value from the property's
 * current value in their column.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.misc;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.NetworkSettingsTable;
import com.renvirel.paconsole2.model.edt.RotationSettingsTable;
import com.renvirel.paconsole2.model.edt.SystemSettingsTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

public class MiscPrefsController extends PropertySheetController {

    private static final FormattingLogger log = Debug.getLog(MiscPrefsController.class);

    private final SystemSettingsTable systemSettingsTable;
    private final NetworkSettingsTable networkSettingsTable;
    private final RotationSettingsTable rotationSettingsTable;
    private PropertyGridPanel pgp;
    private ColModel colModel;

    public MiscPrefsController() {

        super(false);
        // The three tables are looked up once here and cast to their concrete types, so the query
        // and filters all share these same instances.
        AppDataModel model = appController.getModel();

        this.systemSettingsTable = (SystemSettingsTable) model.get(TableName.systemsettings);
        this.networkSettingsTable = (NetworkSettingsTable) model.get(TableName.networksettings);
        this.rotationSettingsTable = (RotationSettingsTable) model.get(TableName.rotationsettings);

    }


    @Override
    protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback) {

        // pgp and colModel are set here and read later by the query and both filters, so
        // configureImpl must run before any of them is used.
        pgp = propertySheet.getPGP(0);

        // Column order is auto-acknowledge, SSL, log format; the filters find their column by
        // label through getColNumber, not by position.
        colModel = pgp.defineColumns(i18n.AUTO_ACK_LABEL, i18n.NLS_SSL, i18n.ROTATION_LOG_FORMAT);

        feedback.registerColumn(pgp.getRowModel(), i18n.AUTO_ACK_LABEL, i18n.AUTO_ACK_HINT);
        feedback.registerColumn(pgp.getRowModel(), i18n.NLS_SSL, i18n.SSL_HINT);
        feedback.registerColumn(pgp.getRowModel(), i18n.ROTATION_LOG_FORMAT, i18n.LOG_FORMAT_HINT);

        // The query is built only after pgp and colModel are set, because its constructor passes
        // pgp on and createAndAddProperties reads colModel.
        addQuery(new MiscPrefsQuery(this), pgp);

    }

    private class MiscPrefsQuery extends PropertiesQuery<SystemSettingsTable.Col, SystemSettingsTable> {
        MiscPrefsQuery(PropertySheetController psc) {
            // System settings is the primary table whose row ids drive the rows; the other two
            // tables are registered alongside it.
            super(pgp, systemSettingsTable, psc);
            addTable(networkSettingsTable);
            addTable(rotationSettingsTable);
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<SystemSettingsTable.Col, SystemSettingsTable> group,
                                              int... sortedRowIds) {

            // One property is made per sorted row id, and each gets one field for every defined
            // column.
            for (int rowID : sortedRowIds) {
                NDDProperty<SystemSettingsTable.Col, SystemSettingsTable> property = NDDProperty.get(group, rowID);
                group.addProperty(property, rowID);

                for (InternationalMessage key : colModel.getColNames()) {
                    // A column label outside the three cases is logged and skipped, leaving the
                    // property without a field for that column.
                    switch (key.i18nKey()) {
                        case AUTO_ACK_LABEL:
                            property.addField(SystemSettingsTable.Col.autoacknowledge);
                            break;
                        case NLS_SSL:
                            // Row 1 is fixed rather than rowID, so every property's SSL field
                            // points at the same network settings cell.
                            property.addField(networkSettingsTable, 1, NetworkSettingsTable.Col.usessl, new NetSetFilter(property));
                            break;
                        case ROTATION_LOG_FORMAT:
                            // The log format is typed as an enum string, and like SSL it always
                            // targets row 1 of its table.
                            property.addField(rotationSettingsTable, 1, RotationSettingsTable.Col.format, CellDataType.enumStringType, new RotationSetFilter(property));
                            break;
                        default:
                            log.warn(null, "Unsupported MiscPrefsController case %s", key);
                            break;
                    }
                }

            }

            // The web card message names all three columns, while the PC message names only
            // auto-acknowledge and SSL.
            if (appController.getNetworkModel().isWebCard()) {
                getFeedback().showFeedback(new Message(i18n.MISC_PREFS_INSTRUCTIONS_CARD, i18n.AUTO_ACK_LABEL, i18n.NLS_SSL, i18n.ROTATION_LOG_FORMAT));
            } else {
                getFeedback().showFeedback(new Message(i18n.MISC_PREFS_INSTRUCTIONS_PC, i18n.AUTO_ACK_LABEL, i18n.NLS_SSL));
            }
        }


        private class NetSetFilter extends Filter<NetworkSettingsTable.Col, NetworkSettingsTable> {

            private final NDDProperty<SystemSettingsTable.Col, SystemSettingsTable> property;

            NetSetFilter(NDDProperty<SystemSettingsTable.Col, SystemSettingsTable> property) {
                this.property = property;
            }

            @Override
            @NotNull public String getCurrentEngineValue() {
                // The current value is read straight from row 1 of the network settings table,
                // matching the row the field was bound to.
                return networkSettingsTable.getCell(1, NetworkSettingsTable.Col.usessl);
            }

            @Override
            @NotNull public String getOutgoingEngineValue(String rawValue) {
                // rawValue is ignored; the outgoing value is the property's current value in the
                // SSL column, found by label.
                return this.property.getCurrentValue(colModel.getColNumber(i18n.NLS_SSL));
            }

            @Override
            public boolean writeEngineValues(String outgoingEngineValue) {
                // The write always reports success, whatever value is given.
                networkSettingsTable.setCell(1, NetworkSettingsTable.Col.usessl, outgoingEngineValue);
                return true;
            }
        }

        private class RotationSetFilter extends Filter<RotationSettingsTable.Col,RotationSettingsTable> {

            private NDDProperty<SystemSettingsTable.Col, SystemSettingsTable> property;
            RotationSetFilter(NDDProperty<SystemSettingsTable.Col,SystemSettingsTable> property){
                this.property = property;
            }

            @Override
            @NotNull
            public String getCurrentEngineValue() {
                // Reads the format cell from row 1 of the rotation settings table, the same row
                // the field was added with.
                return rotationSettingsTable.getCell(1,RotationSettingsTable.Col.format);
            }

            @Override
            @NotNull
            public String getOutgoingEngineValue(String rawValue) {
                // As with SSL, rawValue is ignored and the log format column's current value is
                // sent instead.
                return property.getCurrentValue(colModel.getColNumber(i18n.ROTATION_LOG_FORMAT));
            }

            @Override
            public boolean writeEngineValues(String outgoingEngineValue) {
                // Writes row 1 and reports success in every case.
                rotationSettingsTable.setCell(1, RotationSettingsTable.Col.format,outgoingEngineValue);
                return true;

            }
        }
    }
}
