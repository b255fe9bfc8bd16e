/*
 * Swing panel that lays out the editors for one action's parameters (trigger device list, data
 * type combo, delay and interval time spinners, count, path, OID and OID value fields) and binds
 * each editor to a numbered field of an ActionParamsController.ParamsProperty. A caller first
 * invokes initTriggerDeviceList, which creates the shared panels list and refills it with the
 * seven optional sub-panels. It then calls the init method for each field the action uses, and
 * finally hideUnusedPanels. Every init ends in basicInit, which can register an engine value
 * listener so engine updates reach the widget, makes the sub-panel visible and drops it from the
 * pending list. User edits flow back through setEditValue, and whatever is still in the list gets
 * hidden, so one panel instance serves action after action.
 */
package com.renvirel.paconsole2.view.panels.actions.params;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.property.EngineValueListener;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.ChooserRenderer;
import com.renvirel.paconsole2.util.swing.buttons.JListChooser;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceListener;
import com.renvirel.paconsole2.util.swing.chooser.DeviceChoiceList;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsConstants;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeSpinner;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ActionParamsPanel shows the editors for the parameters of an action: trigger devices, data type,
 * delay, count, interval, path and OID fields. Panels not used by the current action are hidden.
 */
@BeanInfo(isContainer=false)
public class ActionParamsPanel extends TlPanel {

    /**
     * Shared logger for the class; setSelectedTriggerDevices uses it to record each selection
     * change.
     */
    private final static FormattingLogger log = Debug.getLog(ActionParamsPanel.class);

    /**
     * Borders of the trigger device and path panels as they were before any hint was shown,
     * captured on the first initTriggerDeviceList call; the hint methods treat any other border as
     * the hint being on.
     */
    private Border defaultTriggersBorder;
    private Border defaultPathBorder;
    /**
     * Optional sub-panels not yet claimed during the current setup: refilled by reset, shrunk by
     * basicInit and hidden by hideUnusedPanels. It stays null until the first
     * initTriggerDeviceList call, so any other init method called before that fails inside
     * basicInit.
     */
    private List<JPanel> panels;
    /**
     * Item listener currently wired to the data type combo, replaced on each initDataType call.
     */
    private ItemListener dataTypeListener;

    /**
     * Builds the widget tree only; the panels list and the default borders stay unset until
     * initTriggerDeviceList runs.
     */
    public ActionParamsPanel() {
        initComponents();
    }

    /**
     * Reflect the given trigger devices as the selection in the device list.
     * An empty set clears the selection.
     * @param deviceIDs set of integer device IDs
     */
    void setSelectedTriggerDevices(Set<Integer> deviceIDs) {
        // An empty set goes to clearSelectedChoice instead of setSelectedChoices, and is logged as
        // a warning because it leaves no device chosen.
        if (deviceIDs.isEmpty()) {
            log.warn(null, "Received empty trigger deviceIDs, clearing the selection");
            triggerDeviceList.clearSelectedChoice();
        } else {
            log.debug(null, "Selecting trigger deviceIDs=%s", deviceIDs);
            triggerDeviceList.setSelectedChoices(deviceIDs);
        }
    }

    /**
     * Register a choice listener on the trigger device list.
     * @param listener listener
     */
    void addTriggerDeviceListListener(ChoiceListener listener) {
        // Listeners are added, not replaced, so each call adds one more receiver of choice events.
        triggerDeviceList.addChoiceListener(listener);
    }


    /**
     * Enable or disable the interval widget.
     *
     * When disabling it, the interval is reset to 0 seconds.
     *
     * @param enabled new state
     */
    void setIntervalEnabled(boolean enabled) {
        // Does nothing when the state is unchanged, so enabling an already enabled spinner keeps
        // its value and disabling a disabled one does not reset it again.
        if (enabled == intervalSpinner.isEnabled()) return;

        if (! enabled) {
            // Zeroed before being disabled, so a disabled interval spinner does not keep a
            // non-zero value.
            intervalSpinner.setSeconds(0);
        }
        intervalSpinner.setEnabled(enabled);
    }


    // shows or hides the hint border around the device list
    void showTriggerDeviceHint(boolean visible) {
        // The current state is read from the border itself: any border other than the saved
        // default counts as the hint showing, so repeated calls with the same value do nothing.
        // Example: visible=true while the default border is set gives isVisible=false, so the hint
        // border is applied and focus moves to the list.
        boolean isVisible = !(triggerDevicePanel.getBorder()).equals(defaultTriggersBorder);
        if (visible != isVisible) {
            if (visible) {
                triggerDevicePanel.setBorder(ActionsConstants.PATH_HINT_BORDER);
                triggerDeviceList.requestFocusInWindow();
            } else {
                triggerDevicePanel.setBorder(defaultTriggersBorder);
            }
            triggerDevicePanel.revalidate(); // only do this when the border changes
        }
    }


