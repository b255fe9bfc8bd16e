/*
 * Supplies the data-log parts that the base log controller asks for: the capacity from the
 * rotation settings, the column definitions and the query that fills the grid. createColDefs runs
 * before createQuery in the base configureImpl. The query reads the logViewerColDefs field that
 * call sets to decide which table columns become fields of each read-only row. The device id
 * column goes through a DeviceIdFilter, which reads the devicesTable field. The base
 * LogViewerQuery constructor assigns that field, so it is set before any filter built in
 * createAndAddProperties asks for a label.
 */
package com.renvirel.paconsole2.view.panels.logging.data;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DataLogTable;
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

/**
 * Controller of the data logs page.
 * For the database table and table Col enum, see {@link DataLogTable}.
 */
public class DataLogsController extends LogViewerController<DataLogTable.Col, DataLogTable>
{
  private static final FormattingLogger log = Debug.getLog(DataLogsController.class);

  protected DataLogsController()
  {
    super(TableName.datalog);
  }


  @Override
  protected int getMaxCapacity(final RotationSettingsTable rotationSettingsTable)
  {
    // Reads the data log capacity from row 1 of the rotation settings. If the value is zero or
    // negative, the base onGridPopulated logs a warning and uses 4096 instead.
    return rotationSettingsTable.getIntCell(1, RotationSettingsTable.Col.datalog);
  }


  @Override
  protected LogViewerColDefs createColDefs()
  {
    return new DataLogsColDefs();
  }


  @Override
  protected LogViewerController<DataLogTable.Col, DataLogTable>.LogViewerQuery createQuery(final PropertyGridPanel pgp, final DataLogTable primaryTable)
  {
    // Unlike the accounting page, no horizontal scrollbar is turned on here.
    return new DataLogsQuery(pgp, primaryTable, this);
  }

  

  /**
   * Columns of the data logs page; the row number column is shown only with the system property "show.debug.columns".
   */
  private static class DataLogsColDefs extends LogViewerColDefs
  {
    DataLogsColDefs()
    {
      // Boolean.getBoolean is true only when the system property exists and equals "true",
      // ignoring case.
      if (Boolean.getBoolean("show.debug.columns"))
      {
        addColumn(ColumnName.rowNumber, 1, 0.0);
      }
      addColumn(ColumnName.eventDateTime, 1, 0.0);
      addColumn(ColumnName.logObjectType, 1, 0.0);
      addColumn(ColumnName.eventDeviceID, 1, 0.0);
      addColumn(ColumnName.variableLabel, 1, 0.0);
      addColumn(ColumnName.variableValue, 1, 1.0);
    }
  };


  private class DataLogsQuery extends LogViewerController<DataLogTable.Col, DataLogTable>.LogViewerQuery
  {
    DataLogsQuery(final PropertyGridPanel pgp, final DataLogTable primaryTable, final PropertySheetController psp)
    {
      super(pgp, primaryTable, psp);
    }


    @Override
    protected void createAndAddProperties(final PropertyGroup<DataLogTable.Col, DataLogTable> group, final int... sortedRowIds)
    {
      // The sorted row IDs are added from the last to the first.
      for (int i = sortedRowIds.length-1; i > -1 ; --i)
      {
        // Counting i down from length-1 to 0 reverses the sorted order. For sortedRowIds {4, 9,
        // 2}, rows 2, 9 and 4 are added in that order.
        final int rowID = sortedRowIds[i];
        final DataLogsProperty property = new DataLogsProperty(group, rowID);
        group.addProperty(property, rowID);
        // Each column name in the col defs maps to one data log column. The rowNumber case is
        // reached only when the debug property added that column.
        for (final ColumnName colName : logViewerColDefs.getLogColNames())
        {
          switch (colName)
          {
          case rowNumber:
            // The id column is added with the _rowNumber cell type instead of its own type.
            property.addField(DataLogTable.Col.id, CellDataType._rowNumber);
            break;
          case eventDateTime:
            property.addField(DataLogTable.Col.datetime);
            break;
          case logObjectType:
            property.addField(DataLogTable.Col.type);
            break;
          case eventDeviceID:
            // A new filter is made for each row and holds that row's ID, so the cell gets the
            // label found for this row's device rather than the stored id.
            property.addField(DataLogTable.Col.deviceid, new DeviceIdFilter(group.getTable(), rowID));
            break;
          case variableLabel:
            property.addField(DataLogTable.Col.label);
            break;
          case variableValue:
            property.addField(DataLogTable.Col.value);
            break;
          default:
            // A column name with no data log mapping is logged and skipped; the row keeps its
            // other fields.
            log.warn(null, "Unsupported DataLogsController colName %s", colName);
          }
        }
      }
      // Reports how many row IDs were passed in, which is zero for an empty array.
      getFeedback().showResultCount(sortedRowIds.length);
    }// protected void createAndAddProperties(final PropertyGroup<DataLogTable.Col, DataLogTable> group, final int... sortedRowIds)


    /**
     * Gets its read-only and never-disabled behaviour from the base LogViewerProperty, so it
     * declares nothing beyond the constructor.
     */
    private class DataLogsProperty extends LogViewerController<DataLogTable.Col, DataLogTable>.LogViewerProperty<DataLogTable.Col, DataLogTable>
    {

      DataLogsProperty(final PropertyGroup<DataLogTable.Col, DataLogTable> group, final int rowID)
      {
        super(group, rowID);
      }
    } // class DataLogsProperty


  } // class DataLogsQuery extends LogViewerController.LogViewerQuery


  /**
   * Shows the label of the device referred to by the row's device id; outgoing values are returned unchanged and nothing is written.
   */
  private class DeviceIdFilter extends Filter<DataLogTable.Col, DataLogTable>
  {
    /**
     * The table the row belongs to, taken from the property group when the field is added.
     */
    private final DataLogTable dataLogTable;
    /**
     * Row whose device id is looked up each time the value is read.
     */
    private final int rowID;
    DeviceIdFilter(final DataLogTable dataLogTable, final int rowID)
    {
      this.dataLogTable = dataLogTable;
      this.rowID = rowID;
    }

    @Override
    @NotNull
    public String getCurrentEngineValue()
    {
      try
      {
        // Resolves the label from this row's device id using the outer controller's devicesTable.
        return dataLogTable.getDeviceLabel(rowID, devicesTable);
      }
      catch (NumberFormatException e)
      {
        // A NumberFormatException from the lookup is logged, and the cell shows the localized
        // unknown text instead of failing.
        log.unexpectedWarn(e);
        return i18n.UNKNOWN.getUserString();
      }
    }


    /**
     * @return {@code rawValue}
     */
    @Override
    @NotNull
    public String getOutgoingEngineValue(final String rawValue)
    {
      // The value passes through unchanged because this column never writes to the engine.
      return rawValue;
    }


    /**
     * Always returns false without touching any table, because the column is read-only.
     */
    @Override
    public boolean writeEngineValues(String outgoingEngineValue)
    {
      // Read-only column, nothing is written.
      return false;
    }
  }// private class DeviceIdFilter extends Filter<DataLogTable.Col, DataLogTable>
}// class DataLogsController
