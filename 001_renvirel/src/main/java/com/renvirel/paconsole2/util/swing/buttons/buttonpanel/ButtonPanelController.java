/*
 * Scans a panel's children once to build a map from cell name to button. It then rebuilds the
 * panel for a chosen ButtonPanelType: the matching buttons are removed and re-added left to right
 * in platform order, and the type's default button is set on the enclosing root pane. It also
 * combines a panel-wide enabled flag with per-button flags, and sets button texts by name.
 * setButtonPanel must run before setPanelType.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.AbstractStylableButton;
import com.renvirel.paconsole2.util.swing.grid.HasCellName;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.RootPaneContainer;

import org.jetbrains.annotations.NotNull;

class ButtonPanelController {

    private static final FormattingLogger log = Debug.getLog(ButtonPanelController.class);

    /**
     * Filled only in setButtonPanel, so a button added to the panel later is not known here.
     */
    private final Map<i18n, AbstractStylableButton<?>> buttons = GenericTypeFactory.newHM(4);
    /**
     * Holds the flags from setEnabled(name, enabled); a name missing from this map follows the
     * panel-wide flag alone.
     */
    private final Map<i18n, Boolean> buttonEnables = GenericTypeFactory.newHM(4);
    @NotNull private ButtonPanelType panelType = ButtonPanelType.none;
    /**
     * A button is enabled only when this flag and its own flag (true when absent) are both true.
     */
    private boolean panelEnabled = true;

    private StylablePanel buttonPanel;

    public StylablePanel getButtonPanel() {
        return buttonPanel;
    }

    public void setButtonPanel(StylablePanel buttonPanel) {
        this.buttonPanel = buttonPanel;
        if (buttonPanel != null) {
            // Only direct children of stylable-button type are indexed; a second button with the
            // same cell name replaces the first in the map.
            for (final Component c : buttonPanel.getComponents()) {
                if (c instanceof AbstractStylableButton) {
                    final AbstractStylableButton<?> cell = (AbstractStylableButton<?>) c;
                    buttons.put(cell.getCellName(), cell);
                    if (cell.getCellName() == i18n.PLUSSIGN || cell.getCellName() == i18n.MINUSSIGN) {
                        cell.setText("");
                    }
                }
            }
            // At design time every button is shown through the designTimeTest type.
            if (Beans.isDesignTime()) setPanelType(ButtonPanelType.designTimeTest);
        }
    }

    @NotNull
    public ButtonPanelType getPanelType() {
        return panelType;
    }

    public void setPanelType(@NotNull ButtonPanelType panelType) {
        this.panelType = panelType;
        // none hides the panel and skips the rebuild, so the old children stay in place.
        buttonPanel.setVisible(panelType != ButtonPanelType.none);
        if (buttonPanel.isVisible()) {
            // Removes all children, including any that are not in the map, before this type's
            // buttons are added.
            buttonPanel.removeAll();

            // now add all new buttons
            GridConstraints constraints = new GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 0, 0, null, null, null);
            // Example: okcancel with yes-last sorting gives cancel in column 0 and OK in column 1.
            for (final HasCellName button : addButtonsInOsOrder(panelType)) {
                // A copy each: the layout keeps the object it is given, and the column moves on.
                buttonPanel.add((Component)button, constraints.clone());
                constraints.setColumn(constraints.getColumn() + 1);
            }

            // add default button
            switch (panelType) {
            case okcancel:
            case ok:
            case designTimeTest:
                // designTimeTest includes all five buttons and uses OK as its default.
                setDefaultButton(get(i18n.OK));
                break;
            case save:
            case savecancel:
            case addremovesavecancel:
            case removesavecancel:
                setDefaultButton(get(i18n.SAVE));
                break;
            case cancel:
                setDefaultButton(get(i18n.CANCEL));
                break;
            default: // default button is not installed
                break;
            }

            // Needed after removeAll and add so that the layout is recomputed and the removed
            // buttons are no longer painted.
            buttonPanel.revalidate();
            buttonPanel.repaint();
        }
    }

    /**
     * Returns null for a name that was not found during setButtonPanel.
     */
    public AbstractStylableButton<?> get(i18n name) {
        return buttons.get(name);
    }

    public void setEnabled(boolean enabled) {
        panelEnabled = enabled;
        for (final AbstractStylableButton<?> button : buttons.values()) {
            // Example: with the panel enabled and SAVE stored as false, shouldEnable is true &
            // false, which is false, so save stays off while the other buttons turn on.
            boolean shouldEnable = enabled;
            if (buttonEnables.containsKey(button.getCellName()))
                 shouldEnable &= buttonEnables.get(button.getCellName());
            // Buttons that are already in the wanted state are skipped.
            if (button.isEnabled() != shouldEnable) button.setEnabled(shouldEnable);
        }
    }

    public void setEnabled(i18n name, boolean enabled) {
        // The name must be a known cell name: get returns null for any other name, and the
        // isEnabled call below needs a button.
        final AbstractButton button = get(name);
        // Stored even while the panel is disabled, so the flag applies the next time the panel is
        // enabled.
        buttonEnables.put(name, enabled);
        final boolean shouldEnable = enabled && panelEnabled;
        if (shouldEnable != button.isEnabled()) button.setEnabled(shouldEnable);
    }

    public void setButtonText(i18n buttonName, i18n buttonText) {
        final HasCellName button = buttons.get(buttonName);
        if (button == null) {
            // An unknown name is logged and nothing is thrown.
            log.error(null, "Can't find button named %s", buttonName);

        } else {
            ((AbstractButton)button).setText(buttonText.getUserString());
        }
    }

    /**
     * Collects the buttons enabled for the given panel type, sorted in OS-specific order.
     */
    private List<HasCellName> addButtonsInOsOrder(ButtonPanelType panelType) {
        // Keeps only the buttons whose cell names the type lists, then orders them by their
        // weights.
        final List<HasCellName> buttons2add = GenericTypeFactory.newLL();
        for (final AbstractStylableButton<?> cell : buttons.values()) {
            if (panelType.isEnabledButton(cell)) buttons2add.add(cell);
        }
        ButtonPanelType.sort(buttons2add);
        return buttons2add;
    }

    private static void setDefaultButton(@NotNull final AbstractStylableButton<?> button) {
        // The runnable walks up from the button's parent to the first RootPaneContainer and makes
        // the button that root pane's default button, so Enter activates it. If there is no such
        // ancestor, nothing is set.
        GraphicUtils.onShowInWindow(
            button,
            new Runnable() {
                public void run() {
                    Container c = button.getParent();
                    while (c != null && !(c instanceof RootPaneContainer)) c = c.getParent();
                    if (c != null) {
                        final RootPaneContainer f = (RootPaneContainer) c;
                        f.getRootPane().setDefaultButton(button);
                    }
                }
            });
    }
}
