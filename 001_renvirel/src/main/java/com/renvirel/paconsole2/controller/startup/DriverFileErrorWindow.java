/*
 * Shows a tool window with the driver-file error text, and it closes itself when the user clicks
 * either the window or its HTML pane. Both need their own mouse listener because Swing delivers a
 * click over the pane to the pane, not to the window behind it. Popping it up right-justified also
 * hooks the owner's move events, so the popup follows its parent component.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Popup displaying the driver file error; a click closes it.
 */
public class DriverFileErrorWindow extends ToolWindow {

  public DriverFileErrorWindow(Window owner) {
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
    // The anonymous listener captures parent, so every owner move runs rightJustify against that
    // same component again.
    getOwner().addComponentListener(new ComponentAdapter() {
      @Override
      public void componentMoved(ComponentEvent e) {
        rightJustify(parent);
      }
    });
  }

  private void thisMouseClicked(MouseEvent e) {
    dispose();
  }

  /**
   * Returns the pane created in initComponents, so its text or listeners can be changed after
   * construction.
   */
  public HtmlPane getHtmlPane() {
    return htmlPane;
  }

  private void htmlPaneMouseClicked(MouseEvent e) {
    dispose();
  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    htmlPane = new HtmlPane();

    //======== this ========
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        thisMouseClicked(e);
      }
    });
    Container windowContent = getWindowContent();
    windowContent.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1));

    //---- htmlPane ----
    htmlPane.setText(i18n.DRIVER_FILE_ERROR.getLoggableString());
    htmlPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        htmlPaneMouseClicked(e);
      }
    });
    windowContent.add(htmlPane, new GridConstraints(0, 0, 1, 1,
        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
        null, null, null));
    // Packing before centring makes setLocationRelativeTo work from the window's final size.
    pack();
    setLocationRelativeTo(getOwner());
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  /**
   * Assigned once, in initComponents, while the constructor runs.
   */
  private HtmlPane htmlPane;
}
