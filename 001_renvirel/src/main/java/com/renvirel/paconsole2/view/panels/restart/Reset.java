/*
 * Builds the restart panel, a TlPanel set to restart on save. It wraps a PropertySheet2 that has
 * only a Save button, a feedback area as extra controls, and one property grid. A ResetController
 * is then given the feedback and the sheet, and it fills the grid with the reset and restart
 * flags.
 */
package com.renvirel.paconsole2.view.panels.restart;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColCellFactory;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;

public class Reset extends TlPanel
{
    /**
     * Factory for the restart panel.
     */
    public static TlPanelFactory<Reset> getFactory()
    {
        return new TlPanelFactory<Reset>()
        {
            @Override
            public Reset createPanel()
            {
                return new Reset();
            }
        };
    }


    Reset()
    {
        initComponents();
    }


    /**
     * Construct UI components for this Panel.
     */
    private void initComponents()
    {
        Feedback feedback = new Feedback();
        ColCellFactory colCellFactory = new ColCellFactory();
        PropertySheet2 propertySheet = new PropertySheet2();
        PropertyGridPanel pgp = new PropertyGridPanel();
        ResetController resetController = new ResetController();

        // Centres the column header text of the grid.
        colCellFactory.setZootStyle( ZootStyle.colHeaderCentered );

        setHeading( i18n.RESTART );
        setRestartOnSave( true );
        // A single cell with no insets, which the property sheet fills.
        setLayout( new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 10, 10) );

        propertySheet.setButtonPanelType( ButtonPanelType.save );
        propertySheet.setExtraControls( feedback );

        Container propertySheetContentPanel = propertySheet.getContentPanel();
        // One grid row, with five pixels of space above and below it.
        propertySheetContentPanel.setLayout( new GridLayoutManager(1, 1, new Insets(5, 0, 5, 0), 5, 5) );

        //---- restartPGP ----
        pgp.setSortingEnabled( false );
        pgp.setColCellFactory( colCellFactory );
        // With sorting off, single-cell selection and no row selection, a click picks one flag
        // cell. The controller's listener maps that cell's column to a hint shown in the feedback
        // area.
        pgp.setGridSelectionMode( GridSelectionMode.singleSelection );
        pgp.setRowSelectionEnabled( false );
        propertySheetContentPanel.add( pgp, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null) );

        // The sheet fills the panel's only cell in both directions.
        add( propertySheet,
            new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                0, 0,
                null, null, null) );

        // The feedback is handed over first. The sheet is attached last, once the grid is inside
        // its content panel, so that configureImpl finds the grid as getPGP(0).
        resetController.setFeedback( feedback );
        resetController.setPropertySheet( propertySheet );
    }
}
