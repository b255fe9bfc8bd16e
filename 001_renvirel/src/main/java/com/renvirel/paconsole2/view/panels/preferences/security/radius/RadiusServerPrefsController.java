/*
 * Drives the RADIUS server grid: configureImpl gets the sheet's first grid, defines six columns
 * with hints, and registers a query that builds one RadiusProperty per host-table row. The query's
 * callback stores the PropertyGroup that the removal and selection handlers later look up by row
 * number. Selecting a row enables the minus button only when that row has a property. Removing a
 * row never deletes it: the row's fields are reset to blank, zero or not-in-service values and the
 * button is disabled until another row is selected.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.radius;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.RadiusHostsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectListener;
import com.renvirel.paconsole2.util.swing.grid.GridCellSelectionEvent;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RadiusServerPrefsController extends PropertySheetController implements GridCellSelectListener {

  private static final FormattingLogger log = Debug.getLog(RadiusServerPrefsController.class);
  /**
   * Fetched from the application model when the controller is constructed, so the radiushosts
   * table must already be registered there.
   */
  @NotNull private final RadiusHostsTable radiusHostsTable = (RadiusHostsTable) appController.getModel().get(TableName.radiushosts);

  /**
   * Null until RadiusPrefsQuery.createAndAddProperties runs; both the removal and the selection
   * handlers dereference it, so they rely on the query having run first.
   */
  private PropertyGroup<RadiusHostsTable.Col,RadiusHostsTable> propertyGroup;
  private PropertyGridPanel pgp;
  private ColModel colModel;

  public RadiusServerPrefsController() {
    super(false);
  }

  @Override
  protected void configureImpl(@NotNull AbstractPropertySheet ps, @NotNull Feedback feedback) {
    pgp = ps.getPGP(0);
    colModel = pgp.defineColumns(new RadiusPrefsDefs());
    RowModel rowModel = pgp.getRowModel();
    feedback.registerColumn(rowModel, i18n.ENABLED, i18n.RADIUS_ENABLED_HINT);
    feedback.registerColumn(rowModel, i18n.RADIUS_ADDRESS_LABEL, i18n.RADIUS_ADDRESS_HINT);
    feedback.registerColumn(rowModel, i18n.RADIUS_PRIORITY_LABEL, i18n.RADIUS_PRIORITY_HINT);
    feedback.registerColumn(rowModel, i18n.RADIUS_SHARED_SECRET_LABEL, i18n.RADIUS_SHARED_SECRET_HINT);
    feedback.registerColumn(rowModel, i18n.RADIUS_AUTH_PORT_LABEL, i18n.RADIUS_AUTH_PORT_HINT);
    feedback.registerColumn(rowModel, i18n.RADIUS_ACCC_PORT_LABEL, i18n.RADIUS_ACC_PORT_HINT);
    // The query uses pgp and colModel, which are assigned just above, so it has to be added after
    // the columns are defined.
    addQuery(new RadiusPrefsQuery(this), pgp);
    rowModel.addGridCellSelectListener(this);
    // The minus button starts enabled before any row is clicked.
    getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, true);
  }

  @Override
  protected Set<Integer> tentativelyRemoveSelectedRows(@NotNull PropertyGridPanel pgp) {
    Set<Integer> selectedRows = pgp.getRowModel().getSelectedRows();
    if (!selectedRows.isEmpty()) {
      // Only one selected row is cleared; with several selected, the set's iterator decides which
      // one.
      int rowNumber = selectedRows.iterator().next();
      RadiusProperty radiusProperty = (RadiusProperty) propertyGroup.getByRowNumber(rowNumber);
      radiusProperty.clearHost();
      // Disabled after the clear so the same row cannot be cleared twice until a new selection
      // event enables it again.
      getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, false);
    }
    return GenericTypeFactory.newHS(0);    // UI does not tentatively delete rows
  }

  @Override
  public void handleGridCellSelectionEvent(GridCellSelectionEvent event) {
    int rowNumber = event.getClickedCell().getRowNumber();
    RadiusProperty radiusProperty = (RadiusProperty) propertyGroup.getByRowNumber(rowNumber);
    // A click on a row that has no property in the group, for example past the last host, leaves
    // the minus button disabled.
    boolean enabled = radiusProperty != null;
    getPropertySheet().setButtonEnabled(i18n.MINUSSIGN, enabled);
  }

  /**
   * These labels are the keys that createAndAddProperties switches on, so a column added here also
   * needs a case there, or it gets no field and only logs a warning.
   */
  private static class RadiusPrefsDefs extends GridColumnDefinitions {
    RadiusPrefsDefs() {
      addColumn(i18n.ENABLED, 1, 0.0);       // rowStatus
      addColumn(i18n.RADIUS_ADDRESS_LABEL, 1, 1.0);      // address
      addColumn(i18n.RADIUS_PRIORITY_LABEL, 1, 0.0);      // priority
      addColumn(i18n.RADIUS_SHARED_SECRET_LABEL, 1, 1.0);      // sharedsecret
      addColumn(i18n.RADIUS_AUTH_PORT_LABEL, 1, 0.0);      // authenticationport
      addColumn(i18n.RADIUS_ACCC_PORT_LABEL, 1, 0.0);      // accountingport
    }

  }

  private class RadiusPrefsQuery extends PropertiesQuery<RadiusHostsTable.Col,RadiusHostsTable> {
    RadiusPrefsQuery(PropertySheetController psc) {
      super(pgp, radiusHostsTable, psc);
    }

    @Override
    protected void createAndAddProperties(PropertyGroup<RadiusHostsTable.Col,RadiusHostsTable> group, int... rowIdentifiers) {
      // Stores the group for the removal and selection handlers, which look rows up in it by
      // number.
      propertyGroup = group;
      for (int rowID : rowIdentifiers) {
        RadiusProperty property = new RadiusProperty(group, rowID);
        propertyGroup.addProperty(property, rowID);
        // Fields are added in colModel's column order, so each field number matches the column
        // that shows it; the enabled column is stored as _rowStatusBoolean rather than the
        // column's default type.
        for (InternationalMessage key : colModel.getColNames()) {
          switch (key.i18nKey()) {
            case ENABLED: property.addField(RadiusHostsTable.Col.rowstatus, CellDataType._rowStatusBoolean); break;
            case RADIUS_ADDRESS_LABEL: property.addField(RadiusHostsTable.Col.address); break;
            case RADIUS_PRIORITY_LABEL: property.addField(RadiusHostsTable.Col.priority); break;
            case RADIUS_SHARED_SECRET_LABEL: property.addField(RadiusHostsTable.Col.sharedsecret); break;
            case RADIUS_AUTH_PORT_LABEL: property.addField(RadiusHostsTable.Col.authenticationport); break;
            case RADIUS_ACCC_PORT_LABEL: property.addField(RadiusHostsTable.Col.accountingport); break;
            default: log.warn(null, "Unsupported RadiusServerPrefsController case %s", key);
          }
        }
        // Shown once for each row built, all with the same message; a query with no row
        // identifiers shows nothing.
        getFeedback().showFeedback(new Message(i18n.RADIUS_INSTRUCTIONS, i18n.SAVE, i18n.CANCEL));
      }
    }
  }

  /**
   * A host row that can reset itself in place; clearHost sets each field to an empty value for its
   * data type.
   */
  private static class RadiusProperty extends NDDProperty<RadiusHostsTable.Col,RadiusHostsTable> {
    RadiusProperty(PropertyGroup<RadiusHostsTable.Col, RadiusHostsTable> group, int rowID) {
      super(group, rowID);
    }

    public void clearHost() {
      for (int fieldNumber = 0; fieldNumber < getFieldCount(); fieldNumber++) {
        // For example, an address field of type _ipaddress becomes "::", a priority of integerType
        // becomes "0", and the status becomes the notInService engine value; types not listed keep
        // their value.
        switch (getDataType(fieldNumber)) {
          case sqlBooleanType:
          case dateType:
          case dateTimeType:
          case _timeOfDayType:
          case _dateTimeTypeUtc:
          case _rowNumber:
          case _deviceChooser:
          case unknownType:
          case stringType:
          case enumStringType:
          case _passwordType: setEditValue("", fieldNumber); break;

          case enumIntegerType:
          case integerType:
          case doubleType:
          case byteType: setEditValue("0", fieldNumber); break;
          case _rowStatusBoolean: setEditValue(RowStatus.notInService.getEngineValue(), fieldNumber); break;
          case _ipaddress:
          case _ip6address: setEditValue("::", fieldNumber); break;
          default:
        }
      }
      // Events are fired for every field number in the property, not only the changed ones, so
      // every listening cell refreshes.
      fireEngineValueChangeEvents(GenericTypeFactory.newAL(fieldNumbersByColName.values()));
    }
  }

}
