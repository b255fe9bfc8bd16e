package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Each row is backed by a type-safe enum for columns. But the rows returned
 * to us are general purpose, so we bridge the type gap. For filling rows, e.g.
 * on insert/update, they must be supplied with a type-safe enum.
 * <p>
 * All rows have a row ID (RID), which is generated for you if need be.
 */
public class Row<C extends Enum<C>> {

    /**
     * Shared by all rows of every column type. It only moves downward.
     */
    private static int nextTentativeID = -2;
    private final Map<C, String> map;
    private final int rowID; // also stored in the map under the ID column
    private final C idCol;

    /**
     * Creates a row with a tentative negative ID that is not among the
     * existing IDs, so that user-created rows can be told apart from rows
     * with engine-supplied positive IDs.
     */
    @NotNull public static <C extends Enum<C>>
            Row<C> createTentativeRow(@NotNull Set<Integer> existingIds, @NotNull C idCol, int size) {
        // The counter only moves past IDs found in existingIds, so a set that lacks the last ID
        // handed out gets that same ID again. For example, with {-2, -3} the new row gets -4.
        while (existingIds.contains(nextTentativeID)) {
            nextTentativeID--;
        }
        return new Row<C>(size, idCol, nextTentativeID);
    }

    public Row(int size, @NotNull C idCol, int id) {
        this.rowID = id;
        this.idCol = idCol;
        map = GenericTypeFactory.newHM(size);
        put(idCol, String.valueOf(id));
    }

    /**
     * The ID column in the copied map is overwritten with the new ID.
     */
    private Row(@NotNull Map<C, String> orig, @NotNull C idCol, int id) {
        this.idCol = idCol;
        this.rowID = id;
        map = GenericTypeFactory.newHM(orig);
        put(idCol, String.valueOf(id));
    }

    /**
     * Copies only the given columns of a row, keeping its ID.
     */
    private Row(@NotNull Row<C> orig, @NotNull Set<C> colNames) {
        // Columns absent from orig are stored as empty strings, since get never returns null.
        this(colNames.size(), orig.idCol, orig.rowID);
        for (C colName : colNames) {
            put(colName, orig.get(colName));
        }
    }

    /**
     * Returns a duplicated instance of the receiving row with new ID.
     */
    public Row<C> duplicate(@NotNull C idCol, int id) {
        return new Row<C>(map, idCol, id);
    }

    public Row<C> getSubset(@NotNull Set<C> colNames) {
        return new Row<C>(this, colNames);
    }

    public int getRowID() {
        return rowID;
    }

    public final void put(@NotNull C colName, String datum) {
        map.put(colName, datum);
    }

    public final void put(@NotNull C colName, int datum) {
        map.put(colName, String.valueOf(datum));
    }

    @NotNull
    public String get(@NotNull C colName) {
        // A missing column and a null value both read as an empty string.
        String value = map.get(colName);
        return value == null ? "" : value;
    }

    /**
     * Sorted by enum declaration order, and the list includes the ID column.
     */
    public List<C> getSortedColNames() {
        List<C> unsortedNames = GenericTypeFactory.newAL(map.keySet());
        Collections.sort(unsortedNames);
        return unsortedNames;
    }

    public int size() {
        return map.size();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
