package com.renvirel.paconsole2.view.panels.palhome.devices;

import com.google.inject.Inject;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * The Devices panel displayed in the PAL Home mode.   The Devices panel is a filtered set
 * of the PropertyGridPanel.
 */
@BeanInfo(isContainer = false)
public class Devices extends PropertySheet2 {
    
    /**
     * Reads the inherited appController during field initialization, which runs after the
     * superclass constructor.
     */
    private EventBus eventBus = appController.getEventBus();
    private DevicesController devicesController;

    /**
     * No-arg constructor marked for Guice injection.
     */
    @Inject
    public Devices() {
        initComponents();
    }

    //If the edit panel is displayed, then disable the selectability of changing device in the grid.
    public void setDeviceSelectionEnabled(boolean enabled) {
        // Relies on initComponents having created the controller, which the constructor always
        // does.
        devicesController.setDeviceSelectionEnabled(enabled);
    }

    public void reload(String debugMsg) {
        devicesController.reloadQueries(debugMsg);
    }



    private void initComponents() {

        PropertyGridPanel pgp = new PropertyGridPanel();
        // This Feedback only satisfies the controller and is never added to this panel's layout.
        Feedback dummyFeedback = new Feedback();
        devicesController = new DevicesController();

        //Configure the title
        setHeading(i18n.DEVICES);
        // The panel is capped at 1006 x 104. The grid below takes 77 px of that height, and the
        // rest holds the heading and the 5 px top inset.
        setMaximumSize(new Dimension(1006, 104));

        final Container contentPanel = getContentPanel();
        contentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), 5, 5));

        // Pin the table to 3 rows for the current look.  Auto grow is ignored for this.
        pgp.setGridSelectionMode(GridSelectionMode.singleSelection);
        pgp.setPreferredRowCount(3);
        pgp.setVerticalScrollbarEnabled(true);
        pgp.setSortingEnabled(false);   //no reason to sort a 3 row table and sorting may get in the way of selecting the correct line.
        pgp.setMaximumSize(new Dimension(1006, 70));
        pgp.setMinimumSize(new Dimension(228, 60));
        // Preferred and maximum are both 1006 x 77, which pins the grid cell to that size.
        contentPanel.add(pgp, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, new Dimension(1006, 77), new Dimension(1006, 77)));

        /*
          The main window consists of:
           - this PropertySheet
           - a PropertyGridPanel displaying (name, value) properties, contained in the PropertySheet
           - the DevicesController, which drives the PropertySheet.
         */


       devicesController.setPropertySheet(this);
       // The controller drives this sheet and reports through the feedback object that is never
       // shown.
       devicesController.setFeedback(dummyFeedback);

    }




}
