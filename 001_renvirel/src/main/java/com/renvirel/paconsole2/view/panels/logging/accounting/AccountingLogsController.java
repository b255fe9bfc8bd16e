/*
 * Supplies the accounting-specific parts that the base log controller asks for: the event capacity
 * from the rotation settings, the column definitions and the query that fills the grid. In the
 * base configureImpl, createColDefs runs before createQuery. The query's createAndAddProperties
 * reads the logViewerColDefs field set by that call, so the columns defined in
 * AccountingLogsColDefs decide which fields each row gets. Rows are added in reverse of their
 * sorted order as read-only properties, and the row count is then reported to the feedback area.
 */
package com.renvirel.paconsole2.view.panels.logging.accounting;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.AccountingsTable;
import com.renvirel.paconsole2.model.edt.RotationSettingsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.panels.logging.ColumnName;
import com.renvirel.paconsole2.view.panels.logging.LogViewerColDefs;
import com.renvirel.paconsole2.view.panels.logging.LogViewerController;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

public class AccountingLogsController extends LogViewerController<AccountingsTable.Col, AccountingsTable>
{
  private static final FormattingLogger log = Debug.getLog(AccountingLogsController.class);


  protected AccountingLogsController()
  {
    super(TableName.accountings);
  }


  @Override
  protected int getMaxCapacity(final RotationSettingsTable rotationSettingsTable)
  {
    // Reads the accounting capacity from row 1 of the rotation settings. If the value is zero or
    // negative, the base onGridPopulated logs a warning and uses 4096 instead.
    return rotationSettingsTable.getIntCell(1, RotationSettingsTable.Col.accountings);
  }
  
  @Override
  protected LogViewerColDefs createColDefs()
  {
    return new AccountingLogsColDefs();
  }


  @Override
  protected LogViewerController<AccountingsTable.Col, AccountingsTable>.LogViewerQuery createQuery(final PropertyGridPanel pgp, final AccountingsTable primaryTable)
  {
    // Turned on before the query is built. The data logs controller makes no such call.
    pgp.setHorizontalScrollbarEnabled(true);
    return new AccountingLogsQuery(pgp, primaryTable, this);
  }


  /**
   * Columns of the accounting logs page; the row number column is shown only with the system property "show.debug.columns".
   */
  private static class AccountingLogsColDefs extends LogViewerColDefs
  {
    AccountingLogsColDefs()
    {
      // Boolean.getBoolean is true only when the system property exists and equals "true",
      // ignoring case; for example, start the program with -Dshow.debug.columns=true.
      if (Boolean.getBoolean("show.debug.columns"))
      {
        addColumn(ColumnName.rowNumber, 1, 0.0);
      }
      addColumn(ColumnName.eventDateTime, 1, 0.0);
      addColumn(ColumnName.acctEvtOrigin, 1, 0.0);
      addColumn(ColumnName.acctEventUser, 1, 0.0);
      addColumn(ColumnName.entrySrcEvent, 1, 1.0);
    }
  };


  private class AccountingLogsQuery extends LogViewerController<AccountingsTable.Col, AccountingsTable>.LogViewerQuery
  {
    AccountingLogsQuery(final PropertyGridPanel pgp, final AccountingsTable primaryTable, final PropertySheetController psc)
    {
      super(pgp, primaryTable, psc);
    }


    @Override
    protected void createAndAddProperties(final PropertyGroup<AccountingsTable.Col, AccountingsTable> group, final int... sortedRowIds)
    {
      // The sorted row IDs are added from the last to the first.
      for (int i = sortedRowIds.length-1; i > -1 ; --i)
      {
        // Counting i down from length-1 to 0 reverses the sorted order. For sortedRowIds {4, 9,
        // 2}, properties are added for row 2, then 9, then 4.
        final int rowID = sortedRowIds[i];
        final AccountingLogsProperty property = new AccountingLogsProperty(group, rowID);
        group.addProperty(property, rowID);
        // Each column name in the col defs maps to one accounting table column. The rowNumber case
        // is reached only when the debug property added that column.
        for (final ColumnName colName : logViewerColDefs.getLogColNames())
        {
          switch (colName)
          {
          case rowNumber:
            // The id column is added with the _rowNumber cell type instead of its own type.
            property.addField(AccountingsTable.Col.id, CellDataType._rowNumber);
            break;
          case eventDateTime:
            property.addField(AccountingsTable.Col.time);
            break;
          case acctEvtOrigin:
            property.addField(AccountingsTable.Col.origin);
            break;
          case acctEventUser:
            property.addField(AccountingsTable.Col.user);
            break;
          case entrySrcEvent:
            property.addField(AccountingsTable.Col.event);
            break;
          default:
            // A column name with no accounting mapping is logged and skipped; the row keeps the
            // rest of its fields.
            log.warn(null, "Unsupported AccountingLogsController colName %s", colName);
          }

        }
      }
      // Reports how many row IDs were passed in, which is zero for an empty array.
      getFeedback().showResultCount(sortedRowIds.length);
    }

    /**
     * Extends NDDProperty rather than the base LogViewerProperty, so it declares the read-only
     * overrides again here.
     */
    private class AccountingLogsProperty extends NDDProperty<AccountingsTable.Col, AccountingsTable>
    {

      AccountingLogsProperty(final PropertyGroup<AccountingsTable.Col, AccountingsTable> group, final int rowID)
      {
        super(group, rowID);
      }

      /**
       * @param fieldNumber
       * @return always false, as all accounting log properties are read-only
       */
      @Override
      protected boolean isUserEditableEx(final int fieldNumber)
      {
        return false;
      }

      @Override
      public boolean isDisabled(final int fieldNumber)
      {
        // Never disabled, so rows are shown normally even though no field can be edited.
        return false;
      }
    }
  } // class AccountingLogsQuery
}
