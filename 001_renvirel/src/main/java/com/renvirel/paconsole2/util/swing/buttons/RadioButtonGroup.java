package com.renvirel.paconsole2.util.swing.buttons;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.GraphicEngineEnum;
import com.renvirel.paconsole2.util.swing.grid.HasCellName;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Beans;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

/**
 * A pseudo-composite containing a bunch of radio buttons bound to a collection of related enum values.
 * Also contains a status light that is fed by a GraphicEngineEnum.
 */
@BeanInfo(
        isContainer = true,
        containerDelegate = "getButtonPanel",
        attributes = @BeanInfo.Attribute(name = "layoutManager", classValue = GridBagLayout.class)
)
public class RadioButtonGroup extends TlPanel {

    /**
     * Every AbstractButton added to the button panel joins this group through the panel's addImpl
     * override.
     */
    private final ButtonGroup bg = new ButtonGroup();

    /**
     * At design time the buttons stay visible so the form designer shows them.
     */
    private boolean buttonsVisible = Beans.isDesignTime();

    private GraphicEngineEnum state;

    private GridCellStatusLamp statusIndicator;
    private StylablePanel buttonPanel;

    public RadioButtonGroup() {
        initComponents();
    }

    public StylablePanel getButtonPanel() {
        return buttonPanel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enables or disables each grouped button and the status lamp along with the panel.
        Enumeration<AbstractButton> buttons = bg.getElements();
        while (buttons.hasMoreElements()) {
            buttons.nextElement().setEnabled(enabled);
        }
        statusIndicator.setEnabled(enabled);
    }

    //============================================================================
    // RadioButtonGroup
    //============================================================================

    public void setEnumFactory(EnumFactory<? extends GraphicEngineEnum> enumFactory) {
        statusIndicator.setEnumFactory(enumFactory);
    }

    /**
     * An accessor to allow the containing dialog to set the state and indicate whether to show the radio buttons
     * in their initial state.
     * Call this method instead of {@link #setIndicatorState(GraphicEngineEnum)} when the object is being initialized.
     *
     * @param state The initial state
     * @param buttonsVisible Whether to show the buttons immediately, or wait to show them in a later update (since there may
     *                       be conditions that must be met before making the buttons visible, but if the buttons are not
     *                       made visible at this time then we have to do so on some later call to {@code setIndicatorState}.
     */
    public final void initIndicatorState(GraphicEngineEnum state, boolean buttonsVisible) {
        this.buttonsVisible = buttonsVisible;
        setIndicatorState(state);
    }

    /**
     * Sets the state shown by the status light and hides the radio button matching that state.
     * @see #initIndicatorState
     */
    public final void setIndicatorState(GraphicEngineEnum state) {
        // The lamp shows the state's string form.
        this.state = state;
        statusIndicator.setCellContents(state.toString());
        showOrHideButtons(state);
    }

    protected void setButtonsVisible(boolean buttonsVisible) {
        // At design time the buttons are forced visible whatever the caller passes.
        this.buttonsVisible = buttonsVisible || Beans.isDesignTime();
        showOrHideButtons(state);
    }

    private void showOrHideButtons(GraphicEngineEnum state) {
        // Hide radio button corresponding to current state -- that action isn't meaningful
        Enumeration<AbstractButton> buttons = bg.getElements();
        while (buttons.hasMoreElements()) {
            AbstractButton button = buttons.nextElement();
            if (button instanceof HasCellName) {
                // This compares references: a button is hidden only when its cell name is the same
                // object as state.i18n().
                boolean shouldShow = (((HasCellName)button).getCellName() != state.i18n());
                button.setVisible(buttonsVisible && shouldShow);
            }
        }
    }

    private StylablePanel createButtonPanel() {
        // Because the bean info names getButtonPanel as the container delegate, buttons added in
        // the designer land here. This override puts them in the button group.
        return new StylablePanel() {
            @Override
            protected void addImpl(Component comp, Object constraints, int index) {
                super.addImpl(comp, constraints, index);
                if (comp instanceof AbstractButton) {
                    bg.add((AbstractButton)comp);
                }
            }
        };
    }

    private void initComponents() {

        statusIndicator = new GridCellStatusLamp();
        buttonPanel = createButtonPanel();

        // One row and two columns, with 4 px insets and a 5 px horizontal gap: the lamp on the
        // left, the buttons on the right.
        setLayout(new GridLayoutManager(1, 2, new Insets(4, 4, 4, 4), 5, 0));

        statusIndicator.setHorizontalTextPosition(SwingConstants.CENTER);
        add(statusIndicator, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                                 GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                                                 null, null, null));

        buttonPanel.setLayout(new GridBagLayout());

        add(buttonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                             GridConstraints.SIZEPOLICY_FIXED,
                                             GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

}