    // shows or hides the hint border around the Path field
    void setPathHintVisible(boolean visible) {
        // Same border comparison as showTriggerDeviceHint, made against the path panel's saved
        // default; here focus is requested before the border changes.
        boolean isVisible = !(pathPanel.getBorder()).equals(defaultPathBorder);

        if (visible != isVisible) {
            if (visible) {
                pathField.requestFocusInWindow();
                pathPanel.setBorder(ActionsConstants.PATH_HINT_BORDER);
            } else {
                pathPanel.setBorder(defaultPathBorder);
            }
            pathPanel.revalidate(); // only do this when the border changes
        }
    }

    /**
     * Hides only the panels that basicInit has not claimed since the last reset, so it must run
     * after the init calls for the current action. The trigger device panel is never in the list
     * and stays visible.
     */
    void hideUnusedPanels() {
        for (JPanel panel : panels) {
            if (panel.isVisible()) panel.setVisible(false);
        }
    }



    /**
     * Initialize the trigger device list and reset the set of panels still to be used.
     * @param paramsProperty property to initialize
     * @param feedback status feedback
     * @param label label
     * @param hint hint
     * @param fieldNumber the parameter field we want to display
     */
    void initTriggerDeviceList(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        // initialized only once
        if (panels == null) {
            // Runs once per panel instance, before any hint border can be applied, so the captured
            // defaults are the designer borders and not a hint border.
            panels = GenericTypeFactory.newLL();
            defaultTriggersBorder = triggerDevicePanel.getBorder();
            defaultPathBorder = pathPanel.getBorder();
        }

        // Refills the pending list with all seven optional panels, so every panel starts out
        // eligible for hiding for the new action.
        reset();

        // The device choices are fetched from the network model on every call rather than cached
        // in this panel.
        DeviceChoiceList list = appController.getNetworkModel().getDeviceCboiceList();

        // populate the list
        triggerDeviceList.setChoiceList(list);
        triggerDeviceList.setCellRenderer(new ChooserRenderer(ZootStyle.chooserCellRenderer));

        // standard property initialization
        basicInit(paramsProperty, feedback, label, hint, triggerDeviceChooserLabel, triggerDeviceList, triggerDevicePanel, fieldNumber, null);
    }

