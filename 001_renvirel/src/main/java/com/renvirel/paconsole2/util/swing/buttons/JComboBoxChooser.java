/*
 * A Chooser backed by a combo box of ChooserValue items, drawn by a ChooserRenderer. The
 * ChoiceList both fills the items and resolves engine values to choices when selecting. Selection
 * is single, so the multi-choice accessor returns zero or one element. Choice listeners are told
 * only when an item becomes selected.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JComboBoxChooser extends JComboBox implements Chooser {

    /**
     * Must be set through setChoiceList before setSelectedChoice is given a non-blank value.
     */
    protected ChoiceList choiceList;

    public JComboBoxChooser() {
        setRenderer(new ChooserRenderer(null));
    }

    //============================================================================
    // Chooser
    //============================================================================

    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // Widen non-editable combo boxes slightly.  The GridCellChooser derives from this class, so check for it
        // specially and leave its size alone.
        if (!isEditable() && !(this instanceof GridCellChooser)) {
            ps.width += 4;
        }
        return ps;
    }

    public void setChoiceList(ChoiceList choiceList) {
        this.choiceList = choiceList;
        // Appends to any items already present; removeAllChoices is needed first to replace them.
        for (ChooserValue choice : choiceList.getChoices()) {
            addItem(choice);
        }
    }

    @Override
    public void removeAllChoices() {
        removeAllItems();
    }

    @Override
    public void addChoiceListener(final ChoiceListener listener) {
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Deselection events are ignored, so each change of item notifies the listener
                // once. Each call adds a separate listener.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    listener.handleChoiceChanged(JComboBoxChooser.this);
                }
            }
        });
    }

    @Override
    public void setSelectedChoice(@NotNull String engineValue) {
        String trimmed = Misc.aggressiveTrim(engineValue);
        // The trimmed string only decides whether to clear. The lookup itself uses the untrimmed
        // engine value.
        if (trimmed.isEmpty()) {
            setSelectedItem(null);
        }
        else {
            setSelectedItem(choiceList.getChoice(engineValue));
        }
    }

    @Override
    @NotNull
    public List<ChooserValue> getSelectedChoices() {
        ChooserValue choice = getSelectedChoice();
        if (choice == null) {
            // An empty selection yields an empty list; otherwise a one-element list.
            return Collections.emptyList();
        }
        else {
            return Arrays.asList(choice);
        }
    }

    @Override
    public void addChoice(ChooserValue value) {
        addItem(value);
    }

    @Override
    @Nullable
    public ChooserValue getSelectedChoice() {
        return (ChooserValue)getSelectedItem();
    }

    @Override
    public void clearSelectedChoice() {
        setSelectedItem(null);
    }

}
