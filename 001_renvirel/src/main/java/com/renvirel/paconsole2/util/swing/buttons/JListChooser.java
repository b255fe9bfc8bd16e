/*
 * A Chooser backed by a JList of ChooserValue items, drawn by a ChooserRenderer. The ChoiceList
 * supplies the list data and resolves engine values to items. The list allows several selected
 * items, read back in list order. Choice listeners fire once a selection change settles.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.Chooser;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;

import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JListChooser extends JList implements Chooser {

    /**
     * A shared empty array used to clear the list data.
     */
    public static final Object[] MT = new Object[0];

    private ChoiceList choiceList;

    public JListChooser() {
        setCellRenderer(new ChooserRenderer(null));
    }

    //============================================================================
    // Chooser
    //============================================================================

    public void setChoiceList(ChoiceList choiceList) {
        this.choiceList = choiceList;
        // Replaces the whole list data; it does not append.
        setListData(choiceList.getChoices().toArray());
    }

    @Override
    public void removeAllChoices() {
        setListData(MT);
    }

    @Override
    public void addChoiceListener(final ChoiceListener listener) {
        addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Events sent while the selection is still adjusting, such as during a drag, are
                // skipped, so the listener runs once for the final selection.
                if (!evt.getValueIsAdjusting()) {
                    listener.handleChoiceChanged(JListChooser.this);
                }
            }
        });
    }

    @Override
    public void setSelectedChoice(@NotNull String engineValue) {
        String trimmed = Misc.aggressiveTrim(engineValue);
        // A blank value clears the selection. Otherwise the matching choice is selected and
        // scrolled into view.
        if (trimmed.isEmpty()) {
            clearSelection();
        }
        else {
            setSelectedValue(choiceList.getChoice(engineValue), true);
        }
    }

    public void setSelectedChoices(Set<Integer> engineValues) {
        // Starts from an empty selection. For each choice resolved from the set, the model is
        // scanned and every index holding an equal item is added. A value that matches no item
        // selects nothing.
        clearSelection();
        for (ChooserValue value : choiceList.getChoices(engineValues)) {
            @SuppressWarnings("unchecked")
            ListModel dm = getModel();
            int i, c;
            for (i = 0, c = dm.getSize(); i < c; i++) {
                if (value.equals(dm.getElementAt(i))) {
                    addSelectionInterval(i, i);
                }
            }
        }
    }

    @Override
    public void addChoice(ChooserValue value) {
        // Items come only from setChoiceList; adding one at a time is not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    @Nullable
    public ChooserValue getSelectedChoice() {
        return (ChooserValue)getSelectedValue();
    }

    @Override
    public void clearSelectedChoice() {
        clearSelection();
    }

    @Override
    @NotNull
    public List<ChooserValue> getSelectedChoices() {
        // getSelectedValues returns items in increasing index order, and the list keeps that
        // order.
        Object[] selectedValues = getSelectedValues();
        List<ChooserValue> list = GenericTypeFactory.newAL(selectedValues.length);
        for (Object value : selectedValues) {
            list.add((ChooserValue)value);
        }
        return list;
    }

}
