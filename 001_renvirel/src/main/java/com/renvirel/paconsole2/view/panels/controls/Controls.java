package com.renvirel.paconsole2.view.panels.controls;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;

import java.awt.Container;
import java.awt.Insets;

/**
 * A split panel that can be used to select and display device controls.
 */
public class Controls extends SelectionListPanel {
    /**
     * Returns a factory for this panel
     *
     * @return factory of this panel
     */
    public static TlPanelFactory<Controls> getFactory() {
        return new TlPanelFactory<Controls>() {
            @Override
            public Controls createPanel() {
                return new Controls();
            }
        };
    }

    /**
     * Package-private; other packages obtain instances through getFactory.
     */
    Controls() {
        initComponents();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        ControlsList controlsList = new ControlsList();
        ControlSheet controlSheet = new ControlSheet();
        ControlsController controlsController = new ControlsController();

        //---- controlsList ----
        controlsList.setControlSheet(controlSheet);
        controlsList.setHeading(i18n.SELECT_A_CONTROL);
        setSelectionList(controlsList);

        //======== this ========
        setContentHeading(i18n.CONTROL_PARAMETERS);
        {
            Container contentHolder = getContentHolder();
            contentHolder.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));
            // The control sheet keeps a fixed size inside the content holder.
            contentHolder.add(controlSheet, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }

        //---- controlsController ----
        controlsController.setControlsList(controlsList);
        controlsController.setControlSheet(controlSheet);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
