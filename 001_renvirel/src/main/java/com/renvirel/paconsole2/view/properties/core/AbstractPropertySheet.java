/*
 * Base Swing panel for a property sheet, stacked as a title bar, a content panel holding property
 * grid panels, and a control row with an extra-control slot and a button panel. The constructor
 * builds this layout, hides the title and control rows, and wires the cancel, save, minus and plus
 * buttons to a PropertySheetController that may be set later. Each listener checks for a null
 * controller, so clicks before setSheetController do nothing. Feedback and unhooking are forwarded
 * to the same controller. Minus and plus act on getFocusedPanel, which subclasses can override.
 * The control row is shown only while buttons or an extra control exist.
 */
package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.MinusButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.PlusButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.SaveButtonListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Component;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractPropertySheet extends TlPanel
{
  /**
   * Package-private string whose text matches the name of the getContentPanel method below.
   */
  static final String GET_CONTENT_PANEL = "getContentPanel";

  /**
   * Null until setSheetController is called; every listener and forwarding method checks it before
   * use.
   */
  private PropertySheetController sheetController;
  private GridAligner gridAligner;
  private StylableLabel titleBar;
  /**
   * Subclasses add grid panels here; ContentPanel records each one it receives, directly or
   * nested, and getPGP and getFocusedPanel read that record.
   */
  protected ContentPanel contentPanel;
  /**
   * Bottom row holding the extra-control slot and the buttons; after the constructor, only
   * savePanelSpace changes its visibility.
   */
  private StylablePanel   ctlPanel;
  /**
   * Holds at most one component, because setExtraControls empties it before adding.
   */
  private StylablePanel extraControls;
  private ButtonPanel buttonPanel;

  protected AbstractPropertySheet()
  {
    super(null);
    // Must run first: every following statement dereferences fields that initComponents creates.
    initComponents();
    // Starts hidden; setButtonPanelType or setExtraControls shows it again through savePanelSpace.
    ctlPanel.setVisible(false);
    titleBar.setVisible(false);
    buttonPanel.addCancelButtonListener(
            new CancelButtonListener()
            {
              @Override
              public void buttonClicked(ButtonEvent evt)
              {
                if (sheetController != null)
                {
                  sheetController.abortChanges();
                }
              }
            });
    buttonPanel.addSaveButtonListener(new SaveButtonListener()
    {
      @Override
      public void buttonClicked(ButtonEvent evt)
      {
        if (sheetController != null)
        {
          sheetController.onSave();
        }
      }
    });
    buttonPanel.addMinusButtonListener(
            new MinusButtonListener()
            {
              @Override
              public void buttonClicked(ButtonEvent evt)
              {
                // getFocusedPanel gives null when the content panel tracks no grid panel, so both
                // checks guard the controller call.
                final PropertyGridPanel panel = getFocusedPanel();
                if (panel != null && sheetController != null)
                {
                  sheetController.tentativelyRemoveSelectedRows(panel);
                }
              }
            });
    buttonPanel.addPlusButtonListener(new PlusButtonListener()
    {
      @Override
      public void buttonClicked(ButtonEvent evt)
      {
        final PropertyGridPanel panel = getFocusedPanel();
        if (panel != null && sheetController != null)
        {
          sheetController.addTentativeRowToGroup(panel);
        }
      }
    });

    // Marks both panels invalid so the layout built in initComponents is laid out on the next
    // validation pass.
    contentPanel.revalidate();
    revalidate();
  }

  /**
   * Subpanels must always try to use the parent (root) to do validation.  Should never do the
   * validation on themselves.
   */
  @Override
  public boolean isValidateRoot()
  {
    // The sheet is a validate root only while its parent is already valid; this needs a non-null
    // parent whenever Swing asks.
    return getParent().isValid();
  }

  @Override
  public void setFeedback(Feedback feedback)
  {
    super.setFeedback(feedback);
    // Feedback is passed in as the extra control, replacing any earlier one, while null clears the
    // slot; control-row visibility is then recomputed.
    setExtraControls(feedback);  // show errors
    if (sheetController != null)
    {
      sheetController.setFeedback(feedback);
    }
  }

  public GridAligner getGridAligner()
  {
    return gridAligner;
  }

  public void setGridAligner(GridAligner gridAligner)
  {
    this.gridAligner = gridAligner;
    // ContentPanel applies the aligner only to grid panels added after this call, not to ones
    // already present.
    contentPanel.setGridAligner(gridAligner);
  }

  public ButtonPanelType getButtonPanelType()
  {
    return buttonPanel.getPanelType();
  }

  public void setButtonPanelType(ButtonPanelType buttonPanelType)
  {
    buttonPanel.setPanelType(buttonPanelType);
    // Recomputes control-row visibility: type none hides the row unless the extra slot holds a
    // component, such as a feedback panel.
    savePanelSpace(buttonPanelType);
  }

  public void setButtonText(i18n buttonName, i18n buttonText)
  {
    buttonPanel.setButtonText(buttonName, buttonText);
  }

  public void setButtonPanelEnabled(boolean enabled)
  {
    buttonPanel.setEnabled(enabled);
  }

  public void setButtonEnabled(i18n button, boolean enabled)
  {
    buttonPanel.setEnabled(button, enabled);
  }

  public boolean isTitleBarVisible()
  {
    return titleBar.isVisible();
  }

  public void setTitleBarVisible(boolean visible)
  {
    if (visible != titleBar.isVisible())
    {
      titleBar.setVisible(visible);
    }
  }

  public ZootStyle getTitleStyle()
  {
    return titleBar.getZootStyle();
  }

  public void setTitleStyle(ZootStyle titleStyle)
  {
    // Set the zoot style on the dependant fields
    titleBar.setZootStyle(titleStyle);
    // Only children that implement Stylable get the same style; other children keep their own.
    for (Component c : titleBar.getComponents())
    {
      if (c instanceof Stylable)
      {
        ((Stylable)c).setZootStyle(titleStyle);
      }
    }
  }

  public String getTitle()
  {
    return titleBar.getText();
  }

  public void setTitle(String title)
  {
    titleBar.setText(title);
  }

  /**
   * Small panel left of the buttons
   *
   * @return component on the west, or null if there is none
   */
  public JComponent getExtraControls()
  {
    // The slot's single child is returned; the cast holds because setExtraControls only ever adds
    // a JComponent.
    if (extraControls.getComponentCount() == 0)
    {
      return null;
    }
    else
    {
      return (JComponent)(extraControls.getComponent(0));
    }
  }

  public void setExtraControls(JComponent extraControls)
  {
    this.extraControls.removeAll();
    if (extraControls != null)
    {
      this.extraControls.add(extraControls);
    }
    // Visibility depends on both the current button type and whether the slot now holds a
    // component.
    savePanelSpace(buttonPanel.getPanelType());
  }

  /**
   * Returns null when no grid panel is tracked; otherwise idx must be below the list size, or get
   * throws IndexOutOfBoundsException.
   */
  @NotNull
  public PropertyGridPanel getPGP(int idx)
  {
    if (contentPanel.getPropertyGroupPanels().size() > 0)
    {
      return contentPanel.getPropertyGroupPanels().get(idx);
    }
    return null;
  }

  public final ContentPanel getContentPanel() {
    return contentPanel;
  }

  /**
   * The controller receives save, cancel, feedback, row edits and unhooking. Until it is set, none
   * of the buttons reach it.
   */
  public void setSheetController(@NotNull PropertySheetController sheetController)
  {
    this.sheetController = sheetController;
  }

  @Override
  protected void unhookController()
  {
    // Does nothing here until a controller has been set.
    if (sheetController != null)
    {
      sheetController.unhookController();
    }
  }

  @Override
  @Deprecated
  public <C extends Enum<C>, T extends EngineDataTable<C, T>> T subscribe(
          @NotNull TableName tableName, @NotNull TableSubscriber<C, T> subscriber)
  {
    throw new UnsupportedOperationException("You should not subscribe via AbstractPropertySheet.subscribe(), "+
                                                    "use a grid panel instead");
  }

  /**
   * Provides access to the focused PropertyGridPanel. This impl returns the first one, but this
   * method should be overridden if you need to have the "currently selected PGP" functionality
   *
   * @return the focused PGP
   */
  protected PropertyGridPanel getFocusedPanel()
  {
    // Null when the content panel tracks no grid panel, which the minus and plus listeners check
    // for.
    return getPGP(0);
  }

  /**
   * If there are no buttons or extra controls, hide the control panel.
   *
   * @param buttonPanelType button panel type
   */
  private void savePanelSpace(ButtonPanelType buttonPanelType)
  {
    // Example: type none with an empty slot gives false and hides the row; any other type, or one
    // extra component, gives true.
    boolean show =
            (buttonPanelType != ButtonPanelType.none) || (extraControls.getComponentCount() != 0);
    ctlPanel.setVisible(show);
  }

  /**
   * Lays the sheet out as a three-row, one-column grid: title bar in row 0, content in row 1 (the
   * only row that wants to grow), and controls in row 2.
   */
  private void initComponents() {

    titleBar = new StylableLabel();
    contentPanel = new ContentPanel();
    ctlPanel = new com.renvirel.paconsole2.util.swing.panel.StylablePanel();
    com.renvirel.paconsole2.util.swing.panel.StylablePanel spacerPanel = new com.renvirel.paconsole2.util.swing.panel.StylablePanel();
    extraControls = new com.renvirel.paconsole2.util.swing.panel.StylablePanel();
    com.intellij.uiDesigner.core.Spacer vSpacer1 = new com.intellij.uiDesigner.core.Spacer();
    buttonPanel = new ButtonPanel();

    setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(3, 1, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    add(titleBar, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));

    // The content panel starts with a FlowLayout, so grid panels added to it sit side by side and
    // wrap.
    contentPanel.setLayout(new java.awt.FlowLayout());
    add(contentPanel, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

    // 2x2 grid with a 5-pixel bottom inset and a 10-pixel gap between its two columns.
    ctlPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(2, 2, new java.awt.Insets(0, 0, 5, 0), 10, 0));

    // Non-opaque, so the control row's background shows around the extra control.
    spacerPanel.setOpaque(false);
    spacerPanel.setLayout(new com.intellij.uiDesigner.core.GridLayoutManager(1, 1, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    // A 1x1 grid makes the single extra control fill the whole slot.
    extraControls.setLayout(new java.awt.GridLayout(1, 1));
    spacerPanel.add(extraControls, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // The extra-control holder spans both rows of column 0, so it runs the full height of the
    // control row.
    ctlPanel.add(spacerPanel, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 2, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

    // The spacer in column 1, row 0 takes the spare height, which pushes the fixed-size button
    // panel in row 1 to the bottom.
    ctlPanel.add(vSpacer1, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_VERTICAL, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    ctlPanel.add(buttonPanel, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_NONE, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    add(ctlPanel, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, com.intellij.uiDesigner.core.GridConstraints.ANCHOR_CENTER, com.intellij.uiDesigner.core.GridConstraints.FILL_BOTH, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_SHRINK|com.intellij.uiDesigner.core.GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  public ButtonPanel getButtonPanel()
  {
    return buttonPanel;
  }

  public void setButtonPanel(ButtonPanel buttonPanel)
  {
    this.buttonPanel = buttonPanel;
  }
}
