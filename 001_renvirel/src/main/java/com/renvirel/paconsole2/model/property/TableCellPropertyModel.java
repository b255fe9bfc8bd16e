/*
 * Indexes a group's properties two ways: by row ID, where several properties may share one ID, and
 * by row number, their position in insertion order, with two maps linking numbers and IDs.
 * addProperty keeps all four structures in step, acceptRowIdChange rekeys them when a negative
 * tentative ID is replaced, and clear empties them together.
 */
package com.renvirel.paconsole2.model.property;

import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class TableCellPropertyModel
	extends DoNothingAdapter
{
	@SuppressWarnings("FieldCanBeLocal")
	private static final FormattingLogger log = Debug.getLog(TableCellPropertyModel.class);

	/**
	 * getByRowID hands out these lists directly, so a caller changing a returned list changes the
	 * model.
	 */
	private final Map<Integer, List<Property>> byRowID = GenericTypeFactory.newHM(1);
	private final List<Property> byRowNumber = GenericTypeFactory.newAL(1);
	private final Map<Integer, Integer> rowIdByRowNumber = GenericTypeFactory.newHM(1);
	/**
	 * Keeps the highest row number seen for each ID, since each later addProperty under the same
	 * ID overwrites it; properties added at rows 0 and 2 under ID 7 leave 7 mapped to 2.
	 */
	private final Map<Integer, Integer> rowNumberByRowID = GenericTypeFactory.newHM(1);

	@SuppressWarnings("MethodMayBeStatic")
	@Override
	public void acceptRowIdChange(int oldId, int newId) {
		// The properties under a tentative ID move to the new ID, and are appended if that ID
		// already has a list. The row-number maps are updated to the new ID as well.
		final List<Property> oldList = byRowID.remove(oldId);
		// An unknown old ID leaves every structure untouched and only logs.
		if (oldList == null) {
			if (byRowID.containsKey(newId))
				log.warn(null, "Couldn't find a row with tentative id (%d), but I do have its replacement (%d)",
					oldId, newId);
			else
				log.warn(null, "Couldn't find a row with tentative id %d", oldId);
			return;
		}
		final List<Property> newList = byRowID.get(newId);
		
		if (newList == null)
			byRowID.put(newId, oldList);
		else
			newList.addAll(oldList);

		// The Integer value is unboxed before comparing, so equal IDs match by value.
		for (Map.Entry<Integer, Integer> entry: rowIdByRowNumber.entrySet()) {
			if (entry.getValue() == oldId) entry.setValue(newId);
		}
		final Integer rowNumber = rowNumberByRowID.remove(oldId);
		if (rowNumber != null) {
			final Integer existing = rowNumberByRowID.get(newId);
			// Keeps the larger row number: tentative ID -1 at row 3 merging into ID 5 at row 1
			// leaves 5 mapped to 3.
			if (existing == null || existing < rowNumber) rowNumberByRowID.put(newId, rowNumber);
		}
	}

	@NotNull
	List<Property> getByRowID(int rowID) {
		final List<Property> list = byRowID.get(rowID);
		// Unknown IDs give an empty list rather than null.
		return list == null ? GenericTypeFactory.newAL(0) : list;
	}
	
	Property getByRowNumber(int rowNumber) {
		return byRowNumber.get(rowNumber);
	}

	void addProperty(Property property, int rowID) {
		List<Property> list = byRowID.get(rowID);
		if (list == null) {
			byRowID.put(rowID, list = GenericTypeFactory.newAL(1));
		}
		// A property already listed under this ID gets no new row, yet the listener below is still
		// added.
		if (!list.contains(property)) {
			list.add(property);
			final int rowNumber = byRowNumber.size();	// the new row's index is the current row count

			rowIdByRowNumber.put(rowNumber, rowID);
			rowNumberByRowID.put(rowID, rowNumber);
            byRowNumber.add(property);
        }
		property.addCommitListener(this);
	}
	public boolean isEmpty() { return byRowNumber.isEmpty(); }
	
	int getRowCount() { return byRowNumber.size(); }

	int getRowID(int rowNumber) {
		final Integer rowID = rowIdByRowNumber.get(rowNumber);
		// Unmapped row numbers yield 0.
		return rowID != null ? rowID : 0;
	}
	
	LinkedHashSet<Integer> getRowIds(Collection<Integer> rowNumbers) {
		final LinkedHashSet<Integer> rowIds = GenericTypeFactory.newLHS(rowNumbers.size());
		for (int rowNumber: rowNumbers) {
			Integer rowID = rowIdByRowNumber.get(rowNumber);
			if (rowID != null) rowIds.add(rowID);
		}
		return rowIds;
	}
	
	public Integer getRowNumber(int rowID) {
		return rowNumberByRowID.get(rowID);
	}
	
	List<Property> values() {
		// Read-only view that still reflects later additions and clear.
		return Collections.unmodifiableList(byRowNumber);
	}
	
	void clear() {
		byRowID.clear();
		byRowNumber.clear();
		rowIdByRowNumber.clear();
		rowNumberByRowID.clear();
	}
	
	public Set<Integer> getTentativeRowIds() {
		final Set<Integer> result = GenericTypeFactory.newHS(byRowID.size());
		for (Integer rowID: byRowID.keySet()) {
			// Negative IDs are what this model counts as tentative.
			if (rowID < 0) result.add(rowID);
		}
		return result;
	}
	
	public void markPropertiesForDeletion(Set<Integer> rowNumbers) {
		for (int rowNumber: rowNumbers) {
			// Row numbers at or beyond the current row count are skipped.
			if (rowNumber < byRowNumber.size()) {
				byRowNumber.get(rowNumber).setWillBeDeleted(true);
			}
		}
	}	// markPropertiesForDeletion
	
	@Override
	public String toString() {
		return byRowNumber.toString();
	}
	
}	// class TableCellPropertyModel