    /**
     * Fills the data type combo from the factory and binds it both ways: a user selection writes
     * the item's engine value to the field, and an engine value change selects the matching
     * factory item. The previous listener is detached before the items are cleared, because
     * clearing and refilling a default combo model fires selection events that would otherwise be
     * written into the previous action's property.
     */
    void initDataType(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final EnumFactory<?> factory, final int fieldNumber) {
        // Every value the factory returns must be an EngineEnum, otherwise the cast below throws
        // ClassCastException. Items from a previous action are removed first.
        dataTypeChooser.removeItemListener(dataTypeListener);
        dataTypeChooser.removeAllItems();
        for (Iterator iterator = factory.values().iterator(); iterator.hasNext();) {
            EngineEnum dataType = (EngineEnum) iterator.next();
            dataTypeChooser.addItem(dataType);
        }

        // Attached only after the items are added, so the automatic selection of the first added
        // item is not written into the new property.
        dataTypeChooser.addItemListener(dataTypeListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A change of selection also fires a DESELECTED event for the old item; only
                // SELECTED carries the new value. Example: switching from item A to item B writes
                // B's engine value once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    paramsProperty.setEditValue(((EngineEnum) e.getItem()).getEngineValue(), fieldNumber);
                }
            }
        });

        // keeps the combo selection in step with the engine value
        EngineValueListener valueListener = new EngineValueListener() {
            @Override
            public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue) {
                // fromEngineString maps the engine string back to a factory item. When that item
                // differs from the current selection, the item listener above fires and writes the
                // same engine value back as the edit value.
                dataTypeChooser.setSelectedItem(factory.fromEngineString(newValue));
            }

            @Override
            public void handleEngineStatusChange(@NotNull String newStatus) {}
        };

        // The value listener is passed on, so the combo follows later engine values for this
        // field.
        basicInit(paramsProperty, feedback, label, hint, dataTypeChooserLabel, dataTypeChooser, dataTypePanel, fieldNumber, valueListener);
    }

    /**
     * Delay and interval share spinnerInit and differ only in the widgets they bind; the values
     * are whole seconds.
     */
    void initDelay(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        spinnerInit(paramsProperty, feedback, label, hint, fieldNumber, delaySpinnerLabel, delaySpinner, delayPanel);
    }

    void initInterval(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        spinnerInit(paramsProperty, feedback, label, hint, fieldNumber, intervalSpinnerLabel, intervalSpinner, intervalPanel);
    }

    /**
     * Count, path, OID and OID value all go through textInit; the count field is a
     * JFormattedTextField but is bound the same way as the plain text fields.
     */
    void initCount(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        textInit(paramsProperty, feedback, label, hint, fieldNumber, countFieldLabel, countField, countPanel);
    }

    void initPath(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        textInit(paramsProperty, feedback, label, hint, fieldNumber, pathFieldLabel, pathField, pathPanel);
    }

    void initOid(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        textInit(paramsProperty, feedback, label, hint, fieldNumber, oidFieldLabel, oidField, oidPanel);
    }

    void initOidValue(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber) {
        textInit(paramsProperty, feedback, label, hint, fieldNumber, oidValueLabel, oidValueField, oidValuePanel);
    }

    /**
     * Binds a text field: a KeyboardListener pushes typed text into the field's edit value, and
     * the value listener shows the engine's formatted value, not the raw one.
     */
    private void textInit(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber, JLabel labelField, final JTextField editorField, StylablePanel panel) {
        // Only KeyboardListener instances are removed, so other key listeners on the field
        // survive; this keeps a single KeyboardListener per field, and edits reach only the
        // property of the current action.
        for (KeyListener oldListener : editorField.getKeyListeners()) {
            if (oldListener instanceof KeyboardListener) editorField.removeKeyListener(oldListener);
        }
        editorField.addKeyListener(new KeyboardListener(editorField, paramsProperty, fieldNumber));

        EngineValueListener valueListener = new EngineValueListener() {
            @Override
            public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue ) {
                editorField.setText(formattedValue);
            }

            @Override
            public void handleEngineStatusChange(@NotNull String newStatus) {
            }
        };

        basicInit(paramsProperty, feedback, label, hint, labelField, editorField, panel, fieldNumber, valueListener);
    }

    /**
     * Binds a TimeSpinner: spinner changes write the seconds as a decimal string, and engine
     * values are parsed back into seconds with SqlTools.toLenientInt.
     */
    private void spinnerInit(final ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, final int fieldNumber, JLabel labelField, final TimeSpinner editorField, StylablePanel panel) {
        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Example: a spinner whose getSeconds returns 90 writes the string "90" into the
                // numbered field.
                paramsProperty.setEditValue(String.valueOf(editorField.getSeconds()), fieldNumber);
            }
        };
        // The listener of a previous action is replaced, so only this property takes the changes.
        editorField.removeChangeListener((ChangeListener) editorField.getClientProperty(ChangeListener.class));
        editorField.addChangeListener(changeListener);
        editorField.putClientProperty(ChangeListener.class, changeListener);

        EngineValueListener valueListener = new EngineValueListener() {
            @Override
            public void handleEngineValueChange(@NotNull String newValue, @NotNull String formattedValue ) {
                // The raw engine value is parsed, not the formatted one, because the spinner needs
                // a number of seconds.
                editorField.setSeconds(SqlTools.toLenientInt(newValue));
            }

            @Override
            public void handleEngineStatusChange(@NotNull String newStatus) {
            }
        };

        basicInit(paramsProperty, feedback, label, hint, labelField, editorField, panel, fieldNumber, valueListener);
    }

    /**
     * Common tail of every init method. It hooks the engine value listener to the numbered field
     * when one is given (the trigger device list passes none), sets the localized label, registers
     * the hint with the feedback and enables the editor only if the field is user editable. It
     * then shows the sub-panel and removes it from the pending list. Example: for an action using
     * delay and path, reset fills seven panels, initDelay and initPath remove two, and
     * hideUnusedPanels hides the other five.
     */
    private void basicInit(ActionParamsController.ParamsProperty paramsProperty, Feedback feedback, i18n label, i18n hint, JLabel labelField, JComponent c, StylablePanel p, int fieldNumber, @Nullable EngineValueListener listener) {
        if (listener != null) {
            paramsProperty.addEngineValueListener(listener, fieldNumber);
        }

        labelField.setText(label.getUserString());
        feedback.registerComponent(c, hint);
        c.setEnabled(paramsProperty.isUserEditable(fieldNumber));

        p.setVisible(true);
        // For the trigger device panel, which reset never adds, the remove finds nothing and
        // leaves the list unchanged.
        panels.remove(p);
    }

    /**
     * Lists the seven optional panels; an optional sub-panel that is not added here is never
     * hidden by hideUnusedPanels. It needs the list created by initTriggerDeviceList.
     */
    private void reset() {
        panels.clear();
        panels.add(dataTypePanel);
        panels.add(delayPanel);
        panels.add(countPanel);
        panels.add(intervalPanel);
        panels.add(pathPanel);
        panels.add(oidPanel);
        panels.add(oidValuePanel);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Beginning of implementation of KeyboardListener
    private static class KeyboardListener extends KeyAdapter {
        /**
         * Property and field index that every edit from this text field is written to.
         */
        private final ActionParamsController.ParamsProperty paramsProperty;
        private final int fieldNumber;

        // the text field is manipulated directly, ahead of its value being saved into the param property
        private final JTextField c;

        KeyboardListener(JTextField c, ActionParamsController.ParamsProperty paramsProperty, int fieldNumber) {
            this.c = c;
            this.paramsProperty = paramsProperty;
            this.fieldNumber = fieldNumber;
        }

        /**
         * Escape is handled here because it arrives as a key code; the field is emptied and the
         * empty string is written at once.
         */
        @Override
        public void keyPressed(KeyEvent e) {
            // on ESCAPE, clear the field and the edit value
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                c.setText("");

                // now also "lock in" this change
                paramsProperty.setEditValue("", fieldNumber);
            }
        }


        /**
         * Other typed characters are written only after the event has been processed, because
         * inside keyTyped the field does not yet contain the new character. Example: typing "5"
         * after "1" writes "15", not "1". The escape character is skipped because keyPressed has
         * already handled it.
         */
        @Override
        public void keyTyped(KeyEvent e) {
            if (e.getKeyChar() != KeyEvent.VK_ESCAPE) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        paramsProperty.setEditValue(c.getText(), fieldNumber);  // stash the user's edited value
                    }
                });
            }
        }
    }
    // end of implementation of KeyboardListener

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        StylablePanel mainPanel = new StylablePanel();
        // settingsPanel holds the delay, data type, count and interval editors; mainPanel places
        // it to the left of the path and OID column.
        StylablePanel settingsPanel = new StylablePanel();
        delayPanel = new StylablePanel();
        delaySpinnerLabel = new JLabel();
        delaySpinner = new TimeSpinner();
        dataTypePanel = new StylablePanel();
        dataTypeChooserLabel = new JLabel();
        dataTypeChooser = new JComboBox<>();
        countPanel = new StylablePanel();
        countFieldLabel = new JLabel();
        countField = new JFormattedTextField();
        intervalPanel = new StylablePanel();
        intervalSpinnerLabel = new JLabel();
        intervalSpinner = new TimeSpinner();
        Spacer hSpacer = new Spacer();
        StylablePanel pathAndOidPanel = new StylablePanel();
        pathPanel = new StylablePanel();
        pathFieldLabel = new JLabel();
        pathField = new JTextField();
        oidValuePanel = new StylablePanel();
        oidValueLabel = new JLabel();
        oidValueField = new JTextField();
        oidPanel = new StylablePanel();
        oidFieldLabel = new JLabel();
        oidField = new JTextField();
        triggerDevicePanel = new StylablePanel();
        triggerDeviceChooserLabel = new JLabel();
        JScrollPane scrollPane = new JScrollPane();
        triggerDeviceList = new JListChooser();

        //======== this ========
        setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 6, 0));

        //======== mainPanel ========
        {
            // Two rows by three columns: settings on the left span both rows, the path and OID
            // panels sit top right, and a growing spacer fills the row below them.
            mainPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), 0, 0));

            //======== settingsPanel ========
            {
                settingsPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
                // Three rows: delay and data type each span both columns, while count and interval
                // share the last row.
                settingsPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), 0, 5));

                //======== delayPanel ========
                {
                    delayPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- delaySpinnerLabel ----
                    delayPanel.add(delaySpinnerLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    delayPanel.add(delaySpinner, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                settingsPanel.add(delayPanel, new GridConstraints(0, 0, 1, 2,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //======== dataTypePanel ========
                {
                    dataTypePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- dataTypeChooserLabel ----
                    dataTypePanel.add(dataTypeChooserLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    dataTypePanel.add(dataTypeChooser, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                settingsPanel.add(dataTypePanel, new GridConstraints(1, 0, 1, 2,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //======== countPanel ========
                {
                    countPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- countFieldLabel ----
                    countPanel.add(countFieldLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));

                    //---- countField ----
                    countField.setColumns(4);
                    countPanel.add(countField, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                settingsPanel.add(countPanel, new GridConstraints(2, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //======== intervalPanel ========
                {
                    // The 10 pixel left inset separates the interval editor from the count field
                    // that shares its row.
                    intervalPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 10, 0, 0), 0, 5));

                    //---- intervalSpinnerLabel ----
                    intervalPanel.add(intervalSpinnerLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    intervalPanel.add(intervalSpinner, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                settingsPanel.add(intervalPanel, new GridConstraints(2, 1, 1, 1,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
            }
            mainPanel.add(settingsPanel, new GridConstraints(0, 0, 2, 1,
                GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
            // The spacer absorbs spare horizontal space in the row under the path and OID panels.
            mainPanel.add(hSpacer, new GridConstraints(1, 1, 1, 2,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));

            //======== pathAndOidPanel ========
            {
                // Stacks path, OID value and OID from top to bottom, so the OID value panel sits
                // above the OID panel.
                pathAndOidPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), 0, 0));

                //======== pathPanel ========
                {
                    pathPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
                    pathPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- pathFieldLabel ----
                    pathPanel.add(pathFieldLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    // The path field fills and grows horizontally, while its label keeps its
                    // preferred size.
                    pathPanel.add(pathField, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                pathAndOidPanel.add(pathPanel, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //======== oidValuePanel ========
                {
                    oidValuePanel.setBorder(new EmptyBorder(4, 4, 4, 4));
                    oidValuePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- oidValueLabel ----
                    oidValuePanel.add(oidValueLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    oidValuePanel.add(oidValueField, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                pathAndOidPanel.add(oidValuePanel, new GridConstraints(1, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));

                //======== oidPanel ========
                {
                    oidPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
                    oidPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 5));

                    //---- oidFieldLabel ----
                    oidPanel.add(oidFieldLabel, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                    oidPanel.add(oidField, new GridConstraints(1, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                        null, null, null));
                }
                pathAndOidPanel.add(oidPanel, new GridConstraints(2, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null));
            }
            mainPanel.add(pathAndOidPanel, new GridConstraints(0, 1, 1, 2,
                GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }
        // mainPanel takes column 1 of this panel; the trigger device panel takes column 0.
        add(mainPanel, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //======== triggerDevicePanel ========
        {
            triggerDevicePanel.setBorder(new EmptyBorder(4, 4, 4, 4));
            triggerDevicePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

            //---- triggerDeviceChooserLabel ----
            triggerDeviceChooserLabel.setLabelFor(triggerDeviceList);
            triggerDevicePanel.add(triggerDeviceChooserLabel, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //======== scrollPane ========
            {
                // The vertical scroll bar is always shown, and the list is sized for three visible
                // rows.
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                //---- triggerDeviceList ----
                triggerDeviceList.setVisibleRowCount(3);
                scrollPane.setViewportView(triggerDeviceList);
            }
            triggerDevicePanel.add(scrollPane, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null));
        }
        // The trigger device column has a fixed width but can grow vertically to fill its cell.
        add(triggerDevicePanel, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private StylablePanel delayPanel;
    private JLabel delaySpinnerLabel;
    private TimeSpinner delaySpinner;
    private StylablePanel dataTypePanel;
    private JLabel dataTypeChooserLabel;
    /**
     * Raw combo that initDataType fills with EngineEnum items.
     */
    private JComboBox dataTypeChooser;
    private StylablePanel countPanel;
    private JLabel countFieldLabel;
    private JFormattedTextField countField;
    private StylablePanel intervalPanel;
    private JLabel intervalSpinnerLabel;
    /**
     * setIntervalEnabled also switches this spinner on and off and zeroes it when disabling.
     */
    private TimeSpinner intervalSpinner;
    private StylablePanel pathPanel;
    private JLabel pathFieldLabel;
    private JTextField pathField;
    private StylablePanel oidValuePanel;
    private JLabel oidValueLabel;
    private JTextField oidValueField;
    private StylablePanel oidPanel;
    private JLabel oidFieldLabel;
    private JTextField oidField;
    private StylablePanel triggerDevicePanel;
    private JLabel triggerDeviceChooserLabel;
    /**
     * Its choice list and renderer are set in initTriggerDeviceList, and its selection in
     * setSelectedTriggerDevices.
     */
    private JListChooser triggerDeviceList;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
