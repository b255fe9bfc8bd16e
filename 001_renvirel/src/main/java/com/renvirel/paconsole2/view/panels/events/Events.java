/*
 * Builds the Events panel: a property sheet with save and cancel buttons and a feedback area,
 * whose content panel holds one scrolling, single-selection property grid. The finished sheet and
 * its feedback area are then handed to a new EventsController, which fills the grid and handles
 * saving. The static factory lets callers create the panel without the package-private
 * constructor.
 */
package com.renvirel.paconsole2.view.panels.events;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

public class Events extends TlPanel
{
    @SuppressWarnings("unused")
    public static TlPanelFactory<Events> getFactory()
    {
        // Each createPanel call builds a fresh Events panel, so no panel state is shared between
        // instances.
        return new TlPanelFactory<Events>()
        {
            @Override
            public Events createPanel()
            {
                return new Events();
            }
        };
    }

    Events()
    {
        initComponents();
    }

    /**
     * Order matters here: the grid is placed inside the sheet's content panel before the
     * controller receives the sheet, because the controller later takes the grid from the sheet
     * with getPGP(0).
     */
    private void initComponents()
    {
        Feedback feedback = new Feedback();
        PropertySheet2 propertySheet = new PropertySheet2();
        PropertyGridPanel pgp = new PropertyGridPanel();
        EventsController eventsController = new EventsController();

        setHeading(i18n.MI_EVENTS);

        // The panel is one grid cell with a 5-pixel top inset, so the property sheet fills the
        // whole panel below the heading.
        setLayout(new GridLayoutManager(1, 1, new Insets(5, 0,0,0), -1, -1));

        propertySheet.setButtonPanelType(ButtonPanelType.savecancel);
        propertySheet.setExtraControls(feedback);
        Container propertySheetContentPanel = propertySheet.getContentPanel();
        // The content panel is also a single cell, so the one property grid added below is its
        // only child.
        propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

        pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp.setVerticalScrollbarEnabled(true);
        pgp.setPreferredRowCount(15);
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));

        // Anchor 0 and size policies 0 are the library's center anchor and fixed policy, so only
        // FILL_BOTH stretches the sheet.
        add(propertySheet, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_BOTH, 0, 0, null, null, null));

        eventsController.setPropertySheet(propertySheet);
        eventsController.setFeedback(feedback);
    }
}
