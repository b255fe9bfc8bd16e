package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DDTable;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.RotationSettingsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

/**
 * Log page controller base class.
 *
 * @param <C> The column enum for the temporally-sorted log table
 * @param <T> The log table
 */
public abstract class LogViewerController<C extends Enum<C>, T extends EngineDataTable<C,T>> extends PropertySheetController
{
  /**
   * Field initializers run after super(false) returns, so appController must already be set by the
   * superclass constructor. The constructor body below then reads appDataModel.
   */
  private static final FormattingLogger log = Debug.getLog(LogViewerController.class);
  private final RotationSettingsTable rotationSettingsTable;
  private final AppDataModel appDataModel = appController.getModel();
  private final T primaryTable;
  private LogMaintainer logMaintainer;
  private LogViewerFilter filter;
  private ColModel colModel;
  private PropertyGridPanel pgp;

  // Can't be final, because it is only created in configureImpl
  protected LogViewerColDefs logViewerColDefs;
  protected DevicesTable devicesTable;


  /**
   * Looks up the primary log table by name and the rotation settings table, which holds the
   * per-log capacities.
   */
  protected LogViewerController(@NotNull final TableName primaryTableName)
  {
    super(false);
    this.rotationSettingsTable = (RotationSettingsTable)appDataModel.get(TableName.rotationsettings);
    this.primaryTable = appDataModel.get(primaryTableName);
  }


  /**
   * Creates the LogMaintainer for the primary table and tries to fire the queries.
   */
  public void createLogMaintainer(@NotNull AppController appController, @NotNull final StylableButton refreshLogButton, @NotNull final StylableButton clearLogButton)
  {
    logMaintainer = new LogMaintainer(appController, this, primaryTable, refreshLogButton, clearLogButton);
    // createLogMaintainer and setFilter may be called in either order. configureImpl does nothing
    // until both are set, so each of them retries the queries.
    tryToFireQueries(false, "LogViewerController.createLogMaintainer");
  }


  /**
   * Sets the filter and tries to fire the queries.
   */
  public void setFilter(LogViewerFilter filter)
  {
    this.filter = filter;
    tryToFireQueries(false, "LogViewerController.setFilter");
  }


  @Override
  protected final void unhookControllerImpl()
  {
    // Requires createLogMaintainer to have run first; otherwise logMaintainer is still null here.
    logMaintainer.stop();
  }


  @Override
  protected void configureImpl(@NotNull final AbstractPropertySheet propertySheet, @NotNull final Feedback feedback)
  {
    if (filter == null
     || logMaintainer == null)
    {
      // Then there's nothing we can do here yet.  See #createLogMaintainer and #setFilter.
    }
    else
    {
      // As just the Log* pages extend this controller, we expect there to ever be only one PGP, so we take the first one.
      pgp = getPropertySheet().getPGP(0);
      // Must be assigned before createQuery, because the subclasses' createAndAddProperties read
      // logViewerColDefs to decide which fields to add.
      logViewerColDefs = createColDefs();
      colModel = pgp.defineColumns(logViewerColDefs);

      final RowModel rowModel = pgp.getRowModel();
      final PropertiesQuery<?,?> query = createQuery(pgp, primaryTable);
      addQuery(query, pgp);
      // Every ColumnName is registered, not just the ones in logViewerColDefs.
      for (final ColumnName columnName : ColumnName.values())
      {
        feedback.registerColumn(rowModel, columnName.getKey(), columnName.getEventHint());
      }

      // configureImpl can run again after the maintainer is started, so it is started only once.
      if (!logMaintainer.isRunning())
      {
        logMaintainer.start();
      }
    }
  }

  /**
   * A result of zero or less is replaced by a fall-back of 4096 in onGridPopulated.
   */
  protected abstract int getMaxCapacity(RotationSettingsTable rotationSettingsTable);

  protected abstract LogViewerColDefs createColDefs();

  protected abstract LogViewerController<C, T>.LogViewerQuery createQuery(PropertyGridPanel pgp, T primaryTable);

  /**
   * Hides the grid and filter while waiting and shows them again when show is false. The waiting
   * feedback is not cleared here. Needs configureImpl to have set pgp, and setFilter to have set
   * filter.
   */
  void showWaitingForEngineData(boolean show)
  {
    if (show)
    {
      getFeedback().showFeedback(i18n.WAITING_FOR_ENGINE_DATA);
    }
    pgp.setVisible(!show);
    filter.setVisible(!show);
  }

  /**
   * Base query of the log pages, see
   * {@link com.renvirel.paconsole2.view.panels.logging.data.DataLogsController.DataLogsQuery} and
   * {@link com.renvirel.paconsole2.view.panels.logging.accounting.AccountingLogsController.AccountingLogsQuery}.
   */
  public abstract class LogViewerQuery extends PropertiesQuery<C,T>
  {
    protected LogViewerQuery(final PropertyGridPanel pgp, final T table, final PropertySheetController psc)
    {
      super(pgp, table, psc);
      // Assigns the outer controller's devicesTable each time a query is built; the data logs
      // DeviceIdFilter reads it.
      devicesTable = (DevicesTable)appDataModel.get(TableName.devices);

      addTable(devicesTable);
      addTable(rotationSettingsTable);
    }

    @Override
    protected final void queryWillFire()
    {
      // The filter is hidden while a query runs. onGridPopulated passes it the new grid state
      // afterwards.
      if (filter.isVisible())
      {
        filter.setVisible(false);
      }
    }


    @Override
    protected final void onGridPopulated()
    {
      int eventCapacity = getMaxCapacity(rotationSettingsTable);
      // Non-positive capacities fall back to 4096. For example, 0 from the rotation settings still
      // lets the filter initialize.
      if (eventCapacity <= 0)
      {
        log.warn(null, "Bad eventCapacity (%d) returned from %s, using fall-back", eventCapacity, Misc.getSimpleClassName(LogViewerController.this));
        eventCapacity = 4096;
      }
      // this.group is the property group of this query, which was just populated.
      filter.initialize(eventCapacity, pgp, colModel, logViewerColDefs, this.group);
      getFeedback().showFeedback(i18n.formatMsg(i18n.LOG_VIEWER_BUTTONS_HELP, i18n.REFRESH_LOG, i18n.ROTATE_LOG));
    }
  }


  /**
   * Read-only property for the rows of a log table.
   *
   * @param <C> the column enum of the table
   * @param <T> the DDTable class having that nested enum
   */
  public class  LogViewerProperty<C extends Enum<C>, T extends DDTable<C,T>>  extends DDProperty<C,T>
  {
    /**
     * Properties are read-only: isUserEditableEx and isDisabled both always return false.
     */
    protected LogViewerProperty(final PropertyGroup<C,T> group, final int rowID)
    {
      super(group, rowID);
    }


    /**
     * @param fieldNumber
     * @return always false, as all LogViewerProperties are read-only
     */
    @Override
    protected boolean isUserEditableEx(final int fieldNumber)
    {
      return false;
    }


    @Override
    public boolean isDisabled(final int fieldNumber)
    {
      return false;
    }

  }
}
