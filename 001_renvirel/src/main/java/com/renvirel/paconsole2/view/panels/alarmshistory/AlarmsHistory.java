/*
 * Builds a two-column alarms panel. The left column stacks a fixed-size totals grid, four icon
 * legend labels, an acknowledge-all button and two spacers. The right column holds a scrollable,
 * single-selection history grid. The constructor runs initComponents, which creates every widget
 * and two controllers, and then adjusts the totals row factory. AlarmTotalsController gets the
 * totals sheet. AlarmHistoryController gets the history sheet and the button. Both controllers
 * share one Feedback component placed across the bottom row, so messages from either one appear in
 * the same spot.
 */
package com.renvirel.paconsole2.view.panels.alarmshistory;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColCellFactory;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Alarms and History report with alarm totals display.
 */
@SuppressWarnings("FieldCanBeLocal")
public class AlarmsHistory extends TlPanel {
    /**
     * Kept as a field, while every other widget is a local, because the constructor configures it
     * after initComponents has created it.
     */
    private RowCellFactory totalsRowFactory;

    /**
     * Returns a factory for this panel
     *
     * @return factory of this panel
     */
    public static TlPanelFactory<AlarmsHistory> getFactory() {
        // Each createPanel call builds a new, fully wired panel, so callers never share widgets or
        // controllers between panel instances.
        return new TlPanelFactory<AlarmsHistory>() {
            @Override
            public AlarmsHistory createPanel() {
                return new AlarmsHistory();
            }
        };
    }

    /**
     * Package-private, so code outside this package obtains instances through getFactory.
     */
    AlarmsHistory() {
        initComponents();
        // Must follow initComponents, because that is where the field is assigned. Calling it
        // earlier would throw a NullPointerException.
        totalsRowFactory.setTextEditorColumns(1, 3);
    }

