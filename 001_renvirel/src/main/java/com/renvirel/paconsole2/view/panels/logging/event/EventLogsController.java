/*
 * Supplies the event-log details to the shared log viewer controller: the table name, a capacity
 * read from the rotation settings, the column set, and a query that turns sorted row ids into
 * properties with one field per column. The column definitions set both the order of the fields
 * and which switch branch runs, so any ColumnName added there needs a matching case in
 * createAndAddProperties. Device id cells get a filter that shows a device label and whose write
 * always returns false.
 */
package com.renvirel.paconsole2.view.panels.logging.event;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.EventLogTable;
import com.renvirel.paconsole2.model.edt.RotationSettingsTable;
import com.renvirel.paconsole2.model.property.Filter;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.panels.logging.ColumnName;
import com.renvirel.paconsole2.view.panels.logging.LogViewerColDefs;
import com.renvirel.paconsole2.view.panels.logging.LogViewerController;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("JavaDoc")
public class EventLogsController
        extends LogViewerController<EventLogTable.Col, EventLogTable>
{
    private final static FormattingLogger log = Debug.getLog(EventLogsController.class);

    protected EventLogsController() {
        super(TableName.eventlog);
    }

    @Override
    protected int getMaxCapacity(RotationSettingsTable rotationSettingsTable) {
        // The capacity is the int in row 1 of the rotation settings table's eventlog column.
        return rotationSettingsTable.getIntCell(1, RotationSettingsTable.Col.eventlog);
    }

    @Override
    protected LogViewerColDefs createColDefs() {
        return new EventLogsColDefs();
    }

    @Override
    protected LogViewerController<EventLogTable.Col, EventLogTable>.LogViewerQuery createQuery(PropertyGridPanel pgp, EventLogTable primaryTable) {
        return new EventLogsQuery(pgp, primaryTable, this);
    }

    //=========================================================================================================

    private static class EventLogsColDefs
            extends LogViewerColDefs
    {
        /**
         * Columns are added in display order. The debug row-number column comes first, and only
         * when the JVM system property show.debug.columns is exactly "true", as Boolean.getBoolean
         * requires.
         */
        EventLogsColDefs() {
            if (Boolean.getBoolean("show.debug.columns")){
                addColumn(ColumnName.rowNumber, 1, 0.0);
            }
            addColumn(ColumnName.eventDateTime, 1, 0.0);
            addColumn(ColumnName.logObjectType, 1, 0.0);
            addColumn(ColumnName.eventDeviceID, 1, 0.0);
            addColumn(ColumnName.eventCategory, 1, 0.0);
            // Only the description column has weight 1.0, so it takes any extra width and the
            // others keep 0.0.
            addColumn(ColumnName.evDescription,  1,  1.0);
        }
    }

    //=========================================================================================================
    private class EventLogsQuery
            extends LogViewerController<EventLogTable.Col, EventLogTable>.LogViewerQuery
    {
        EventLogsQuery(PropertyGridPanel pgp, EventLogTable primaryTable, PropertySheetController psc) {
            super(pgp, primaryTable, psc);
        }

        @Override
        protected void createAndAddProperties(PropertyGroup<EventLogTable.Col, EventLogTable> group, int... sortedRowIds) {
            // Create and populate properties for log view
            for (int i = sortedRowIds.length - 1; i > -1; i--) {
                int rowID = sortedRowIds[i];

                EventLogsProperty property = new EventLogsProperty(group, rowID);
                EventLogTable eventLogTable = group.getTable();

                group.addProperty(property, rowID);
                // Fields follow the column definitions in order. A column name with no case below
                // is only logged and adds no field to the property.
                for(ColumnName colName : logViewerColDefs.getLogColNames()){
                    switch(colName){
                        case rowNumber:{
                            // The row-number column is built from the id column with the
                            // _rowNumber cell data type.
                            property.addField(EventLogTable.Col.id, CellDataType._rowNumber);
                            break;}
                        case eventDateTime:{
                            property.addField(EventLogTable.Col.datetime);
                            break;}
                        case logObjectType:{
                            property.addField(EventLogTable.Col.type);
                            break;}
                        case eventDeviceID:{
                            // Each row gets its own filter holding the table and the row id, so
                            // the device cell can be looked up for that row alone.
                            property.addField(EventLogTable.Col.deviceid, new DeviceIdFilter(eventLogTable, rowID));
                            break;}
                        case eventCategory:{
                            property.addField(EventLogTable.Col.category);
                            break;}
                        case evDescription:{
                            property.addField(EventLogTable.Col.description);
                            break;}
                        default: {
                            log.warn(null, "Unsupported EventLogsController colName %s", colName);
                        }
                    }
                }
            }
            // The count shown is the number of ids passed in, whether or not every column had a
            // case.
            getFeedback().showResultCount(sortedRowIds.length);
        }
        private class EventLogsProperty
                extends LogViewerProperty<EventLogTable.Col, EventLogTable>
        {
            EventLogsProperty(PropertyGroup<EventLogTable.Col, EventLogTable> group, int rowID) {
                super(group, rowID);
            }
        }
    }
    //======================================================================================================================
    private class DeviceIdFilter
            extends Filter<EventLogTable.Col, EventLogTable>
    {
        private final EventLogTable eventLogTable;
        private final Integer rowID;

        DeviceIdFilter(EventLogTable eventLogTable, Integer rowID) {
            this.eventLogTable = eventLogTable;
            this.rowID = rowID;
        }

        @Override
        public @NotNull String getCurrentEngineValue() {
            try {
                return eventLogTable.getDeviceLabel(rowID, devicesTable);
            } catch(NumberFormatException e) {
                log.unexpectedWarn(e);
                return i18n.UNKNOWN.getUserString();
            }
        }

        @Override
        public @NotNull String getOutgoingEngineValue(String rawValue) {
            // Outgoing values pass through unchanged.
            return rawValue;
        }

        @Override
        public boolean writeEngineValues(String outgoingEngineValue) {
            return false;
        }
    }
    //=========================================================================================================

    private class DateTimeFilter
            extends Filter<EventLogTable.Col, EventLogTable>
    {
        private final EventLogTable eventLogTable;
        private final Integer rowID;

        public DateTimeFilter(EventLogTable eventLogTable, Integer rowID) {
            this.eventLogTable = eventLogTable;
            this.rowID = rowID;
        }

        @Override
        public @NotNull String getCurrentEngineValue() {
            // Returns the row's device label in the same way as DeviceIdFilter, but without
            // catching NumberFormatException.
            return eventLogTable.getDeviceLabel(rowID, devicesTable);
        }

        @Override
        public @NotNull String getOutgoingEngineValue(String rawValue) {
            return rawValue;
        }

        @Override
        public boolean writeEngineValues(String outgoingEngineValue) {
            return false;
        }
    }
}
