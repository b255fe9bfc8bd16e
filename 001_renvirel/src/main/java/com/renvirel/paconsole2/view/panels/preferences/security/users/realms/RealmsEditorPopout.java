/*
 * Edits a set of one-based numbers through a popout grid of checkboxes, 4 columns by 8 rows, and
 * keeps that set in step with range text held in the cell's property. Clicks flow from the grid
 * into the set and then out as text through CdlRangeParser. Text arriving from the engine flows
 * the other way, rebuilding both the set and the checkbox selection.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users.realms;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.popout.checkboxarray.CheckboxPopoutCell;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RealmsEditorPopout extends CheckboxPopoutCell
{
    /**
     * The one-based numbers currently checked; it must mirror the grid, because each click
     * re-renders the text from this set alone.
     */
    private final Set<Integer> realms = GenericTypeFactory.newHS(32);

    private static final int COLS = 4;
    private static final int ROWS = 8;

    public static EditorFactory getRealmsEditorFactory() {
        return new EditorFactory() {
            // The row number is not passed on; each call yields a new cell bound to the given
            // property and field.
            @Override public RealmsEditorPopout createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
                return new RealmsEditorPopout(property, fieldNumber, zootStyle);
            }
        };
    }

    RealmsEditorPopout(Property rowProperty, int fieldNumber, @Nullable ZootStyle zootStyle) {
        super(rowProperty, fieldNumber, zootStyle);

        configureGrid(COLS, ROWS, 31);
    }

    @Override
    public void onCheckboxClicked(GridCellCheckbox checkbox) {
        // Row-major mapping to a one-based number: row 2, column 3 gives 1 + 2*4 + 3 = 12.
        int outletNumber = 1 + checkbox.getRowNumber() * COLS + checkbox.getColNumber();
        if (checkbox.isSelected()) {
            realms.add(outletNumber);

        } else {
            realms.remove(outletNumber);
        }

        // The whole set is rendered each time, so the text covers every checked box, not just the
        // one clicked.
        updateTextFieldAndProperty(new CdlRangeParser(realms).getText());
    }

    /**
     * Replaces rather than merges: the set and all checkboxes are cleared first, so numbers absent
     * from the new text end up unchecked, and blank text leaves everything cleared.
     */
    @Override public void acceptEngineValueFromParent(String text) {
        realms.clear();
        text = text.trim();

        resetAll();

        if (!text.isEmpty()) {
            CdlRangeParser cdl = new CdlRangeParser(text);
            for (Integer oneBased : cdl) {
                realms.add(oneBased);
                // select takes a zero-based index, so number 12 selects index 11, the same cell
                // that row 2, column 3 maps to above.
                int zeroBased = oneBased - 1;
                select(zeroBased);
            }
        }
    }
}