    /**
     * Builds the widgets in grid-row order and wires the controllers last. By then each controller
     * receives sheets that are already filled and added to this panel.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        ColCellFactory totalsColFactory = new ColCellFactory();
        totalsRowFactory = new RowCellFactory();
        PropertySheet2 totalsSheet = new PropertySheet2();
        PropertyGridPanel totalsPGP = new PropertyGridPanel();
        PropertySheet2 historySheet = new PropertySheet2();
        PropertyGridPanel alarmsPGP = new PropertyGridPanel();
        StylableLabel stylableLabel1 = new StylableLabel();
        StylableLabel stylableLabel2 = new StylableLabel();
        StylableLabel stylableLabel3 = new StylableLabel();
        StylableLabel stylableLabel4 = new StylableLabel();
        StylableButton ackAllButton = new StylableButton();
        StylablePanel spacer = new StylablePanel();
        Spacer vSpacer1 = new Spacer();
        Feedback feedback = new Feedback();
        // Both controllers are created here but live only in local variables. This method uses
        // them only to connect them to the sheets, the feedback and the button at the end.
        AlarmTotalsController totalsController = new AlarmTotalsController();
        AlarmHistoryController alarmController = new AlarmHistoryController();

        //======== this ========
        totalsColFactory.setZootStyle(ZootStyle.alarmTotalsHdr);
        // Hover highlighting is turned off on the totals header cells, which are display-only
        // because the totals grid below allows no selection.
        totalsColFactory.setHoverEnabled(false);
        setHeading(i18n.MI_ALARMS);
        // Nine rows and two columns, with 5-pixel top and bottom insets, a 10-pixel horizontal gap
        // and a 5-pixel vertical gap. Rows 0 to 8 in column 0 hold the totals, the four legend
        // labels, the button, the fixed spacer, the vertical filler and the feedback.
        setLayout(new GridLayoutManager(9, 2, new Insets(5, 0, 5, 0), 10, 5));

        //======== totalsSheet ========
        {
            // Only the totals sheet hides its title bar; the history sheet keeps its default.
            totalsSheet.setTitleBarVisible(false);

            //======== contentPanel ========
            {
                Container contentPanel = totalsSheet.getContentPanel();
                contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

                //---- totalsPGP ----
                totalsPGP.setGridSelectionMode(GridSelectionMode.none);
                // Sized for seven rows of totals; this row count shapes the sheet's preferred
                // size, which the fixed size policy below then keeps.
                totalsPGP.setPreferredRowCount(7);
                totalsPGP.setColCellFactory(totalsColFactory);
                // The column factory styles the header cells and the row factory builds the body
                // cells. The row factory's editor columns are narrowed later by the constructor.
                totalsPGP.setRowCellFactory(totalsRowFactory);
                contentPanel.add(totalsPGP, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
            }
            // Fixed size policies in both directions keep the totals sheet at its preferred size
            // in cell (0,0). Spare space is left to the history sheet and the vertical spacer.
            add(totalsSheet, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        //======== historySheet ========
        {
            //======== contentPanel ========
            {
                Container contentPanel = historySheet.getContentPanel();
                contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

                //---- alarmsPGP ----
                alarmsPGP.setGridSelectionMode(GridSelectionMode.singleSelection);
                // Shows 16 rows by default, with both scrollbars enabled so longer or wider
                // history stays reachable inside the sheet.
                alarmsPGP.setPreferredRowCount(16);
                alarmsPGP.setVerticalScrollbarEnabled(true);
                alarmsPGP.setHorizontalScrollbarEnabled(true);
                contentPanel.add(alarmsPGP, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
            }
            // Spans rows 0 to 7 of column 1, sitting beside the whole left column but not the
            // feedback row. The WANT_GROW flags make it take any spare width and height.
            add(historySheet, new GridConstraints(0, 1, 8, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        }

        //---- stylableLabel1 ----
        stylableLabel1.setText(i18n.ACTIVE.getUserString());
        // The four labels act as an icon legend: green on and off boxes for active and inactive,
        // OK and red-ex icons for acknowledged and unacknowledged.
        stylableLabel1.setDefaultImage(ImageName.IndicatorBoxGreenOn);
        // The same 1.3 scale is used on all four legend icons so they match in size.
        stylableLabel1.setIconScaling(1.3f);
        add(stylableLabel1, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- stylableLabel2 ----
        stylableLabel2.setText(i18n.INACTIVE.getUserString());
        stylableLabel2.setDefaultImage(ImageName.IndicatorBoxGreenOff);
        stylableLabel2.setIconScaling(1.3f);
        add(stylableLabel2, new GridConstraints(2, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- stylableLabel3 ----
        stylableLabel3.setText(i18n.ACKNOWLEDGED.getUserString());
        stylableLabel3.setDefaultImage(ImageName.OK);
        stylableLabel3.setIconScaling(1.3f);
        add(stylableLabel3, new GridConstraints(3, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- stylableLabel4 ----
        stylableLabel4.setText(i18n.UNACKNOWLEDGED.getUserString());
        stylableLabel4.setDefaultImage(ImageName.RedEx);
        stylableLabel4.setIconScaling(1.3f);
        add(stylableLabel4, new GridConstraints(4, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- ackAllButton ----
        ackAllButton.setText(i18n.ACKALL.getUserString());
        // A non-focusable button does not pull keyboard focus away from the history grid when
        // clicked.
        ackAllButton.setFocusable(false);
        add(ackAllButton, new GridConstraints(5, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- spacer ----
        spacer.setPreferredSize(new Dimension(10, 40));
        add(spacer, new GridConstraints(6, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
        // This is the only left-column cell that wants vertical growth, so it absorbs leftover
        // height. That keeps the totals, legend and button packed at the top.
        add(vSpacer1, new GridConstraints(7, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        // Spans both columns in the last row, so feedback from either controller shows under the
        // whole panel.
        add(feedback, new GridConstraints(8, 0, 1, 2,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        // The totals controller gets only its sheet and the shared feedback; it is given no
        // button.
        totalsController.setPropertySheet(totalsSheet);
        totalsController.setFeedback(feedback);
        alarmController.setPropertySheet(historySheet);
        alarmController.setFeedback(feedback);
        // The acknowledge-all button is handed to the history controller; this panel attaches no
        // listener to it itself.
        alarmController.setAckAllButton(ackAllButton);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
