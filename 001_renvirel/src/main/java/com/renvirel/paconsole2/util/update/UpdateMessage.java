/*
 * Shows an always-on-top prompt saying an update is available, with OK and Cancel buttons, and on
 * OK hands control to Paconsole2Updater.doUpdate.
 */
package com.renvirel.paconsole2.util.update;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;

import org.jetbrains.annotations.Nullable;

/**
 * This class puts up the "update available" message when the updater learns
 * that one or more updateable resources are available, and starts the update
 * when the user confirms.
 */

public class UpdateMessage extends ToolWindow
{
  /**
   * May be null, in which case OK only closes the window.
   */
  private final Paconsole2Updater updater;

  public UpdateMessage( Window owner, @Nullable Paconsole2Updater updater )
  {
    super(owner, false);
    this.updater = updater;
    setAlwaysOnTop(true);

    initComponents();

    // The OK and CANCEL strings are passed as arguments of the update text.
    label1.setText(new Message(i18n.UPDATE_AVAILABLE, i18n.OK, i18n.CANCEL).getUserString());
  }


  public void display()
  {
    Window owner = getOwner();
    // The owner window must be visible when display is called; this is checked only when
    // assertions are enabled.
    assert owner.isShowing();
    popup(owner);
  }

    @Override
    protected void onCancel()
    {
        // Disabling the buttons first keeps a second click from reaching either handler.
        buttonPanel.setEnabled(false);
        super.onCancel();
    }

    private void onOK()
  {
    buttonPanel.setEnabled(false);
    // The window is disposed before doUpdate, which removes cache entries and reloads the
    // application.
    dispose();
    if (updater != null) updater.doUpdate();
  }


  private StylableLabel label1;
  private ButtonPanel buttonPanel;

  private void initComponents()
  {
    label1 = new StylableLabel();
    buttonPanel = new ButtonPanel();

    setZootStyle(ZootStyle.tipWindowNotice);
    Container windowContent = getWindowContent();
    // Two rows, one column, 10-pixel margins on every side and a 10-pixel gap between rows: label
    // above, buttons below.
    windowContent.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), 0, 10));
    // Row 0: the message, centred, free to grow or shrink.
    windowContent.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
        null, null));
    buttonPanel.setPanelType(ButtonPanelType.okcancel);
    buttonPanel.addCancelButtonListener(new CancelButtonListener()
    {
      @Override
      public void buttonClicked( ButtonEvent e )
      {
          UpdateMessage.this.onCancel();
      }
    });
    buttonPanel.addOkButtonListener(new OkButtonListener()
    {
      @Override
      public void buttonClicked( ButtonEvent e )
      {
          UpdateMessage.this.onOK();
      }
    });
    // Row 1: the buttons, fixed size, aligned to the right edge.
    windowContent.add(buttonPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

}
