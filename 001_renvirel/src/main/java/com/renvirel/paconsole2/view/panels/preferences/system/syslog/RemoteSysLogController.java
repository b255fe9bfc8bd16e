/*
 * Drives the remote syslog preferences grid, turning each row of the remote syslogs table into one
 * editable property with a field per grid column. The constructor fetches the table from the
 * application model. configureImpl takes the sheet's first grid panel, defines its eight columns,
 * registers a hint for each column with the feedback area and installs SysLogQuery. The query
 * builds SysLogProperty objects for the sorted row ids, reading colModel, which configureImpl must
 * already have set. Each property checks host edits on active rows before deferring to the base
 * validation.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.syslog;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.RemoteSysLogsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Handle changes to the remote syslog preferences.  Many of these preferences are
 * saved immediately.
 */
@SuppressWarnings({"FieldCanBeLocal"})
public class RemoteSysLogController extends PropertySheetController
{
  private static final FormattingLogger log = Debug.getLog(RemoteSysLogController.class);

  private final RemoteSysLogsTable remoteSysLogsTable;
  private PropertyGridPanel pgp;
  // validateChanges compares host names with this Collator for the default locale, so equality
  // follows that locale's collation rules instead of String.equals.
  private final Collator collator = Collator.getInstance();
  private ColModel colModel;

  public RemoteSysLogController()
  {
    super(false);
    remoteSysLogsTable = (RemoteSysLogsTable) appController.getModel().get(TableName.remotesyslogs);
  }

  @Override
  protected void configureImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
  {
    pgp = propertySheet.getPGP(0);
    colModel = pgp.defineColumns(new SysLogColDefs());
    final RowModel rowModel = pgp.getRowModel();
    feedback.registerColumn(rowModel, STATUS, SYSLOG_STATUS_HINT);
    feedback.registerColumn(rowModel, REMOTE_SYSLOG_SEVERITY, REMOTE_SYSLOG_SEVERITY_HINT);
    feedback.registerColumn(rowModel, REMOTE_SYSLOG_HOST, REMOTE_SYSLOG_HOST_HINT);
    feedback.registerColumn(rowModel, REMOTE_SYSLOG_PORT, REMOTE_SYSLOG_PORT_HINT);
    feedback.registerColumn(rowModel, REMOTE_SYSLOG_FACILITY, REMOTE_SYSLOG_FACILITY_HINT);
    feedback.registerColumn(rowModel, APP_LOG_SUPPORTED, APP_LOG_SUPPORTED_HINT);
    feedback.registerColumn(rowModel, EVT_LOG_SUPPORTED, EVT_LOG_SUPPORTED_HINT);
    feedback.registerColumn(rowModel, DAT_LOG_SUPPORTED, DATA_LOG_SUPPORTED_HINT);
    addQuery(new SysLogQuery(this), pgp);
  }

  private static class SysLogColDefs extends GridColumnDefinitions
  {
    SysLogColDefs()
    {
      // Grid column order comes from these calls, not from the registration order in
      // configureImpl; the host column alone has 1.0 as its third argument, and the rest have 0.0.
      addColumn(STATUS, 1, 0.0);
      addColumn(REMOTE_SYSLOG_SEVERITY, 1, 0.0);
      addColumn(REMOTE_SYSLOG_PORT, 1, 0.0);
      addColumn(REMOTE_SYSLOG_FACILITY, 1, 0.0);
      addColumn(REMOTE_SYSLOG_HOST, 1, 1.0);
      addColumn(APP_LOG_SUPPORTED, 1, 0.0);
      addColumn(EVT_LOG_SUPPORTED, 1, 0.0);
      addColumn(DAT_LOG_SUPPORTED, 1, 0.0);
    }
  }

  private class SysLogQuery extends PropertiesQuery<RemoteSysLogsTable.Col, RemoteSysLogsTable>
  {
    SysLogQuery(RemoteSysLogController psc)
    {
      super(pgp, remoteSysLogsTable, psc);
    }

    @Override
    protected void createAndAddProperties(PropertyGroup<RemoteSysLogsTable.Col, RemoteSysLogsTable> group, int... sortedRowIds)
    {
      //for each selected row
      for (int rowID : sortedRowIds)
      {
        //one property per row, with one field per column
        SysLogProperty property = new SysLogProperty(group, rowID);
        group.addProperty(property, rowID);
        // Fields are added by walking colModel's column names, so they follow the column order set
        // in SysLogColDefs; a column name with no case below only logs a warning and gets no
        // field.
        for (InternationalMessage key : colModel.getColNames())
        {
          switch (key.i18nKey())
          {
            case STATUS:
              // Status is the only field given an explicit cell type, _rowStatusBoolean.
              property.addField(RemoteSysLogsTable.Col.rowstatus, CellDataType._rowStatusBoolean);
              break;

            case REMOTE_SYSLOG_SEVERITY:
              property.addField(RemoteSysLogsTable.Col.severity);
              break;

            case REMOTE_SYSLOG_HOST:
              property.addField(RemoteSysLogsTable.Col.host);
              break;

            case REMOTE_SYSLOG_PORT:
              property.addField(RemoteSysLogsTable.Col.port);
              break;

            case REMOTE_SYSLOG_FACILITY:
              property.addField(RemoteSysLogsTable.Col.facility);
              break;

            case APP_LOG_SUPPORTED:
              property.addField(RemoteSysLogsTable.Col.applogger);
              break;

            case EVT_LOG_SUPPORTED:
              property.addField(RemoteSysLogsTable.Col.eventlog);
              break;

            case DAT_LOG_SUPPORTED:
              property.addField(RemoteSysLogsTable.Col.datalog);
              break;

            default:
              log.warn(null, "Unsupported remotesyslog prefs case %s", key);
          }
        }

      }
      // Runs once, after all rows are built, and shows the empty message in the feedback area.
      getFeedback().showFeedback(EMPTY_STRING);
    }
  }

  private class SysLogProperty extends NDDProperty<RemoteSysLogsTable.Col, RemoteSysLogsTable>
  {
    SysLogProperty(@NotNull PropertyGroup<RemoteSysLogsTable.Col, RemoteSysLogsTable> group, int rowID)
    {
      super(group, rowID);
    }

    @Override
    public PropertyValidationError validateChanges()
    {
      // The row status is decoded from its engine string form; the host checks below apply only
      // when that status is active, and other rows go straight to the base validation.
      RowStatus rowStatus = RowStatus.FACTORY.fromEngineString(getCurrentValue(RemoteSysLogsTable.Col.rowstatus));
      if (rowStatus == RowStatus.active)
      {
        int fieldNumber = getFieldNumber(RemoteSysLogsTable.Col.host);
        final String newName = getCurrentValue(fieldNumber);
        final String oldName = getInitialValue(fieldNumber);
        // An active row's host may be filled in when it started empty but not changed once set:
        // old "alpha" to new "beta" fails here, while old "" to new "beta" passes on to the next
        // check.
        if ((!collator.equals(newName, oldName)) && !oldName.isEmpty())
          return new PropertyValidationError(CANNOT_MODIFY_ACTIVE_SYSLOG_HOST, fieldNumber);

        // An active row also needs a host: old "" left as "" fails here, and the error reuses the
        // host hint text.
        if (getCurrentValue(RemoteSysLogsTable.Col.host).isEmpty())
          return new PropertyValidationError(REMOTE_SYSLOG_HOST_HINT, fieldNumber);
      }

      return super.validateChanges();
    }
  }

}
