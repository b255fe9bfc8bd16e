package com.renvirel.paconsole2.view.panels.palhome.commstatus;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.RestartTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * EngineBootWindow brings up confirmation messages on whether to reboot the system or not
 * When rebooting is requested the confirmation message is replaced by a message telling the user
 * that the restart request was sent, and the buttons are disabled.
 */
public class EngineBootWindow extends ToolWindow implements DataQualityListener {
    private StylableLabel title;
    private StylableLabel instructions;
    private ButtonPanel buttonPanel;
    private final RestartTable restartTable;


    /**
     * Modal confirmation window. The reboot question shows first, and the "request sent" message
     * replaces it once OK is pressed.
     */
    public EngineBootWindow(Window owner) {
        super(owner);
        setModal(true);
        initComponents();
        // Stays hidden until a restart has been written. onReboot then swaps it with the title.
        instructions.setVisible(false);
        AppController appController = AppController.get();
        AppDataModel model = appController.getModel();
        //Get the restart table
        restartTable = (RestartTable)model.get(TableName.restart);
        // Hooked as a permanent listener, so a comm error or a logout closes the window even while
        // it is modal and waiting.
        model.hookPermanentDataQualityListener(this);
    }

    /**
     * DATA QUALITY CHANGED
     * This gets fired when the connectivity to a unit is lost.
     * Closes the window on a communication error or logout.
     */
    @Override
    public void handleDataQualityEvent(@NotNull DataQualityEvent event) {
        // Any other event type leaves the window open.
        switch (event.getType()) {
            case commError:
            case loggedOut:
                onCancel();
                break;
            default:
                break;
        }
    }


    /**
     * When neither condition holds, the window is never shown and this call does nothing.
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case.
     */
    @Override
    public void popupTopJustified(Component parent) {

        //Only needed for a web card, or when forced by the "force.restart.required" system property
        if (AppController.get().getNetworkModel().isWebCard()
                || Boolean.getBoolean("force.restart.required")) {

            // Show the boot window
            super.popupTopJustified(parent);
        }
    }
    
    private void onReboot() {
        // Writes the restart request into row 1 of the restart table. OK is the only path that
        // asks for a restart.
        restartTable.setCell(1, RestartTable.Col.restartengine, SqlTools.sqlTrue());
        setZootStyle(ZootStyle.tipWindowError);
        //Since engine gets restarted quickly after this failure of comm is expected, so the buttons
        //are disabled while booting
        final boolean booting = restartTable.getBoolCell(1, RestartTable.Col.restartengine);
        instructions.setVisible(booting);
        title.setVisible(!booting);
        buttonPanel.setEnabled(!booting);
        // Title and instructions differ in size, so the window is resized after the swap.
        repack();
     }

    /**
     * Cancel goes through onCancel, the same path the data-quality handler uses on comm error or
     * logout.
     */
    private void onCancelClicked() {
        onCancel();
    }

    // JFormDesigner: off
    private void initComponents() {
        title = new StylableLabel();
        instructions = new StylableLabel();
        buttonPanel = new ButtonPanel();

        //======== this ========
        setZootStyle(ZootStyle.tipWindowNotice);
        Container windowContent = getWindowContent();
        // Three rows in one column: title, instructions, buttons. Margins and the vertical gap are
        // 10 px each.
        windowContent.setLayout(new GridLayoutManager(3, 1, new Insets(10, 10, 10, 10), 0, 10));

        //---- title ----
        title.setText(i18n.OK_TO_REBOOT.getUserString());
        windowContent.add(title, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- instructions ----
        instructions.setText(i18n.RESTART_REQUEST_SENT.getUserString());
        windowContent.add(instructions, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- buttonPanel ----
        buttonPanel.setPanelType(com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType.okcancel);
        buttonPanel.addOkButtonListener(new OkButtonListener() {
            @Override
            public void buttonClicked(ButtonEvent event) {
                onReboot();
            }
        });
        buttonPanel.addCancelButtonListener(new CancelButtonListener() {
            @Override
            public void buttonClicked(ButtonEvent event) {
                onCancelClicked();
            }
        });
        // Buttons sit at the right edge of the last row.
        windowContent.add(buttonPanel, new GridConstraints(2, 0, 1, 1,
            GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
    }
    // JFormDesigner: on
}
