/*
 * Builds the offline status panel for one device row. A factory makes panels bound to a row ID,
 * and the constructor lays out a single column: a fixed top gap, a large bold status label, a
 * device icon and a bottom spacer that grows. Both labels are handed to the base class, which
 * later swaps the icon and status text to match the row.
 */
package com.renvirel.paconsole2.view.panels.palhome.offline;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Panel shown for a device that is unavailable, with an icon based on the device type.
 * */
public class DeviceUnavailable extends DeviceUnavailableBase {

    /**
     * The returned factory captures rowID, so each panel it creates starts on that row; isSameType
     * matches only this exact class, not subclasses.
     */
    public static HomePanel.HomePanelFactory<DeviceUnavailable> getFactory(final int rowID) {
        return new HomePanel.HomePanelFactory<DeviceUnavailable>() {
            public DeviceUnavailable createPanel() {
                return new DeviceUnavailable(rowID);
            }

            public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
                return type.equals(DeviceUnavailable.class);
            }
        };
    }

    /**
     * Components must be built first, because the base setRowID refreshes only once the status
     * icon is registered. When rowID equals the base default of 1, setRowID changes nothing and no
     * refresh runs here.
     */
    DeviceUnavailable(int rowID) {
        initComponents();

        setRowID(rowID);
    }

    private void initComponents() {
        StylablePanel spacer2 = new StylablePanel();
        StylableLabel offlineLabel = new StylableLabel();
        StylableLabel iconLabel = new StylableLabel();
        Spacer spacer1 = new Spacer();

        // Registering the labels gives the base class's update something to draw into; until then
        // it cannot change the icon or text.
        setStatusLabel(offlineLabel);
        setStatusIcon(iconLabel);

        setHeading(i18n.STATUS);

        setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1));

        // A gap 30 pixels high above the text, held at that size by the fixed size policies in
        // both directions.
        spacer2.setPreferredSize(new Dimension(10, 30));
        add(spacer2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

        offlineLabel.setText(i18n.OFFLINE.getUserString());
        // OR-ing the style with 1 adds the bold bit to the existing style, and the size grows by 6
        // points, so a 12-point font becomes 18-point bold.
        offlineLabel.setFont(offlineLabel.getFont().deriveFont(offlineLabel.getFont().getStyle() | 1, offlineLabel.getFont().getSize() + 6.0F));
        offlineLabel.setFixedIcons(true);
        offlineLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        offlineLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        offlineLabel.setIconTextGap(20);
        add(offlineLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

        // The battery image is only a starting picture; the base class replaces it according to
        // the device type when it refreshes.
        iconLabel.setDefaultImage(ImageName.PowerFlowBattery);
        iconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        iconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        iconLabel.setIconTextGap(20);
        iconLabel.setEnabled(false);
        iconLabel.setFixedIcons(true);
        add(iconLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

        // The bottom spacer takes the spare vertical space, which keeps the label and icon near
        // the top.
        add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
