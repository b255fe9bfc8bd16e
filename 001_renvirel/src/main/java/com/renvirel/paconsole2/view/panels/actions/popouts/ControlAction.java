/*
 * Builds the target part of a popout for an action that executes a control. It shows two grids:
 * the controls of the action's target device, each a radio-button row, and the available commands
 * of the selected control. configureSheetImpl must run before createQuery, because ControlsQuery
 * is built on the ctlPGP grid that it assigns. Selecting a control row stores that control's ID in
 * the action's datatype column, and it replaces the commands query with one for that control. On
 * reload the stored ID selects its row again. The clerk reads the same column to validate the
 * action and to name the control in the summary sentence.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.ControlCommandsTable;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsConstants;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.StubList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.TargetSelectCellFactory;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.Targets;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Insets;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ControlAction extends Targets
{
  /**
   * Shared by all instances and used for warnings from both queries.
   */
  private static final FormattingLogger log = Debug.getLog(ControlAction.class);

  // Member Data:
  private final ControlCommandsTable controlCommandsTable;

  /**
   * Cell click on a ctl row turns off the other radio buttons.
   */
  private final TargetSelectCellFactory ctlRowCellFactory;
  /**
   * Fetched once in the constructor; ControlsQuery and the clerk's label lookup read from it.
   */
  private final ControlsTable controlsTable;
  /**
   * Group and row count of the last controls load, saved by createAndAddProperties so that
   * onGridPopulated can find the row of the stored control.
   */
  private PropertyGroup<ControlsTable.Col, ControlsTable> ctlGroup;
  private int ctlRowCount;
  private PropertyGridPanel cmdPGP;
  private PropertyGridPanel ctlPGP;
  /**
   * Current commands query, or null before any control is selected; kept so it can be removed
   * before the next one is added.
   */
  private CmdsQuery cmdQuery;
  /**
   * Column model of the commands grid; CmdsQuery adds fields in its column order.
   */
  private ColModel cmdColModel;

  public ControlAction(@NotNull ActionPopout popout, @NotNull Feedback feedback, @NotNull ActionParamsController actionParamsController)
  {
    super(popout, feedback, actionParamsController, false);

    // Control ctls: Only one selected (radio button) at a time.
    ctlRowCellFactory = popout.getTargetsCellFactory();
    // Turns on radio-button mode, so selecting one control row clears the others and at most one
    // control is picked.
    ctlRowCellFactory.setRadioButtonMode(true);
    // Replaces the default popout arrangement with the two-column grid of ControlActionLayout.
    popout.setParamsLayout(new ControlActionLayout());

    controlsTable = actionsController.getValidControlsTable();
    controlCommandsTable = actionsController.getValidControlCommandsTable();
  }

  @Override
  protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
  {
    actionParamsController.showTriggerDeviceColumn(i18n.ACTION_TRIGGER_DEVICE_HINT_CONTROLS);
    actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_CONTROL_EXECUTE, i18n.ACTION_DELAY_HINT_CONTROL_EXECUTE);
  }

  @Override
  protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet, @NotNull Feedback feedback)
  {
    // Reuses the primary grid from the base class for control rows, sized to show four rows.
    ctlPGP = getPrimaryPgp();
    ctlPGP.setPreferredRowCount(4);
    ctlPGP.defineColumns(i18n.CONTROL);

    // The commands grid is separate: it has no selection and no header, shows two rows, and is
    // appended below the controls grid in the sheet's content panel.
    cmdPGP = new PropertyGridPanel();
    cmdColModel = cmdPGP.defineColumns(new CmdColDefs());
    cmdPGP.setGridSelectionMode(GridSelectionMode.none);
    cmdPGP.setColHeaderVisible(false);
    cmdPGP.getRowCellFactory().setTextEditorColumns(1, 4);     // Hack
    cmdPGP.setPreferredRowCount(2);
    propertySheet.getContentPanel().add(cmdPGP);

    feedback.registerColumn(rowModel, i18n.CONTROL, i18n.CONTROL_HINT);
    // Returning true reports that the sheet was given content, unlike DeviceShutdownAction, which
    // returns false.
    return true;
  }

  @Override
  @Nullable
  protected PropertiesQuery<?, ?> createQuery()
  {
    // Relies on ctlPGP being set by configureSheetImpl; called earlier, the query would get a null
    // grid.
    return new ControlsQuery(ctlPGP, this);
  }

  @Override
  @NotNull
  public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
  {
    return new ControlActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
  }


  /**
   * Two columns: the parameter label, which takes all extra width (weight 1.0), and the value,
   * which takes none (weight 0.0).
   */
  private static class CmdColDefs extends GridColumnDefinitions
  {
    CmdColDefs()
    {
      addColumn(i18n.CONTROL_PARAMETER, 1, 1.0);
      addColumn(i18n.VALUE, 1, 0.0);
    }
  }


  private static class ControlActionLayout implements ActionParamsLayout
  {
    ControlActionLayout()
    {
    }

    @Override
    public void doActionParamsLayout(TlPanel container, PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel, PropertySheet2 triggersSheet)
    {
      container.removeAll();
      // Two rows by two columns. The targets sheet sits top-left at fixed size, the triggers sheet
      // spans both rows on the right and may grow horizontally, and the params panel fills the
      // bottom-left cell.
      container.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 5, 5), 10, 5));
      container.add(targetsSheet, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      container.add(triggersSheet, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
      container.add(actionParamsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }
  }

  private class ControlsQuery extends PropertiesQuery<ControlsTable.Col, ControlsTable>
  {
    ControlsQuery(@NotNull PropertyGridPanel pgp, @NotNull ControlAction psc)
    {
      super(pgp, controlsTable, psc, i18n.SELECT_A_CONTROL_TO_BE_EXECUTED_ON);
    }

    @NotNull
    @Override
    protected SqlStatement<ControlsTable.Col, ControlsTable> createRowIdSqlStatement()
    {
      int actionsTableDeviceID = actionsProperty.getInt(ActionsConstants.ACTION_TARGET_DEVICE_ID);
      // Limits the candidate controls to those whose device ID equals the action's target device
      // and whose schedulable and available flags are both true.
      return super.createRowIdSqlStatement().where(ControlsTable.Col.deviceid).isEqualTo(actionsTableDeviceID).andTrue(ControlsTable.Col.schedulable, ControlsTable.Col.available);
    }

    @Override
    protected void createAndAddProperties(PropertyGroup<ControlsTable.Col, ControlsTable> group, int... sortedRowIds)
    {
      // Kept for onGridPopulated, which runs after rows exist.
      ctlGroup = group;
      ctlRowCount = sortedRowIds.length;
      for (int controlID : sortedRowIds)
      {
        ControlsProperty property = new ControlsProperty(group, controlID);
        group.addProperty(property, controlID);
        // Field 0 is the single boolean field that ControlsProperty adds, so its value changes
        // carry the radio state of the row.
        addTargetSelectListener(new ControlSelectListener(controlID), property, 0);
      }

      // The commands grid is hidden whenever the control rows are rebuilt, so commands for a
      // previous control are not left on show.
      cmdPGP.setVisible(false);
    }

    @Override
    protected void onGridPopulated()
    {
      // The datatype column holds the selected control ID, written by ControlSelectListener; a
      // value of 0 or less means no control is chosen yet, and then nothing is selected.
      int ctlID = actionsProperty.getInt(ActionsTable.Col.datatype);
      if (ctlID > 0)
      {
        Integer rowNumber = ctlGroup.getRowNumber(ctlID);
        // The stored control may no longer be listed, because the query keeps only schedulable,
        // available controls of the target device. In that case the first row, if any, is selected
        // in its place.
        if (rowNumber == null)
        {
          log.warn(null, "ControlAction grid does not have a row with ctlID=%d", ctlID);
          rowNumber = 0;
        }
        // Guards against an empty grid, where row 0 does not exist. Example: stored ID 17 is
        // missing and 3 rows are listed, so rowNumber becomes 0 and the first row's button is
        // selected.
        if (ctlRowCount > 0)
        {
          AbstractButton button = (AbstractButton) rowModel.get(rowNumber, 0).asComponent();
          button.setSelected(true);
        }
      }
      // Repacks after rows are added so the popup fits the new grid size.
      popout.packPopup();
    }

    private class ControlsProperty extends DDProperty<ControlsTable.Col, ControlsTable>
    {
      ControlsProperty(PropertyGroup<ControlsTable.Col, ControlsTable> group, int controlID)
      {
        super(group, controlID);
        // The row's radio button is labelled with the control's label cell.
        ctlRowCellFactory.defineButton(this, group.getTable().getCell(controlID, ControlsTable.Col.label));
        addSimpleField("0", CellDataType.sqlBooleanType, true);
      }

      @Override
      protected boolean isUserEditableEx(int fieldNumber)
      {
        // All fields can be edited unless the popout is read-only.
        return !isReadOnlyPopout();
      }
    }
  }

  /**
   * Listens for a control row to be selected to show the respective commands in
   * cmdPGP.
   */
  private class ControlSelectListener implements PropertyValueListener
  {
    private final int controlID;

    ControlSelectListener(int controlID)
    {
      this.controlID = controlID;
    }

    @Override
    public void handlePropertyValueChange(String currentValue)
    {
      // Only the switch to true is acted on; the false events from radio mode clearing the other
      // rows are ignored, so the stored ID always follows the row that was turned on.
      if (SqlTools.sqlBool(currentValue))
      {
        // Writes the control ID into the action's datatype column, which the clerk later validates
        // and reads.
        actionsProperty.setEditValue(controlID, ActionsTable.Col.datatype);

        // Replace any previous commands query with one for this control.
        if (cmdQuery != null)
        {
          removeQuery(cmdQuery);
        }
        // Each selection builds a fresh query filtered on this control's ID instead of reusing the
        // old one.
        cmdQuery = new CmdsQuery(cmdPGP, controlID);
        addQuery(cmdQuery, cmdPGP);
      }
    }
  }

  private class CmdsQuery extends PropertiesQuery<ControlCommandsTable.Col, ControlCommandsTable>
  {
    final int controlID;

    CmdsQuery(PropertyGridPanel pgp, int controlID)
    {
      super(pgp, controlCommandsTable, ControlAction.this, i18n.CONTROL_PARAMETERS);
      this.controlID = controlID;
    }

    @NotNull
    @Override
    protected SqlStatement<ControlCommandsTable.Col, ControlCommandsTable> createRowIdSqlStatement()
    {
      // Keeps only commands belonging to this control whose available flag equals the SQL true
      // value.
      return super.createRowIdSqlStatement().where(ControlCommandsTable.Col.controlid).isEqualTo(controlID).and(ControlCommandsTable.Col.available).isEqualTo(SqlTools.sqlTrue());
    }

    @Override
    protected void createAndAddProperties(PropertyGroup<ControlCommandsTable.Col, ControlCommandsTable> group, int... sortedRowIds)
    {

      for (int cmdID : sortedRowIds)
      {
        ControlCmdProperty property = new ControlCmdProperty(group, cmdID);
        group.addProperty(property, cmdID);

        // Fields are added in column order, so with CmdColDefs the label becomes field 0 and the
        // value becomes field 1; ControlCmdProperty depends on this numbering.
        for (InternationalMessage key : cmdColModel.getColNames())
        {
          switch (key.i18nKey())
          {
            case CONTROL_PARAMETER:
              property.addField(ControlCommandsTable.Col.label);
              break;
            case VALUE:
              property.addField(ControlCommandsTable.Col.value);
              break;
            default:
              // An unrecognised column is logged with a stack trace and adds no field, which would
              // shift the numbers of later fields.
              log.warn(new Throwable(), "Unsupported column: %s", key);
          }
        }
      }
    }

    @Override
    protected void onGridPopulated()
    {
      popout.packPopup();
    }

    private class ControlCmdProperty extends DDProperty<ControlCommandsTable.Col, ControlCommandsTable>
    {
      ControlCmdProperty(PropertyGroup<ControlCommandsTable.Col, ControlCommandsTable> group, int cmdID)
      {
        super(group, cmdID);
      }

      @Override
      protected boolean isUserEditableEx(int fieldNumber)
      {
        // Only the value field (field 1) can be edited, and only when the popout is not read-only;
        // the label stays fixed.
        return !isReadOnlyPopout() && fieldNumber == 1;
      }
    }
  }

  private class ControlActionClerk extends UpdatesClerk<StubList>
  {
    ControlActionClerk(ActionParamsController actionParamsController, @NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty, int actionsTableRowID)
    {
      // StubList serves as the outputs list because the chosen output is the single control ID in
      // the datatype column, not a list.
      super(actionParamsController, ControlAction.this.getFeedback(), actionsController, actionsProperty, actionsTableRowID, new StubList(actionsController));
    }

    @Nullable
    @Override
    public InternationalMessage validateChanges()
    {
      // Rejects saving when no control is stored, before the base class validation runs.
      if (areDesiredOutputsEmpty())
      {
        return new Message(i18n.CONTROL_EXECUTE_ACTIONS_MUST_HAVE_CTLS);
      }
      return super.validateChanges();
    }

    @Override
    public boolean areDesiredOutputsEmpty()
    {
      // Empty when the stored ID is 0 or negative, for example when no row has been selected yet.
      return ControlAction.this.actionsProperty.getInt(ActionsTable.Col.datatype) <= 0;
    }

    @NotNull
    @Override
    public InternationalMessage createPleaseSelectOutputsMsg()
    {
      return i18n.SELECT_A_CONTROL_TO_BE_EXECUTED_ON;
    }

    @Override
    public InternationalMessage getActionPrefix()
    {
      return i18n.SENTENCE_PREFIX_EXECUTE;
    }

    @NotNull
    @Override
    public InternationalMessage getPrimaryOutput()
    {
      ControlsTable controlsTable = ControlAction.this.actionsController.getValidControlsTable();
      int ctlID = ControlAction.this.actionsProperty.getInt(ActionsTable.Col.datatype);
      // Looks up the stored control's label each time it is called, so the message matches the
      // current selection; the ID comes from the same column checked by areDesiredOutputsEmpty.
      return new Message(i18n.MSC_NAMED_CONTROL, controlsTable.getCell(ctlID, ControlsTable.Col.label));
    }

    @Override
    public boolean isPopoutShowing()
    {
      return ControlAction.this.popout.isPopoutShowing();
    }
  }
}
