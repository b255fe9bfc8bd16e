package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.properties.core.GroupValidationError;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Models a list of {@link Property} objects that
 * belong under the same heading in the sheet.
 */
public class PropertyGroup<C extends Enum<C>, T extends EngineDataTable<C, T>>
	extends SimplePropertyGroup
	implements AuxResponseHandler
{
	@SuppressWarnings("FieldCanBeLocal")
	private static final FormattingLogger log = Debug.getLog(PropertyGroup.class);
	
	/**
	 * Tables that have not yet signalled ready. An empty set means every table in this group is
	 * ready.
	 */
	private final Set<EngineDataTable<?, ?>> pendingTables = GenericTypeFactory.newHS(1);
	private final PropertySheetController psc;
	private final T table;
	@NotNull
	private final PropertyGridPanel pgp;
	
	public PropertyGroup(
		@NotNull T table,
		@NotNull PropertySheetController psc,
		@NotNull PropertyGridPanel pgp,
		@Nullable i18n groupName)
	{
		super(groupName);
		this.psc = psc;
		this.table = table;
		this.pgp = pgp;
		// The group's own table starts out pending, so areTablesReady() stays false until
		// tableIsReady() is called for it.
		addTable(table);
	}

	@NotNull
	public T getTable() {
		return table;
	}
	
	/**
	 * Adds the given table to the list awaiting a ready signal.
	 * <p>
	 * If not already added, adds the sheet controller to the given table's SqlErrorListeners.
	 * @param table an EngineDataTable object.
	 * @return true if table was added (it hadn't been added already).
	 */
	public final <C extends Enum<C>, T extends EngineDataTable<C, T>> boolean
	addTable(@NotNull T table) {
		// Set.add returns false for a table already pending, so the sheet controller is registered
		// as an error listener only once per table.
		if (pendingTables.add(table)) {
			table.addSqlErrorListener(psc);
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if all tables assigned to this property group are ready.
	 * @return true if the set is now empty, i.e. all tables are ready.
	 */
	public boolean areTablesReady() {
		return pendingTables.isEmpty();
	}
	
	/**
	 * Mark an EngineData table as ready
	 * and attempts to fire off the SQL queries to the boxes' engines.
	 * @param table an EngineData table object.
	 */
	public void tableIsReady(EngineDataTable<?, ?> table) {
		// Only the first ready signal for a pending table removes it. Any later signal for the
		// same table is passed on as a reload, with the first argument true.
		if (pendingTables.remove(table)) {
			//noinspection StringConcatenationMissingWhitespace
			psc.tryToFireQueries(false, "new table " + table.getTableName());
		}
		else {  // already received
			//noinspection StringConcatenationMissingWhitespace
			psc.tryToFireQueries(true, "reloaded table " + table.getTableName());
		}
	}

	@NotNull
	public List<Property> getByRowID(int rowID) {
		return propertyModel.getByRowID(rowID);
	}

	public LinkedHashSet<Integer> getRowIds(Collection<Integer> rowNumbers) {
		return propertyModel.getRowIds(rowNumbers);
	}
	
	public Integer getRowNumber(int rowID) {
		return propertyModel.getRowNumber(rowID);
	}
	
	public Set<Integer> getTentativeRowIds() {
		return propertyModel.getTentativeRowIds();
	}

	public int getRowID(int rowNumber) {
		return propertyModel.getRowID(rowNumber);
	}

	<C extends Enum<C>, T extends EngineDataTable<C, T>> void
	subscribe(@NotNull TableName tableName, @NotNull TableSubscriber<C, T> subscriber)
	{
		pgp.subscribe(tableName, subscriber);
	}
	
	@Override
	public void acceptRowIdChange(int tentativeID, int newRowID) {
		// Any change from a tentative row ID to a real one makes the sheet controller reload its
		// queries.
		psc.reloadQueries("Tentative rowID changed from "
			+tentativeID+" to "+newRowID);
	}
	
	
	/**
	 * Implements the @{code AuxResponseHandler} to pass save success/failure notices
	 * up to the sheet controller.
	 * @param responseType the response code read from the engine.
	 * @param details the ResponseHandler detailing the queries.
	 */
	@SuppressWarnings("StringConcatenationMissingWhitespace")
	@Override
	public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
		// notify the sheet controller of success/failure
		switch (responseType) {
			// Response types other than success and failure are ignored.
			case success:
				psc.handleWriteSuccess();
				break;
				
			case failure:
				psc.handleWriteFailure();
				break;
		}
	}	// handleEngineResponse
	
	@SuppressWarnings("VariableNotUsedInsideIf")
	@Nullable
	@Override
	public GroupValidationError validateChanges() {
		final List<Property> copy = GenericTypeFactory.newLL(propertyModel.values());
		for (int i = 0, copysz = copy.size(); i < copysz; i++) {
			final Property property = copy.get(i);
			// Unlike the base class, only properties that are modified and not marked for deletion
			// are validated here. The first error ends the scan.
			if (!property.isWillBeDeleted() && property.isModified()) {
				final PropertyValidationError
				result = property.validateChanges();
				if (result != null) {
					// i is the property's position in values(), which is its row number in the
					// model.
					return new GroupValidationError(result, pgp.getRowModel(), i);
				}
			}
		}
		return null;
	}	// validateChanges
	
	@SuppressWarnings("StringConcatenationMissingWhitespace")
	@Override
	public void handleNotChanged(Property property) {
		log.warn(null, "Trying to save unmodified property: %s", property);
	}
	
}	// class PropertyGroup
