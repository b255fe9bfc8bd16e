/*
 * Shows an enumerated engine value as its user-facing text by looking it up in a ChoiceList, and
 * reads the selection back by looking up the current text in that same list. setCellContents
 * passes every value to setSelectedChoice, and getSelectedChoices wraps getSelectedChoice. The
 * Chooser methods for adding or clearing choices and for listeners do nothing here.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text cell that shows the user value of an enumerated engine value.
 */
public class EnumeratedGridCellText extends GridCellText implements Chooser {
    /**
     * Null until setChoiceList is called. setSelectedChoice reads it only for non-blank values,
     * but getSelectedChoice reads it on every call, so it must be set before either is used.
     */
    private ChoiceList choiceList;

    public EnumeratedGridCellText(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        super(property, fieldNumber, zootStyle);
    }

    public void setChoiceList(ChoiceList choiceList) {
        this.choiceList = choiceList;
    }

    //
    // Editor to display
    //

    /**
     * Shows the choice matching the given engine value; null is treated as empty.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    public void setCellContents(@Nullable String cellContents) {
        if (cellContents == null) cellContents = "";
        setSelectedChoice(cellContents);
    }

    @Override
    public void removeAllChoices() {
    }

    @Override
    public void addChoice(ChooserValue value) {
    }

    @Override
    public void setSelectedChoice(@NotNull String engineValue) {
        // The trimmed copy only decides whether the value is blank; the lookup below still uses
        // the untrimmed engineValue. For example, "  " blanks the cell without touching
        // choiceList.
        String temp = Misc.aggressiveTrim(engineValue);
        if (temp.isEmpty()) {
            setText("");
        } else {
            ChooserValue chosen = choiceList.getChoice(engineValue);
            // An engine value with no matching choice blanks the cell instead of showing the raw
            // value.
            if (chosen == null) {
                setText("");
            } else {
                setText(chosen.getUserValue());
            }
        }
    }

    @Override
    public void addChoiceListener(ChoiceListener listener) {
    }

    @Override
    @Nullable
    public ChooserValue getSelectedChoice() {
        // Looks up the trimmed displayed text; the result is null when no choice matches it.
        String text = Misc.aggressiveTrim(getCellContents());
        return choiceList.getChoice(text);
    }

    @Override
    public void clearSelectedChoice() {
    }

    @Override
    @NotNull
    public List<ChooserValue> getSelectedChoices() {
        // Gives an empty list when nothing matches, otherwise a fixed-size list holding the one
        // selected choice.
        ChooserValue entry = getSelectedChoice();
        if (entry == null) {
            return Collections.emptyList();
        } else {
            return Arrays.asList(entry);
        }
    }
}
