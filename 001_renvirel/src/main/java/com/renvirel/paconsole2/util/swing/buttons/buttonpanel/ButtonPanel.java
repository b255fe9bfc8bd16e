/*
 * Swing panel with five stylable buttons (plus, minus, save, OK, cancel), each keyed by a
 * localized cell name. A ButtonPanelController decides which of them are visible and in what
 * order. The constructor builds all five buttons in a one-row grid and links the controller, which
 * indexes them by cell name. It then sets the type to none, which hides the panel until a caller
 * picks a type. Text, type and enablement setters delegate to the controller. Listener methods
 * attach directly to the button objects, so listeners stay attached when a type change removes and
 * re-adds those same objects.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.Beans;

/** Standard button panel. */
@BeanInfo(isContainer = false)
public class ButtonPanel extends StylablePanel {

    /**
     * Assigned only in initComponents; the controller reuses these same instances whenever it
     * rebuilds the layout.
     */
    private StylableButton plusButton;
    private StylableButton minusButton;
    private StylableButton saveButton;
    private StylableButton okButton;
    private StylableButton cancelButton;
    /**
     * Holds the name-to-button map, the panel type and the per-button enable flags. It must be
     * given this panel through setButtonPanel before setPanelType runs, because setPanelType
     * dereferences the panel.
     */
    private ButtonPanelController buttonPanelController;

    // -----------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------

    public ButtonPanel() {

        // Has to come first: it creates the buttons and the controller and links them, and every
        // later line depends on that.
        initComponents();

        // The none type only hides the panel and leaves its children in place; this also replaces
        // the designTimeTest type that setButtonPanel may have set at design time.
        buttonPanelController.setPanelType(ButtonPanelType.none);

        // A null foreground makes Swing inherit the parent's color, which undoes the black set on
        // save and cancel in initComponents.
        plusButton.setForeground(null);
        minusButton.setForeground(null);
        saveButton.setForeground(null);
        cancelButton.setForeground(null);

        // At design time, when Misc.isIdeaActive is false, the panel shows plus, minus, save and
        // cancel; in every other case it stays hidden.
        if (Beans.isDesignTime() && !Misc.isIdeaActive()) setPanelType(ButtonPanelType.addremovesavecancel);
    }

    // -----------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------

    @SuppressWarnings("WeakerAccess")
    public void setButtonText(i18n buttonName, i18n buttonText) {
        // The button is looked up by cell name; an unknown name is logged as an error and
        // otherwise ignored.
        buttonPanelController.setButtonText(buttonName, buttonText);
    }

    /**
     * Returns the button's cell name, which is its lookup key, and not the text set through
     * setOkButtonText.
     */
    public i18n getOkButtonText() {
        return okButton.getCellName();
    }

    @SuppressWarnings("unused")
    public void setOkButtonText(i18n text) {
        // OK is the key, so the text lands on the button whose cell name is OK, whatever that
        // button currently displays.
        setButtonText(i18n.OK, text);
    }

    public i18n getCancelButtonText() {
        return cancelButton.getCellName();
    }

    @SuppressWarnings("unused")
    public void setCancelButtonText(i18n text) {
        setButtonText(i18n.CANCEL, text);
    }

    public i18n getPlusButtonText() {
        return plusButton.getCellName();
    }

    @SuppressWarnings("unused")
    public void setPlusButtonText(i18n text) {
        // Replaces the empty text that the controller gives the plus button, so a label appears
        // next to its icon.
        setButtonText(i18n.PLUSSIGN, text);
    }

    public i18n getMinusButtonText() {
        return minusButton.getCellName();
    }

    @SuppressWarnings("unused")
    public void setMinusButtonText(i18n text) {
        setButtonText(i18n.MINUSSIGN, text);
    }

    /**
     * Stays none until a caller or the design-time branch of the constructor sets it.
     */
    public ButtonPanelType getPanelType() {
        return buttonPanelController.getPanelType();
    }

    /**
     * Being final, the call from the constructor cannot reach a subclass override that would run
     * before the subclass's fields are set.
     */
    public final void setPanelType(ButtonPanelType panelType) {
        buttonPanelController.setPanelType(panelType);
    }

    // -----------------------------------------------------------------------------------------
    // Listener management
    // -----------------------------------------------------------------------------------------

    public void addOkButtonListener(OkButtonListener listener) {
        // The typed listener is an ActionListener, so it goes straight onto the Swing button and
        // receives a ButtonEvent through ButtonPanelActionListener.actionPerformed.
        okButton.addActionListener(listener);
    }

    @SuppressWarnings("unused")
    public void removeOkButtonListener(OkButtonListener listener) {
        okButton.removeActionListener(listener);
    }

    public void addCancelButtonListener(CancelButtonListener listener) {
        cancelButton.addActionListener(listener);
    }

    @SuppressWarnings("unused")
    public void removeCancelButtonListener(CancelButtonListener listener) {
        cancelButton.removeActionListener(listener);
    }

    public void addSaveButtonListener(SaveButtonListener listener) {
        saveButton.addActionListener(listener);
    }

    @SuppressWarnings("unused")
    public void removeSaveButtonListener(SaveButtonListener listener) {
        saveButton.removeActionListener(listener);
    }

