package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.controller.sql.Row;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shuttle of data between a view model and a database query.
 */
public abstract class PropertiesQuery<C extends Enum<C>, T extends EngineDataTable<C, T>>
      extends Query<PropertyGroup<C, T>>
{
   private static final FormattingLogger log = Debug.getLog(PropertiesQuery.class);

   private static final String ROW_DELETE = "PropertiesQuery.acceptRowDelete (table=%s,rows=%s)";

   protected final PropertyGroup<C, T> group;

   private final Map<EngineDataTable<?, ?>, TableChangeListener<?,?>> subscribers;

   protected final PropertySheetController psc;
   private final PropertyGridPanel pgp;

   protected EditMode defaultEditMode = EditMode.on;


   protected PropertiesQuery(@NotNull PropertyGridPanel pgp,
                             @NotNull T primaryTable,
                             @NotNull PropertySheetController psc) {
      this(pgp, primaryTable, psc, null);
   }


   protected PropertiesQuery(@NotNull PropertyGridPanel pgp,
                             @NotNull T primaryTable,
                             @NotNull PropertySheetController psc,
                             @Nullable i18n groupName) {
      // Keyed by table, so each table holds at most one listener; subscribe keeps the first one
      // registered for a table.
      this.subscribers = GenericTypeFactory.newHM(1);
      this.pgp = pgp;
      this.psc = psc;
      // The primary table is subscribed before the group is built, with pgp already set, so the
      // panel subscription happens as well.
      subscribe(primaryTable,
                new TableChangeListener<>("primary", primaryTable, false));
      group = new PropertyGroup<>(primaryTable, psc, pgp, groupName);
      setGroup(group);
   }


   /**
    * Adds table to group with change listener for individual property updates.
    */
   protected <C extends Enum<C>, T extends EngineDataTable<C, T>>
         void addTable(@NotNull T table) {
      // A listener is subscribed only when the group accepts the table; a table the group turns
      // down gets no change events.
      if (group.addTable(table)) {
         subscribe(table, new TableChangeListener<>("secondary", table, false));
      }
   }


   /**
    * Adds table to group with change listener with two modes of operation, determined by entireTable parameter.
    * @param entireTable - false = Update individual properties; queries are refired only when the row status
    *                      column changes.
    *                    - true = The table is treated as a whole: row updates are ignored while the group is
    *                      modified, and otherwise every row update refires the queries.
    */
   protected <C extends Enum<C>, T extends EngineDataTable<C, T>>
         void addTable(@NotNull T table, boolean entireTable) {
      if (group.addTable(table)) {
         subscribe(table, new TableChangeListener<>("entireTable", table, entireTable));
      }
      else if( entireTable ) {
         // Without the listener, whole-table updates for this table will not refire the queries,
         // so this mode logs the refusal.
         log.warn(null, "Couldn't add a TableChangeListener(entireTable) for %s", table.getTableName());
      }
   }


   public PropertyGroup<C, T> getGroup() {
      return group;
   }


   @Override
   protected final boolean isQueryReady() {
      boolean b = group.areTablesReady();
      log.debug(null, "areTablesReady: %s", b);
      return b;
   }


   /**
    * Entries stay in the map after unsubscribing, so a later subscribe of the same table is still
    * skipped.
    */
   void unhook() {
      for (Map.Entry<EngineDataTable<?, ?>, TableChangeListener<?, ?>> entry: subscribers.entrySet()) {
         AppDataModel.unsubscribe(entry.getKey(), entry.getValue());
      }
   }


   @Override
   protected int [] executeQuery() {
      SqlStatement<C, T> sqlStatement = createRowIdSqlStatement();
      return sqlStatement.executeQuery().getIntegerResults(true);
   }


   void createAndAddTentativeRow() {
      // The new tentative row ID is the only row passed on, so the group gets properties just for
      // that row.
      int rowID = group.getTable().createTentativeRow();
      createAndAddProperties("Add tentative row "+rowID, rowID);
   }


   /**
    * Override this if you wish to supply a custom SQL statement for the row ID query.
    *
    * @return row ID SQL statement
    */
   protected @NotNull SqlStatement<C, T> createRowIdSqlStatement() {
      T table = group.getTable();
      return table.sql().select(table.getIdCol());
   }


   @Override
   void createAndAddProperties(@NonNls String debugMsg, int... sortedRowIds) {
      createAndAddProperties(group, sortedRowIds);
      populatePanel(debugMsg);
   }

   @Override
   void populatePanel(String debugMsg) {
      // Grid models are filled before the first show, and the edit mode is applied last so it
      // covers the populated grid.
      psc.populateGridModels(group, pgp);
      if (!pgp.isShownOnce()) {
         pgp.firstShow();
      }
      onGridPopulated();
      pgp.setEditMode(defaultEditMode);
   }


   private <C extends Enum<C>, T extends EngineDataTable<C, T>>
         void subscribe(T table, TableChangeListener<C,T> listener) {
      if (!subscribers.containsKey(table)) {
         subscribers.put(table, listener);
         if (pgp != null) {
            pgp.subscribe(table.getTableName(), listener);
         }
      }
   }


   /**
    * Non-static so that events can reach the enclosing group and psc.
    */
   private class TableChangeListener<C extends Enum<C>, T extends EngineDataTable<C, T>>
         extends TableSubscriber<C,T>
   {
      private final boolean  entireTable;
      private final String   debugMsg;
      private final T        table;


      /**
       * @param debugMsg     label used in debug output
       * @param table        refer to a table that should be checked for changes
       * @param entireTable  true if the table is treated as a whole, false if only a subset of fields is changing
       */
      TableChangeListener(@NonNls @NotNull String debugMsg, T table, boolean entireTable) {
         this.debugMsg = debugMsg;
         this.table = table;
         this.entireTable = entireTable;
      }


      @Override
      public void acceptNewTableData() {
         group.tableIsReady(table);
      }

      /**
       * Does nothing if entireTable is true and the group is modified.
       * Otherwise updates the engine values of the properties for the row, and refires the queries
       * if entireTable is true or the row status column has changed.
       *
       * @param colNames    - the columns that have changed
       * @param rowID       - Row ID in DB that corresponds to the property in the UI.
       */
      @Override
      public void acceptRowUpdate(Set<C> colNames, int rowID) {
         Row<C> cells = table.getRowSubset(colNames, rowID);

         // While the group is modified, whole-table updates neither change property values nor
         // refire the queries.
         if ( entireTable && group.isModified() ) return;

         for (Property property: group.getByRowID(rowID)) {
            property.updateEngineValues(cells);
         }

         // In individual mode only a row status change refires the queries; other column changes
         // are handled by the value update above.
         if ( entireTable || colNames.contains(table.getRowStatusCol()) ) {
            psc.tryToFireQueries(true,
                                 "PropertiesQuery.acceptRowUpdate "+table.getTableName());
         }
      }

      @Override
      public void acceptRowDelete(Collection<Integer> rowIDs) {
         Set<Integer> existingIDs = GenericTypeFactory.newHS(rowIDs);
         existingIDs.retainAll(table.getRowIDs());

         // Any delete rearms and refires the queries, so the row ID query runs again.
         psc.tryToFireQueries(true, String.format(ROW_DELETE, table.getTableName(), rowIDs));
      }

      @Override
      public void acceptRowAdd(int rowID, boolean reset) {
         TableName evtTableName = table.getTableName();
         log.debug(null,
                  "TableChangeListener(%s).acceptRowAdd will tryToRefireQueries for %s becaused rowID %d was added to %s",
                  Misc.getSimpleClassName(PropertiesQuery.this),
                  Misc.getSimpleClassName(psc),
                  rowID,
                  evtTableName);

         // With reset the queries are rearmed and refired; otherwise the panel is rebuilt from the
         // existing query results.
         if (reset) {
            psc.tryToFireQueries(reset, "Accept table row added");
         }
         else {
            psc.repopulateUsingExistingQueries("PropertiesQuery.acceptRowAdd "+rowID);
         }
      }

      @Override
      public String toString() {
         return String.format("%s.%s.%s:\t%s:\t%s", Misc.getSimpleClassName(this), hashCode(), debugMsg, table, group);
      }
   }

}
