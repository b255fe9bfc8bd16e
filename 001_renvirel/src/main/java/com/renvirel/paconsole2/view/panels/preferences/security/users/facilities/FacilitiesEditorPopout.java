/*
 * Popout grid cell that edits a facility access string in a nested property sheet. The sheet holds
 * one unsorted grid, driven by a private FacilitiesEditorController. Values from the parent cell
 * go to the controller, which rebuilds the rows. The controller writes edits back through this
 * popout's updateTextFieldAndProperty.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users.facilities;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.EditorFactory;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacilitiesEditorPopout extends PopoutGridCell {

    private FacilitiesEditorController facilitiesEditorController;

    /**
     * The returned factory captures one Feedback and gives it to every popout it creates. Each
     * popout gets its own controller.
     */
    public static EditorFactory getFacilityEditorFactory(final Feedback feedback) {
        return new EditorFactory() {
            @Override
            public FacilitiesEditorPopout createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle) {
                return new FacilitiesEditorPopout(feedback, property, fieldNumber, zootStyle);
            }
        };
    }

    FacilitiesEditorPopout(Feedback feedback, @NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        super(property, fieldNumber, zootStyle);
        // Must run before setFeedback, because initComponents creates the controller that the next
        // lines use.
        initComponents();
        setColumns(10);
        facilitiesEditorController.setFeedback(feedback);
    }

    @Override
    protected void acceptEngineValueFromParent(String text) {
        facilitiesEditorController.acceptEngineValueFromGridCell(text);
    }

    private void initComponents() {
        PropertySheet2 propertySheet;
        PropertyGridPanel pgp;

        propertySheet = new PropertySheet2();
        pgp = new PropertyGridPanel();
        facilitiesEditorController = new FacilitiesEditorController();

        Container propertySheetContentPanel = propertySheet.getContentPanel();
        propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));
        // Sorting is off so the grid keeps the controller's order, with the default facility
        // first.
        pgp.setSortingEnabled(false);
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        setCustomEditorContent(propertySheet);

        // The popout is attached before the sheet. setPopout already tries the queries, but the
        // controller configures nothing until an engine value has also arrived.
        facilitiesEditorController.setPopout(this);
        facilitiesEditorController.setPropertySheet(propertySheet);
    }
}
