/*
 * Presents a modal tool window that asks how a Feedback panel should be hidden, with four
 * exclusive radio options and OK and Cancel buttons. OK turns the selected option into a
 * CloseState and disposes the window, while Cancel records cancel. The owner reads getCloseState
 * once the window has closed, so the state must be set before the window goes away. The window
 * sits with its right edge at the left edge of the given bounds, just below them.
 */
package com.renvirel.paconsole2.util.swing.feedback;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class NoShowDialog extends ToolWindow
{
    /**
     * For the form editor
     *
     * @return  Dummy GUI for previewing in form editor
     */
    public static NoShowDialog getFormPreview()
    {
        // Any bounds will do for previewing; the owner is null.
        return new NoShowDialog(null, new Rectangle(500, 500, 10, 10));
    }


    /**
     * The choice the owner reads after the window closes.
     */
    enum CloseState
    {
        cancel,
        closeAndDisableDlg,
        closeOnceOnly,
        closeForPanel,
        closeForApp
    }


    /**
     * Only onOK sets a value other than cancel, so closing by any other route reports cancel.
     */
    private CloseState closeState = CloseState.cancel;


    NoShowDialog(Window owner, Rectangle parentBounds)
    {
        super(owner);
        // Must precede setLocation: initComponents ends with pack, which gives the window the
        // width used there.
        initComponents();
        // Example: bounds at x 800, y 40 with height 20 and a window 300 wide give location (500,
        // 60).
        setLocation(parentBounds.x - getWidth(), parentBounds.y + parentBounds.height);

        buttonPanel.addOkButtonListener(new OkButtonListener()
        {
            @Override
            public void buttonClicked(ButtonEvent evt)
            {
                onOK();
            }
        });

        buttonPanel.addCancelButtonListener(new CancelButtonListener()
        {
            @Override
            public void buttonClicked(ButtonEvent evt)
            {
                onCancel();
            }
        });
    }


    CloseState getCloseState()
    {
        return closeState;
    }


    /**
     * Options are checked in a fixed order; the ButtonGroup keeps only one selected, so the final
     * else stands for hideForApplication, which is a local in initComponents and has no field to
     * test.
     */
    private void onOK()
    {
        if (disableThisWindow.isSelected())
            closeState = CloseState.closeAndDisableDlg;
        else if (hideThisMessage.isSelected())
            closeState = CloseState.closeOnceOnly;
        else if (hideForThisPanel.isSelected())
            closeState = CloseState.closeForPanel;
        else
            closeState = CloseState.closeForApp;
        
        // dispose fires windowClosed, so listeners read the state just set.
        dispose();
    }


    @Override
    protected void onCancel()
    {
        // Set before super.onCancel so any close it triggers already reports cancel.
        closeState = CloseState.cancel;
        super.onCancel();
    }


    // JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
    private void initComponents()
    {
        hideThisMessage = new JRadioButton();
        disableThisWindow = new JRadioButton();
        hideForThisPanel = new JRadioButton();
        JRadioButton hideForApplication = new JRadioButton();
        buttonPanel = new ButtonPanel();

        //======== this ========
        setModal(true);
        Container contentPane = getWindowContent();
        // Five rows, one per option plus the button panel, with 10 pixels between rows and 10
        // pixels of margin all round.
        contentPane.setLayout(new GridLayoutManager(5, 1, new Insets(10, 10, 10, 10), 0, 10));

        //---- hideThisMessage ----
        hideThisMessage.setText(i18n.HIDETHISMESSAGE.getUserString());
        // Preselected, so OK without any change maps to closeOnceOnly.
        hideThisMessage.setSelected(true);
        contentPane.add(hideThisMessage, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- disableThisWindow ----
        disableThisWindow.setText(i18n.DONTSHOWOPTINSAGAIN.getUserString());
        contentPane.add(disableThisWindow, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- hideForThisPanel ----
        hideForThisPanel.setText(i18n.HIDEFORTHISPANEL.getUserString());
        contentPane.add(hideForThisPanel, new GridConstraints(2, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- hideForApplication ----
        hideForApplication.setText(i18n.HIDEFORAPPLICATION.getUserString());
        contentPane.add(hideForApplication, new GridConstraints(3, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- buttonPanel ----
        buttonPanel.setPanelType(ButtonPanelType.okcancel);
        contentPane.add(buttonPanel, new GridConstraints(4, 0, 1, 1,
            GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        pack();
        // JFormDesigner - End of component initialization  //GEN-END:initComponents

        var bg = new ButtonGroup();
        // Grouping makes the four options mutually exclusive, which onOK relies on.
        bg.add(hideThisMessage);
        bg.add(disableThisWindow);
        bg.add(hideForThisPanel);
        bg.add(hideForApplication);
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
    private JRadioButton    hideThisMessage;
    private JRadioButton    disableThisWindow;
    private JRadioButton    hideForThisPanel;
    private ButtonPanel     buttonPanel;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
