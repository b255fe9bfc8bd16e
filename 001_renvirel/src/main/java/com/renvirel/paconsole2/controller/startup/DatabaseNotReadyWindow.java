/*
 * Shows a small tool window with the localized database-not-ready text, laid out once by
 * initComponents during construction. When it pops up right-justified against a parent component,
 * it puts a listener on its owner window that re-justifies it against that parent each time the
 * owner moves. Only one such listener is kept at a time, and dispose removes it so the owner keeps
 * no reference to a closed popup.
 */
package com.renvirel.paconsole2.controller.startup;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Popup displayed while the database is not ready.
 */
public class DatabaseNotReadyWindow extends ToolWindow {

  private ComponentListener ownerMoveListener;

  public DatabaseNotReadyWindow(Window owner) {
    super(owner, false);
    initComponents();
  }

  /**
   * Customized to keep it right-justified when the main window is moved.
   *
   * @param parent parent component anchored to the top-right
   */
  @Override
  public void popupRightJustified(Component parent) {
    super.popupRightJustified(parent);
    // Repeated popups replace the earlier listener instead of stacking them; without this removal,
    // every call would leave another listener tied to an older parent.
    if (ownerMoveListener != null) {
      getOwner().removeComponentListener(ownerMoveListener);
    }
    // The listener captures parent, so owner moves re-anchor the window to the component from the
    // most recent call.
    ownerMoveListener = new ComponentAdapter() {
      @Override
      public void componentMoved(ComponentEvent e) {
        rightJustify(parent);
      }
    };
    getOwner().addComponentListener(ownerMoveListener);
  }

  @Override
  public void dispose() {
    // Guarded because dispose can run without any earlier popup, in which case no listener was
    // registered.
    if (ownerMoveListener != null) {
      getOwner().removeComponentListener(ownerMoveListener);
      ownerMoveListener = null;
    }
    super.dispose();
  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    HtmlPane htmlPane = new HtmlPane();

    //======== this ========
    Container windowContent = getWindowContent();
    windowContent.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1));

    //---- htmlPane ----
    htmlPane.setText(i18n.DATABASE_NOT_READY.getUserString());
    windowContent.add(htmlPane, new GridConstraints(0, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // Sizing the window to the fixed-size pane first means the centring on the owner below uses
    // the final window size.
    pack();
    setLocationRelativeTo(getOwner());
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

}
