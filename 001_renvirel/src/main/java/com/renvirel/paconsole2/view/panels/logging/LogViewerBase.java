/*
 * Lays out a generic log viewer panel. The centre holds a property sheet with a single-selection,
 * vertically scrolling grid. Below it are a filter, a feedback area and a row of Refresh, Rotate,
 * Apply Filters and Reset Filters buttons. The panel starts with the filter hidden and a waiting
 * message shown. setViewerController then passes the buttons, filter, feedback and property sheet
 * to the controller. Apply and Reset call the filter directly, while Refresh and Rotate get their
 * listeners through the controller.
 */
package com.renvirel.paconsole2.view.panels.logging;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.logging.filter.LogViewerFilter;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Tells the JFormDesigner GUI builder that this bean does not accept child components.
 */
@BeanInfo(isContainer = false)
public class LogViewerBase<C extends Enum<C>, T extends EngineDataTable<C, T>> extends TlPanel
{
    /**
     * Null until setViewerController is called; unhookController and configure both check for
     * that.
     */
    private LogViewerController<C, T> viewerController;

    @Override protected void unhookController() { if (viewerController != null) viewerController.unhookController(); }
    public LogViewerController<C, T> getViewerController() { return viewerController; }

    /**
     * Each call runs configure with the given controller; passing null stores null and skips all
     * the wiring.
     */
    public void setViewerController(final LogViewerController<C, T> viewerController)
    {
        this.viewerController = viewerController;

        configure();
    }

    public LogViewerBase()
    {
        initComponents();

        // Hidden from the start; nothing in this class makes the filter visible again.
        filter.setVisible(false);
        // Shows the waiting message until a controller and engine data replace it.
        feedback.showFeedback(i18n.WAITING_FOR_ENGINE_DATA);
    }

    private void configure()
    {
        if (viewerController != null)
        {
            // Hands over the refresh and rotate buttons so the controller can attach their
            // listeners; this class adds none to them.
            viewerController.createLogMaintainer(appController, refreshLogButton, clearLogButton);
            viewerController.setFilter(filter);
            viewerController.setFeedback(feedback);
            // The 1000-pixel width matches the maximum width given to the sheet and its grid in
            // initComponents.
            propertySheet.setPreferredSize(new Dimension(1000, 200));
            propertySheet.repaint();
            viewerController.setPropertySheet(propertySheet);
        }
    }

    public JPanel getSouthPanel() { return southPanel; }

    /**
     * Runs from the constructor, so every field declared at the end of the class is set before
     * configure can use it.
     */
    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        propertySheet = new PropertySheet2();
        final PropertyGridPanel pgp = new PropertyGridPanel();
        southPanel = new JPanel();
        filter = new LogViewerFilter();
        panel2 = new JPanel();
        feedback = new Feedback();
        final StylablePanel buttonPanel = new StylablePanel();
        refreshLogButton = new StylableButton();
        clearLogButton = new StylableButton();
        final StylableButton applyFiltersButtpn = new StylableButton();
        final StylableButton resetFiltersButton = new StylableButton();

        //======== this ========
        setLayout(new BorderLayout());

        //---- propertySheet ----
        propertySheet.setMaximumSize(new Dimension(1000, Integer.MAX_VALUE));

        //======== propertySheetContentPanel ========
        {
            // The grid is added to the sheet's content panel, not to the sheet itself.
            final Container propertySheetContentPanel = propertySheet.getContentPanel();
            propertySheetContentPanel.setLayout(new GridBagLayout());
            ((GridBagLayout)propertySheetContentPanel.getLayout()).columnWidths = new int[] {974, 0};
            ((GridBagLayout)propertySheetContentPanel.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)propertySheetContentPanel.getLayout()).columnWeights = new double[] {0.01, 0.0001};
            ((GridBagLayout)propertySheetContentPanel.getLayout()).rowWeights = new double[] {0.01, 0.0001};

