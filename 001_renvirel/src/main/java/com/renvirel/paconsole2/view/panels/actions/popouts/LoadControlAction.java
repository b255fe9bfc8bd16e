/*
 * Builds the load-control action popout: a property grid lists the controllable loads on the
 * action's target device, with one toggle button per load, and the toggled loads become the loads
 * the action drives. The constructor fetches the loads table and installs a two-column layout.
 * configureSheetImpl defines the single grid column, and createQuery supplies LoadsQuery, which
 * reads the matching rows and builds one LCAProperty per load. LoadsQuery.onGridPopulated and
 * LoadSelectListener both dereference lcaClerk, so createClerkImpl has to run before the grid is
 * filled or toggled. The clerk keeps the selected load IDs in a set, copies that set into its
 * LoadLinksList on every change, and rejects validation while the set is empty.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.LoadAction;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.property.DDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsConstants;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.LoadLinksList;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadControlAction extends Targets
{
   private static final FormattingLogger log = Debug.getLog(LoadControlAction.class);
   /**
    * Cell factory taken from the popout; LCAProperty.addButton uses it to build the toggle button
    * that labels each load's row.
    */
   private final TargetSelectCellFactory loadsRowCellFactory;
   private final LoadsTable loadsTable;
   /**
    * Stays null until createAndAddProperties runs; onGridPopulated then uses it to map a load ID
    * to its grid row number.
    */
   private PropertyGroup<LoadsTable.Col, LoadsTable> propertyGroup;
   /**
    * Holds only the most recent clerk from createClerkImpl, since each call replaces it; the query
    * and the listeners always talk to that one.
    */
   private LoadControlActionClerk lcaClerk;
   /**
    * pgp and colModel are set in configureSheetImpl. The LoadsQuery constructor reads pgp and
    * createAndAddProperties reads colModel, so the sheet has to be configured before the query is
    * built.
    */
   private PropertyGridPanel pgp;
   private ColModel colModel;

   public LoadControlAction(@NotNull ActionPopout popout,
                            @NotNull Feedback feedback,
                            @NotNull ActionParamsController actionParamsController)
   {
      super(popout, feedback, actionParamsController, false);
      loadsRowCellFactory = popout.getTargetsCellFactory();

      // The model returns a general table for TableName.loads, so it is cast here to reach
      // load-specific calls such as convertLoadIdToLoadNumber.
      loadsTable = (LoadsTable) appController.getModel().get(TableName.loads);
      popout.setParamsLayout(new LoadControlActionLayout());
   }

   @Override
   protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
   {
      // Turns on the trigger device column, the action delay column and the load action chooser.
      // getPrimaryOutput later reads the chooser's selection to build the summary sentence.
      actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
      actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_LOAD_CONTROL, i18n.ACTION_DELAY_HINT_LOAD_CONTROL);
      actionParamsController.showLoadActionChooser(i18n.ACTION_CHOOSER_LABEL_LOAD_ACTION, i18n.ACTION_CHOOSER_HINT_LOAD_ACTION);
   }

   @Override
   protected boolean configureSheetImpl(@NotNull AbstractPropertySheet propertySheet,
                                        @NotNull Feedback feedback)
   {
      pgp = getPrimaryPgp();
      // Sizes the grid to show five load rows before it needs to scroll.
      pgp.setPreferredRowCount(5);
      colModel = pgp.defineColumns(new LoadControlsColDefs());
      // Links the inherited rowModel to feedback under the LOAD label, with SELECT_A_LOAD_ON as
      // the prompt.
      feedback.registerColumn(rowModel, i18n.LOAD, i18n.SELECT_A_LOAD_ON);
      // Returns true because this action has a targets sheet; OsShutdown, which has none, returns
      // false.
      return true;
   }

   @Override
   @Nullable
   protected PropertiesQuery<?, ?> createQuery()
   {
      return new LoadsQuery(this);
   }

   @Override
   @NotNull
   public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
   {
      lcaClerk = new LoadControlActionClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
      return lcaClerk;
   }

   private class LoadsQuery extends PropertiesQuery<LoadsTable.Col, LoadsTable>
   {
      LoadsQuery(@NotNull LoadControlAction psc)
      {
         // Binds the query to the grid panel from configureSheetImpl and to the loads table, with
         // SELECT_A_LOAD_ON as its message.
         super(pgp, loadsTable, psc, i18n.SELECT_A_LOAD_ON);
      }

      @Override
      @NotNull
      protected SqlStatement<LoadsTable.Col, LoadsTable> createRowIdSqlStatement()
      {
         // Only loads that are both:
         //   (1) controllable,
         //   (2) on the selected action's device
         int actionsTableDeviceID = actionsProperty.getInt(ActionsConstants.ACTION_TARGET_DEVICE_ID);
         // The device ID is read from actionsProperty each time the statement is built, so the
         // rows follow the current target device. For example, a device ID of 3 keeps only the
         // controllable loads whose deviceid is 3.
         return super.createRowIdSqlStatement()
                 .where(LoadsTable.Col.controllable).isEqualTo(SqlTools.sqlTrue())
                 .and(LoadsTable.Col.deviceid).isEqualTo(actionsTableDeviceID);
      }

      @Override
      protected void createAndAddProperties(PropertyGroup<LoadsTable.Col, LoadsTable> pg,
                                            int... sortedRowIds)
      {
         // Saved so that onGridPopulated can turn stored load IDs back into row numbers.
         propertyGroup = pg;
         // The following must get called for each 'property' (aka each row)...
         for (int loadID : sortedRowIds)
         {
            LCAProperty p = new LCAProperty(pg, loadID);
            pg.addProperty(p, loadID);
            // The listener watches field 0, which is the boolean field that addButton creates, so
            // each click on a load's button reaches the clerk with that load's ID.
            addTargetSelectListener(new LoadSelectListener(loadID), p, 0);
            // Now add the fields to the new property that we just created...
            for (InternationalMessage key : colModel.getColNames())
            {
               // LoadControlsColDefs defines only the LOAD column, so any other key only logs a
               // warning and adds no field.
               switch (key.i18nKey())
               {
                  case LOAD:
                     p.addButton(LoadsTable.Col.description);
                     break;
                  default:
                     log.warn(null, "Unsupported case in LoadControlAction: %s", key);
                     break;
               }
            }
         }
      }

      @Override
      protected void onGridPopulated()
      {
         // Restores the stored selection. Each load ID the clerk holds gets its row's button
         // selected. An ID that the SQL filter left out of the grid has no row, so it is logged
         // and skipped instead of failing.
         for (int loadID : lcaClerk.getDesiredLoadIDs())
         {
            Integer rowNumber = propertyGroup.getRowNumber(loadID);
            if (rowNumber == null)
            {
               log.error(null, "LoadControlAction grid does not have a row with loadID=%d", loadID);
               continue;
            }
            // Column 0 holds the button built by loadsRowCellFactory.defineButton, so its
            // component can be cast to AbstractButton.
            AbstractButton button = (AbstractButton) rowModel.get(rowNumber, 0).asComponent();
            button.setSelected(true);
         }
      }
   }

   private class LoadSelectListener implements PropertyValueListener
   {
      private final int loadID;
      LoadSelectListener(int loadID)
      {
         this.loadID = loadID;
      }

      /**
       * SqlTools.sqlBool turns the field's SQL boolean text into selected or deselected. That
       * choice decides whether the clerk adds this listener's loadID to the set or removes it.
       */
      @Override
      public void handlePropertyValueChange(String currentValue)
      {
         // Every value reaches the clerk. The load is then added to or removed from the
         // selected set and the summary is refreshed.
         // (1)  Update the list of desired loads
         lcaClerk.updateDesiredLoadIDs(SqlTools.sqlBool(currentValue), loadID);
         // (2)  Update the action summary panel
         actionsProperty.fireSummaryUpdate();
      }
   }

   /**
    * Declares the single LOAD column. createAndAddProperties maps only this key to a field.
    */
   private static class LoadControlsColDefs extends GridColumnDefinitions
   {
      LoadControlsColDefs()
      {
         // Add a column definition for each property that we want our property grid to display.
         addColumn(i18n.LOAD, 1, 1.0);
      }
   }

   private class LCAProperty extends DDProperty<LoadsTable.Col, LoadsTable>
   {
      private final int loadID;
      LCAProperty(PropertyGroup<LoadsTable.Col, LoadsTable> propertyGroup, int loadID)
      {
         super(propertyGroup, loadID);
         this.loadID = loadID;
      }

      void addButton(LoadsTable.Col name)
      {
         // The button label is the load's description. If the description is empty, the load
         // number is used instead; for example, a load numbered 4 with a blank description shows
         // the label "4".
         int loadNumber = loadsTable.convertLoadIdToLoadNumber(loadID);
         String loadName = loadsTable.getCell(loadID, name);
         if (loadName.isEmpty())
            loadsRowCellFactory.defineButton(this, String.valueOf(loadNumber));
         else
            loadsRowCellFactory.defineButton(this, loadName);
         // Adds field "0", an SQL boolean. This is the field that isUserEditableEx allows to be
         // edited and that LoadSelectListener watches.
         addSimpleField("0", CellDataType.sqlBooleanType, true);
      }

      @Override
      protected boolean isUserEditableEx(int fieldNumber)
      {
         // Only field 0 can be edited, and only when the popout is not read-only.
         return !isReadOnlyPopout() && fieldNumber == 0;
      }
   }

   private class LoadControlActionClerk extends UpdatesClerk<LoadLinksList>
   {
      /**
       * A set, so toggling the same load on twice keeps a single entry.
       */
      private final Set<Integer> selectedLoadIDs = GenericTypeFactory.newHS(8);
      LoadControlActionClerk(@NotNull ActionParamsController actionParamsController,
                             @NotNull ActionsController actionsController,
                             @NotNull ActionsProperty actionsProperty,
                             int actionsTableRowID)
      {
         // Gives the base class a LoadLinksList for this actions row, then fills selectedLoadIDs
         // from the loads already stored there, so a reopened popout starts with its saved
         // selection.
         super(actionParamsController, LoadControlAction.this.getFeedback(), actionsController, actionsProperty, actionsTableRowID,
               new LoadLinksList(actionsController, actionsTableRowID));
         // Initialize selectedLoadIDs to whatever was stored in the list that we passed to our base class.
         for (LoadLinksList.LoadLinkInfo rrt : linksList.getDesiredLoadInfo())
            selectedLoadIDs.add(rrt.getLoadID());
      }

      @Override
      @Nullable
      public InternationalMessage validateChanges()
      {
         // A datatype of 0 or less is replaced by 1.
         if (LoadControlAction.this.actionsProperty.getInt(ActionsTable.Col.datatype) <= 0)
            LoadControlAction.this.actionsProperty.setEditValue(1, ActionsTable.Col.datatype);
         // The empty-selection check runs before super.validateChanges, so the load-required
         // message is returned first.
         if (areDesiredOutputsEmpty())
            return new Message(i18n.LOAD_CTL_ACTION_MUST_HAVE_A_LOAD);
         return super.validateChanges();
      }

      @Override
      public boolean areDesiredOutputsEmpty()
      {
         // An empty selected set counts as having no outputs, which is the same test
         // validateChanges uses to reject the action.
         return selectedLoadIDs.isEmpty();
      }

      @Override
      public @NotNull InternationalMessage createPleaseSelectOutputsMsg()
      {
         return i18n.SELECT_A_LOAD_ON;
      }

      @Override
      public InternationalMessage getActionPrefix()
      {
         return i18n.SENTENCE_PREFIX_EXECUTE;
      }

      @Override
      @NotNull
      public InternationalMessage getPrimaryOutput()
      {
         // Describes the action by the first load in the links list together with the chosen load
         // action. The load's description is preferred, and the load number is used when the
         // description is empty.
         LoadsTable loadsTable = LoadControlAction.this.actionsController.getValidLoadsTable();
         int loadID = linksList.getFirstLoadID();
         // Attempt to use the description of the load to describe our output:
         String name = loadsTable.getCell(loadID, LoadsTable.Col.description);
         LoadAction selectedLoadAction = LoadControlAction.this.actionParamsController.getSelectedLoadAction();
         if (!name.isEmpty())
            return new Message(i18n.MSC_LOAD_NAME_AND_ACTION, name, selectedLoadAction);
         // No description, so just use the load number:
         name = String.valueOf(loadsTable.convertLoadIdToLoadNumber(loadID));
         return new Message(i18n.MSC_LOAD_NUMBER_AND_ACTION, name, selectedLoadAction);
      }

      public Collection<Integer> getDesiredLoadIDs()
      {
         // Returns a read-only view, so callers such as onGridPopulated can read the set but
         // cannot change it; the view still reflects later updates.
         return Collections.unmodifiableSet(selectedLoadIDs);
      }

      @Override
      public boolean isPopoutShowing()
      {
         return popout.isPopoutShowing();
      }

      /**
       * Adding a load that is already in the set or removing one that is not changes nothing, but
       * hasChanged is still set. The whole set is then written to linksList so the list and the
       * set stay the same.
       */
      void updateDesiredLoadIDs(boolean selected, int loadID)
      {
         if (selected)
            selectedLoadIDs.add(loadID);
         else
            selectedLoadIDs.remove(loadID);
         // Mark the clerk as changed
         hasChanged = true;
         linksList.setDesiredLoadInfo(selectedLoadIDs);
      }
   }

   private static class LoadControlActionLayout implements ActionParamsLayout
   {
      LoadControlActionLayout()
      {
      }

      @Override
      public void doActionParamsLayout(TlPanel container,
                                       PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel,
                                       PropertySheet2 triggersSheet)
      {
         // Clears the container and builds a two-by-two grid. The targets sheet sits top left with
         // the params panel below it, and the triggers sheet spans both rows of the right column
         // and fills it.
         container.removeAll();
         container.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 5, 5), 10, 10));
         container.add(targetsSheet, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
         container.add(actionParamsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, 0, 0, null, null, null));
         container.add(triggersSheet, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 4, 0, null, null, null));
      }
   }
}
