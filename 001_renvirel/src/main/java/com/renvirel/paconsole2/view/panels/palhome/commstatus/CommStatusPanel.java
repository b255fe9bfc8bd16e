/*
 * Lays out the connection-status bar as one grid row of five cells: a bold title, the status text,
 * a stretching spacer, the session-expiry lamp and the restart-required lamp. The three labels are
 * handed to the base class first. The third setter completes the base setup, which registers
 * listeners, writes the first status message and hides both lamps, before the labels are styled
 * and added. The spacer takes any spare width, so the two lamps stay at the right edge.
 */
package com.renvirel.paconsole2.view.panels.palhome.commstatus;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

@BeanInfo (isContainer=false)
public class CommStatusPanel extends CommStatusBase {
    public CommStatusPanel () {
        initComponents ();
    }

    private void initComponents () {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        StylableLabel commStatusTitle = new StylableLabel();
        StylableLabel commStatus = new StylableLabel();
        Spacer commStatusHmargin = new Spacer();
        StylableLabel sessionWarning = new StylableLabel();
        StylableLabel restartRequired = new StylableLabel();

        //======== this ========
        setCommStatusLabel(commStatus);
        setRestartRequiredLabel(restartRequired);
        // Setting this third label is what runs the base setup, so the status label already holds
        // its first message before it is styled below.
        setSessionWarningLabel(sessionWarning);
        // One row by five columns, with 5-pixel left and right insets and 5-pixel gaps.
        setLayout(new GridLayoutManager(1, 5, new Insets(0, 5, 0, 5), 5, 5));

        //---- commStatusTitle ----
        commStatusTitle.setFont(commStatusTitle.getFont().deriveFont(commStatusTitle.getFont().getStyle() | Font.BOLD, commStatusTitle.getFont().getSize() + 2f));
        // The title has a fixed 13 by 13 preferred size and, in its cell below, a fixed size
        // policy.
        commStatusTitle.setPreferredSize(new Dimension(13, 13));
        commStatusTitle.setIconScaling(1.3F);
        commStatusTitle.setText(i18n.COMMSTATUS. getUserString ());
        add(commStatusTitle, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- commStatus ----
        commStatus.setHorizontalAlignment(SwingConstants.LEFT);
        // The text is left- and bottom-aligned. The base class sets the text and icon later as the
        // connection state changes.
        commStatus.setIconScaling(1.4F);
        commStatus.setVerticalAlignment(SwingConstants.BOTTOM);
        commStatus.setVerticalTextPosition(SwingConstants.BOTTOM);
        // The status cell may shrink or grow with the row and fills its width.
        add(commStatus, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        // Only the spacer wants to grow, so any extra width goes to this column.
        add(commStatusHmargin, new GridConstraints(0, 2, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));

        //---- sessionWarning ----
        sessionWarning.setIconScaling(1.5F);
        sessionWarning.setZootStyle(ZootStyle.indicatorLampYellow);
        // This tooltip is fixed. The lamp's text comes from setSessionExpiryTime, and its
        // visibility comes from the base class.
        sessionWarning.setToolTipText(i18n.SESSION_WILL_EXPIRE_DETAILS. getUserString ());
        add(sessionWarning, new GridConstraints(0, 3, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));

        //---- restartRequired ----
        restartRequired.setText(i18n.RESTART_REQUIRED. getUserString ());
        // The text and tooltip are set once here; the base class only toggles visibility, blinking
        // and the click listener.
        restartRequired.setIconScaling(1.5F);
        restartRequired.setToolTipText(i18n.RESTART_PENDING_HINT. getUserString ());
        restartRequired.setZootStyle(ZootStyle.indicatorLampYellow);
        // A fixed size policy keeps the restart lamp at its natural size in the last column.
        add(restartRequired, new GridConstraints(0, 4, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