    public void addPlusButtonListener(PlusButtonListener listener) {
        plusButton.addActionListener(listener);
    }

    @SuppressWarnings({"unused"})
    public void addPlusButtonListener(ActionListener listener) {
        plusButton.addActionListener(listener);
    }

    @SuppressWarnings("unused")
    public void removePlusButtonListener(PlusButtonListener listener) {
        plusButton.removeActionListener(listener);
    }

    public void addMinusButtonListener(MinusButtonListener listener) {
        minusButton.addActionListener(listener);
    }

    @SuppressWarnings({"unused"})
    public void removeMinusButtonListener(MinusButtonListener listener) {
        minusButton.removeActionListener(listener);
    }

    // -----------------------------------------------------------------------------------------
    // Enablement
    // -----------------------------------------------------------------------------------------

    @Override
    public void setEnabled(boolean enabled) {
        // The controller records the panel-wide flag and combines it with each button's own flag,
        // so a button disabled on its own stays disabled when the panel is enabled again.
        buttonPanelController.setEnabled(enabled);
        // Also enables or disables the panel component itself, after its buttons.
        super.setEnabled(enabled);
    }

    @SuppressWarnings("unused")
    public void setEnabled(i18n button, boolean enabled) {
        // The button name must be one of the five cell names. The flag is remembered, but it only
        // shows while the panel-wide flag is true.
        buttonPanelController.setEnabled(button, enabled);
    }

    // -----------------------------------------------------------------------------------------
    // Button accessors
    // -----------------------------------------------------------------------------------------

    @SuppressWarnings("WeakerAccess")
    public StylableButton getCancelButton() {
        // Returns the live button, so any change a caller makes to it shows in the panel.
        return cancelButton;
    }

    @SuppressWarnings("WeakerAccess")
    public StylableButton getPlusButton() {
        return plusButton;
    }

    @SuppressWarnings("WeakerAccess")
    public StylableButton getMinusButton() {
        return minusButton;
    }

    @SuppressWarnings("WeakerAccess")
    public StylableButton getSaveButton() {
        return saveButton;
    }

    @SuppressWarnings("WeakerAccess")
    public StylableButton getOkButton() {
        return okButton;
    }

    // -----------------------------------------------------------------------------------------
    // GUI Component Initialization
    // -----------------------------------------------------------------------------------------

    // GEN-BEGIN:initComponents
    // @formatter:off
    private void initComponents() {
        // No style is passed, so every button gets the simple-button style; the cell names set
        // below are the keys the controller uses for these buttons.
        plusButton = new com.renvirel.paconsole2.util.swing.buttons.StylableButton();
        minusButton = new com.renvirel.paconsole2.util.swing.buttons.StylableButton();
        saveButton = new com.renvirel.paconsole2.util.swing.buttons.StylableButton();
        okButton = new com.renvirel.paconsole2.util.swing.buttons.StylableButton();
        cancelButton = new com.renvirel.paconsole2.util.swing.buttons.StylableButton();
        // The controller is linked at the end of this method, once all buttons have been added,
        // because it scans the panel's children only once to build its map.
        buttonPanelController = new ButtonPanelController();

        //======== this ========
        setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), 5, 0));

        //---- plusButton ----
        plusButton.setCellName(com.renvirel.paconsole2.resources.i18n.PLUSSIGN);
        // Plus and minus get no icon-text gap, and the controller clears their text, so each shows
        // only its icon.
        plusButton.setDefaultImage(com.renvirel.paconsole2.resources.ImageName.Plus);
        plusButton.setIconTextGap(0);
        // These columns (0 to 4) only fix the first layout; any type other than none removes all
        // buttons and adds the chosen ones again starting at column 0.
        add(plusButton, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            0, 0,
            null, null, null));

        //---- minusButton ----
        minusButton.setCellName(com.renvirel.paconsole2.resources.i18n.MINUSSIGN);
        minusButton.setDefaultImage(com.renvirel.paconsole2.resources.ImageName.Minus);
        minusButton.setIconTextGap(0);
        add(minusButton, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            0, 0,
            null, null, null));

        //---- saveButton ----
        saveButton.setForeground(Color.black);
        // Each cell name must be unique within the panel, because the controller's map keeps only
        // the last button added under a given name.
        saveButton.setCellName(com.renvirel.paconsole2.resources.i18n.SAVE);
        saveButton.setDefaultImage(com.renvirel.paconsole2.resources.ImageName.PropertySheetSave);
        add(saveButton, new GridConstraints(0, 2, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            0, 0,
            null, null, null));

        //---- okButton ----
        okButton.setCellName(com.renvirel.paconsole2.resources.i18n.OK);
        okButton.setDefaultImage(com.renvirel.paconsole2.resources.ImageName.OK);
        add(okButton, new GridConstraints(0, 3, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            0, 0,
            null, null, null));

        //---- cancelButton ----
        cancelButton.setForeground(Color.black);
        cancelButton.setCellName(com.renvirel.paconsole2.resources.i18n.CANCEL);
        cancelButton.setDefaultImage(com.renvirel.paconsole2.resources.ImageName.GrayEx);
        add(cancelButton, new GridConstraints(0, 4, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            0, 0,
            null, null, null));
        // @formatter:on
        // GEN-END:initComponents

        buttonPanelController.setButtonPanel(this);
    }
}
