/*
 * Assigns column numbers to named columns in the order they are added. A column spanning n slots
 * takes n consecutive numbers and gets one weight per slot. Each name maps to its first slot
 * number and back, and the span is recorded on that first slot only. Invisible columns must come
 * after all visible ones, because the visible size is the slot number of the first invisible
 * column.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridColumnDefinitions {
    private static final FormattingLogger log = Debug.getLog(GridColumnDefinitions.class);
    /**
     * Insertion-ordered, so getColNames lists columns in the order they were added.
     */
    private final LinkedHashMap<InternationalMessage, Integer> colNumbersByName = GenericTypeFactory.newLHM(8);
    private final Map<Integer, InternationalMessage> colNamesByNumber = GenericTypeFactory.newHM(8);
    private final Map<Integer, Integer> spansByColNumber = GenericTypeFactory.newLHM(1);
    private final Map<Integer, Double> weightsByColNumber = GenericTypeFactory.newLHM(1);
    /**
     * Slot of the first invisible column, or -1 while all columns are visible.
     */
    private int firstInvisibleColumn = -1;
    private int totalColsSpanned;

    /**
     * Lets subclasses start empty and declare their columns through addColumn and
     * addInvisibleColumn.
     */
    protected GridColumnDefinitions() {
    }
    GridColumnDefinitions(@NotNull i18n ... keys) {
        // Each key becomes a visible single-slot column with weight 1.
        for (i18n key : keys)
            addColumn(key, 1, 1);
    }
    public Collection<InternationalMessage> getColNames() {
        return Collections.unmodifiableCollection(colNumbersByName.keySet());
    }
    @Nullable
    public InternationalMessage getColName(int colNumber) {
        return colNamesByNumber.get(colNumber);
    }
    public double getWeight(int colNumber) {
        Double w = weightsByColNumber.get(colNumber);
        // A slot without a recorded weight counts as 0.
        if (w == null)
            w = 0.0;
        return w;
    }
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(1024);
        for (Map.Entry<Integer, InternationalMessage> entry : colNamesByNumber.entrySet()) {
            int colNumber = entry.getKey();
            InternationalMessage key = entry.getValue();
            if (buffer.length() > 0)
                buffer.append(", ");
            buffer.append(String.format("%s:%d:%d:%3.1f", key, colNumber, spansByColNumber.get(colNumber),
                    weightsByColNumber.get(colNumber)));
        }
        return buffer.toString();
    }
    public void validateWeights() {
        int visibleSize = getVisibleSize();
        double totalWeight = 0;
        for (int colNumber = 0; colNumber < visibleSize; colNumber++)
            totalWeight += getWeight(colNumber);
        // Acts only when the visible slots sum to zero and there is more than one of them; every
        // recorded weight is then set to 1, invisible slots included.
        if (totalWeight == 0 && visibleSize > 1) {
            log.info(null, "All columns weights are zero, will not stretch nicely(%s) so I'm forcing 1's", this);
            for (int colNumber : weightsByColNumber.keySet())
                weightsByColNumber.put(colNumber, 1.0);
        }
    }
    protected final void addColumn(InternationalMessage key, int colspan, double... xWeights) {
        // The column is still added, but its number lies past getVisibleSize, so isVisibleCol
        // reports it as hidden.
        if (firstInvisibleColumn >= 0)
            log.error(null, "Adding visible '%s' column after invisible columns have been assigned", key);
        addColImpl(key, true, colspan, xWeights);
    }
    protected final void addInvisibleColumn(InternationalMessage key) {
        addColImpl(key, false, 1, 0);
    }
    protected int getTotalColsSpanned() {
        return totalColsSpanned;
    }
    int getColSpan(int colNumber) {
        Integer span = spansByColNumber.get(colNumber);
        if (span != null)
            return span;
        // Returns -1 for any number that is not the first slot of a column, such as the second
        // slot of a two-slot column.
        return -1;
    }
    boolean isVisibleCol(int colNumber) {
        return colNumber < getVisibleSize();
    }
    // If we conceal some columns then we always conceal at 1 end
    public boolean contains(InternationalMessage colName) {
        return colNumbersByName.containsKey(colName);
    }
    int getVisibleSize() { // Differs from totalColsSpanned if columns are invisible
        if (firstInvisibleColumn >= 0)
            return firstInvisibleColumn;
        return totalColsSpanned;
    }
    public int getColNumber(@NotNull InternationalMessage cellName) {
        Integer colNumber = colNumbersByName.get(cellName);
        if (colNumber == null) {
            log.error(null, "Column not found: %s", cellName);
            return -1;
        }
        return colNumber;
    }
    private void addColImpl(InternationalMessage key, boolean visible, int colspan, double... xWeights) {
        // A duplicate name is logged and ignored, leaving all numbering unchanged.
        if (colNumbersByName.containsKey(key))
            log.error(new Throwable(), "Sorry, I already have a column named " + key);
        else {
            // These checks run only when assertions are enabled. The loop below advances once per
            // element of xWeights, so that length sets how many slots the column takes.
            assert colspan > 0 : "A colspan must be > 0";
            assert colspan == xWeights.length :
                String.format("Expected xWeights.length == %d, got %d", colspan, xWeights.length);
            if (!visible && firstInvisibleColumn == -1)
                firstInvisibleColumn = totalColsSpanned;
            colNumbersByName.put(key, totalColsSpanned);
            colNamesByNumber.put(totalColsSpanned, key);
            spansByColNumber.put(totalColsSpanned, colspan);
            // E.g. adding A with weight 1, then B with colspan 2 and weights 0.5 and 0.5, then
            // invisible C gives A=0 and B=1 with weights on slots 1 and 2. C gets 3,
            // firstInvisibleColumn becomes 3 and totalColsSpanned ends at 4.
            for (double xWeight : xWeights) {
                weightsByColNumber.put(totalColsSpanned, xWeight);
                totalColsSpanned++;
            }
        }
    }
}
