/*
 * Keeps a ramp/shed popout's action combo box and delay spinner in step with the RampShedEditValue
 * that LoadsController holds for one load and field. Each of the three widget setters calls
 * configure, which fills the combo box and registers this object as listener only once the popout,
 * chooser and spinner are all present. User changes flow through relayChanges into the edit value
 * and on to the popout, while updateEditValueFromEngine pushes the stored value into the widgets
 * with ok2fire cleared so those updates are not written back.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.constants.RampAction;
import com.renvirel.paconsole2.model.constants.ShedAction;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.view.properties.dateandtime.TimeSpinner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RampShedEditorController implements ActionListener, ChangeListener {
    private RampShedEditorPopout popout;
    private TimeSpinner delaySpinner;
    private LoadsController loadsController;
    private int loadNumber;
    private int fieldNumber;
    /**
     * Starts false, becomes true after any configure call, and is cleared only while
     * updateEditValueFromEngine sets the widgets.
     */
    private boolean ok2fire;
    private JComboBox actionChooser;


    public void setLoadsController(LoadsController loadsController) {
        this.loadsController = loadsController;
    }


    public void setLoadNumber(int loadNumber) {
        this.loadNumber = loadNumber;
        // Load numbers must be positive; zero or less fails the assertion when assertions are
        // enabled.
        assert loadNumber > 0;
    }


    public void setFieldNumber(int fieldNumber) {
        this.fieldNumber = fieldNumber;
    }


    public void setPopout(RampShedEditorPopout popout) {
        this.popout = popout;
        configure();
    }


    public JComboBox getActionChooser() {
        return actionChooser;
    }


    public void setActionChooser(JComboBox actionChooser) {
        this.actionChooser = actionChooser;
        configure();
    }


    public TimeSpinner getDelaySpinner() {
        return delaySpinner;
    }


    public void setDelaySpinner(TimeSpinner delaySpinner) {
        this.delaySpinner = delaySpinner;
        configure();
    }




    // ----------------------------------------------------------------------------------------------------
    //
    // Event handlers.
    //
    // ----------------------------------------------------------------------------------------------------
    // Combobox.
    @Override
    public void actionPerformed(ActionEvent e) {
        relayChanges();
    }


    // Spinner
    @Override
    public void stateChanged(ChangeEvent e) {
        relayChanges();
    }





    // ----------------------------------------------------------------------------------------------------
    //
    // Push the current value in the edit buffer to the UI.
    //
    // ----------------------------------------------------------------------------------------------------
    void updateEditValueFromEngine() {    // changes made here are not relayed back
        // Setting the combo box and spinner can fire actionPerformed and stateChanged; with
        // ok2fire false, relayChanges still updates the spinner's enabled state but writes nothing
        // back.
        ok2fire = false;
        RampShedEditValue editValue = loadsController.getEditValue(fieldNumber, loadNumber);
        // With no stored edit value the widgets keep what they show.
        if (editValue != null) {
            actionChooser.setSelectedItem(editValue.getAction());
            delaySpinner.setSeconds(editValue.getDelay());
        }
        ok2fire = true;
    }




    // ----------------------------------------------------------------------------------------------------
    //
    // Configure.
    //
    // ----------------------------------------------------------------------------------------------------
    private void configure() {
        // Setup waits until all three parts are set, so the setters may be called in any order.
        if (popout != null && actionChooser != null && delaySpinner != null) {
            Property property = popout.getProperty();
            if (property != null) {

                EnumFactory<?> factory = property.getValueChoices(popout.getPropertyNumber(), true);
                if (factory != null) {
                    // Each choice from the property's enum factory becomes a combo item, cast to
                    // EngineEnum to match what relayChanges reads back.
                    for (Object choice : factory.values())
                        actionChooser.addItem((EngineEnum) choice);
                }
            }

            actionChooser.addActionListener(this);
            delaySpinner.addChangeListener(this);
        }

        ok2fire = true;
    }




    // ----------------------------------------------------------------------------------------------------
    //
    // Handle the action or the delay changing.
    //
    // ----------------------------------------------------------------------------------------------------
    private void relayChanges() {

        // Ignore events fired at design time.
        if (Beans.isDesignTime())
            return;

        // Spinner enablement follows the selection even when the change is not written back.
        EngineEnum action = (EngineEnum) actionChooser.getSelectedItem();
        enableSpinner(action);
        RampShedEditValue editValue = loadsController.getEditValue(fieldNumber, loadNumber);

        // Writes happen only when a stored edit value exists and ok2fire is set; the popout then
        // receives the updated value.
        if (editValue != null && ok2fire) {
            editValue.setAction(action);
            editValue.setDelay(delaySpinner.getSeconds());
            popout.acceptEditValue(editValue);
        }
    }




    // ------------------------------------------------------------------------
    //
    // Enable.
    //
    // The delay spinner is only enabled for the delayed actions.
    //
    // ------------------------------------------------------------------------
    private void enableSpinner(EngineEnum action) {
        // Only the two delayed actions enable the spinner, e.g. ShedAction.offAfterDelay enables
        // it, while any other action, or no selection, disables it.
        boolean enabled = action == RampAction.onAfterDelay || action == ShedAction.offAfterDelay;

        // setEnabled is called only when the state actually changes.
        if (enabled != delaySpinner.isEnabled()) {
            delaySpinner.setEnabled(enabled);
        }
    }




}
