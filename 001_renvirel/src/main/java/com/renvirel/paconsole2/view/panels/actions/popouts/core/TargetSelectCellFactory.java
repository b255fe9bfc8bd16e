/*
 * Creates grid cells for target-selection rows: field 0 becomes a checkbox labelled with a name
 * registered through defineButton, and other fields use the default cell. A shared button group
 * decides whether ticking one box clears the previous one (radio mode) or the boxes stay
 * independent (CheckboxGroup).
 */
package com.renvirel.paconsole2.view.panels.actions.popouts.core;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.CellFactory;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetSelectCellFactory extends RowCellFactory {
    private final Map<Property, String> buttonNames = GenericTypeFactory.newHM(16);
    /**
     * Starts in independent-checkbox mode. setRadioButtonMode swaps the group, which sets
     * oneWayClick for cells created afterwards and changes grouping for every later selection.
     */
    private ButtonGroup bg = new CheckboxGroup();

    public TargetSelectCellFactory() {
        super(CellFactory.CellType.text, ZootStyle.ctlPanelCell);
    }

    public void setRadioButtonMode(boolean enabled) {
        if (enabled)
            bg = new ButtonGroup();
        else
            bg = new CheckboxGroup();
    }

    /**
     * Must be called for a property before its field 0 cell is created, since the label is looked
     * up by property.
     */
    public void defineButton(Property property, String name) {
        buttonNames.put(property, name);
    }

    @Override
    public GridCell<?> createEditorCell(@NotNull PropertyGroup<?, ?> group, @NotNull Property property, int fieldNumber, int rowNumber, int colNumber, @Nullable ZootStyle zootStyle) {
        GridCell<?> cell;

        if (fieldNumber == 0) {
            // In radio mode the checkbox is created with oneWayClick set.
            boolean oneway = !(bg instanceof CheckboxGroup);
            cell = new TargetSelectCheckbox(buttonNames.get(property), property, fieldNumber, ZootStyle.checkboxCheckmark, oneway);
        } else {
            cell = super.createEditorCell(group, property, fieldNumber, rowNumber, colNumber, zootStyle);

        }

        configureCell(cell, colNumber, zootStyle, null);
        cell.setCellAlignment(CellAlignment.west);

        // Registers the cell to receive the property's engine value for this field and enables it
        // only when the property allows user editing.
        property.addEngineValueListener(cell, fieldNumber);
        cell.asComponent().setEnabled(property.isUserEditable(fieldNumber));

        return cell;
    }

    private class TargetSelectCheckbox extends GridCellCheckbox {
        TargetSelectCheckbox(@NotNull String name, @NotNull Property property, int fieldNumber, @Nullable ZootStyle style, boolean oneWayClick) {
            super(property, fieldNumber, style, oneWayClick);
            setHorizontalAlignment(SwingConstants.LEADING);
            setText(name);
        }

        @Override
        public void setSelected(boolean selected) {
            // Acting only on a real change stops repeated calls. In radio mode,
            // ButtonGroup.setSelected then clears the previously selected model, while a deselect
            // leaves the group untouched.
            if (selected != isSelected()) {
                super.setSelected(selected);
                if (bg != null)
                    bg.setSelected(getModel(), selected);
            }
        }
    }


    /**
     * Group that enforces nothing: selecting a model just sets it, so the other boxes keep their
     * state.
     */
    private static class CheckboxGroup extends ButtonGroup {
        CheckboxGroup() {
        }

        @Override
        public void setSelected(ButtonModel model, boolean selected) {
            model.setSelected(selected);
        }
    }

}