            //---- pgp ----
            pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
            // Asks for ten visible rows, and the vertical scrollbar covers any rows beyond that.
            pgp.setPreferredRowCount(10);
            pgp.setVerticalScrollbarEnabled(true);
            pgp.setMaximumSize(new Dimension(1000, Integer.MAX_VALUE));
            pgp.setDoubleBuffered(true);
            // Fills cell 0,0 in both directions, so the grid takes the whole content panel.
            propertySheetContentPanel.add(pgp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        // In the centre region the sheet gets all the space the south panel leaves over.
        add(propertySheet, BorderLayout.CENTER);

        //======== southPanel ========
        {
            southPanel.setBorder(new EtchedBorder());
            // Stacks the filter above panel2, which holds the feedback and the buttons.
            southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));

            //---- filter ----
            filter.setFeedback(feedback);
            // The filter is given the same button panel that is laid out inside panel2 below.
            filter.setButtonPanel(buttonPanel);
            southPanel.add(filter);

            //======== panel2 ========
            {
                // Column 0 has a 462-pixel minimum width. Feedback spans rows 0 and 1 there, and
                // the buttons sit in column 1, row 1.
                panel2.setLayout(new GridBagLayout());
                ((GridBagLayout)panel2.getLayout()).columnWidths = new int[] {462, 0, 0};
                ((GridBagLayout)panel2.getLayout()).rowHeights = new int[] {16, 0, 0};
                ((GridBagLayout)panel2.getLayout()).columnWeights = new double[] {1.0, 1.0, 0.0001};
                ((GridBagLayout)panel2.getLayout()).rowWeights = new double[] {1.0, 1.0, 0.0001};

                //---- feedback ----
                panel2.add(feedback, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //======== buttonPanel ========
                {
                    buttonPanel.setMaximumSize(new Dimension(32767, 26));
                    // Centres the buttons with a 5-pixel horizontal gap and no vertical gap.
                    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

                    //---- refreshLogButton ----
                    refreshLogButton.setText(i18n.REFRESH_LOG.getUserString());
                    refreshLogButton.setDefaultImage(ImageName.Refresh);
                    buttonPanel.add(refreshLogButton);

                    //---- clearLogButton ----
                    clearLogButton.setText(i18n.ROTATE_LOG.getUserString());
                    // No listener is added here; this button and the refresh button get theirs
                    // through the controller in configure.
                    clearLogButton.setDefaultImage(ImageName.RedEx);
                    buttonPanel.add(clearLogButton);

                    //---- applyFiltersButtpn ----
                    applyFiltersButtpn.setText(i18n.APPLY_FILTERS.getUserString());
                    applyFiltersButtpn.setDefaultImage(ImageName.OK);
                    applyFiltersButtpn.addActionListener(new ActionListener() {
                        // Calls the filter directly, so this button works whether or not a
                        // controller has been set.
                        @Override public void actionPerformed(ActionEvent e) { filter.applyFilters();  }});
                    buttonPanel.add(applyFiltersButtpn);

                    //---- resetFiltersButton ----
                    resetFiltersButton.setText(i18n.RESET_FILTERS.getUserString());
                    resetFiltersButton.setDefaultImage(ImageName.GrayEx);
                    resetFiltersButton.addActionListener(new ActionListener() {
                        @Override public void actionPerformed(ActionEvent e) { filter.resetFilters();  }});
                    buttonPanel.add(resetFiltersButton);
                }
                // Places the button strip in column 1, row 1, beside the lower half of the
                // feedback area.
                panel2.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            southPanel.add(panel2);
        }
        // The bottom region gives the south panel its preferred height, and the centre takes the
        // rest.
        add(southPanel, BorderLayout.PAGE_END);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private PropertySheet2 propertySheet;
    private JPanel southPanel;
    private LogViewerFilter filter;
    private JPanel panel2;
    private Feedback feedback;
    private StylableButton refreshLogButton;
    private StylableButton clearLogButton;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
