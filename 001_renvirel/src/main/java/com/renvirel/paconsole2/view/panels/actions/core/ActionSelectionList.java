package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.edt.ActionMatrixTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A SelectionList that is appropriate for selecting actions is one that only shows actions that can be enabled.
 * This class filters and sorts the list entries based on what action types are appropriate to the passed-in
 * action matrix, and also based on what type of device was selected.
 */
public class ActionSelectionList extends SelectionList {


    /**
     * Defaults to true so the package-private configureChoices, which never assigns it, keeps
     * controlExecute available.
     */
    private DeviceType deviceType;
    private boolean unswitchedDevice, mainloadControllable, deviceDependant;
    private boolean hasControlExecutionActions = true;

    public boolean isDeviceDependant() {
        return deviceDependant;
    }

    public void setSelectedIdx(int i){
        theList.setSelectedIndex(i);
    }

    public void setDeviceDependant(boolean isDeviceDependant) {
        this.deviceDependant = isDeviceDependant;
    }

    /**
     * These fields must be assigned before createSortedRawList runs, because isActionEnabled reads
     * them while filtering.
     */
    void configureChoices(ActionMatrixTable matrix, DeviceType deviceType, boolean unswitchedDevice, boolean mainloadControllable) {
        this.deviceType = deviceType;
        this.unswitchedDevice = unswitchedDevice;
        this.mainloadControllable = mainloadControllable;

        // create a sorted raw list of the action types:

        List<ActionType> rawList = createSortedRawList(matrix);

        // now copy the descriptive names to the final list of choices
        List<i18n> lst = GenericTypeFactory.newLL();

        for (ActionType actionType : rawList) {
            // Each list shows only the actions whose needsTargetDevice matches its deviceDependant
            // flag, so the general and device lists never hold the same entry.
            if (deviceDependant == actionType.needsTargetDevice()){
                lst.add(actionType.i18n());
            }
        }

        setChoices(lst);
    }

    /**
     * The Boolean arguments are unboxed on assignment, so a null unswitchedDevice or
     * mainloadControllable throws NullPointerException.
     */
    public void configureChoices(ActionMatrixTable matrix, DeviceType deviceType, Boolean unswitchedDevice,
                                 Boolean mainloadControllable, boolean hasControlExecuteActions) {
        this.deviceType = deviceType;
        this.unswitchedDevice = unswitchedDevice;
        this.mainloadControllable = mainloadControllable;
        // Set before createSortedRawList so that isActionEnabled sees the new value for
        // controlExecute.
        this.hasControlExecutionActions = hasControlExecuteActions;

        // create a sorted raw list of the action types:

        List<ActionType> rawList = createSortedRawList(matrix);

        // now copy the descriptive names to the final list of choices
        List<i18n> lst = GenericTypeFactory.newLL();
        for (ActionType actionType : rawList) {
            if (deviceDependant == actionType.needsTargetDevice()){
                lst.add(actionType.i18n());
            }
        }

        setChoices(lst);
    }

    @Override
    protected void setDefaultSelection() {
        // Only the device-dependent list preselects its first row; the general list is left
        // without a selection.
        if(deviceDependant){
            theList.setSelectedIndex(0);
        }
    }

    private List<ActionType> createSortedRawList(ActionMatrixTable matrix) {
        List<ActionType> ret = GenericTypeFactory.newLL();
        // copy all action types into the raw list when they meet certain criteria:
        for (ActionType actionType : ActionType.values()) {

            // don't copy anything that's not appropriate as a selection menu choice
            if (!actionType.isMenuAppropriate()) {
                continue;
            }

            if (!isActionEnabled(actionType)) {
                continue;
            }

            // omit the action types that aren't appropriate for the currently active device
            if (!matrix.isSetAllowed(actionType) && !matrix.isClrAllowed(actionType)) {
                continue;
            }
            ret.add(actionType);

        }

        // Sorted by the localized user string through the collator, so the order follows the
        // current locale rather than enum order.
        Collections.sort(ret, new Comparator<ActionType>() {
            public int compare(ActionType o1, ActionType o2) {
                return collator.compare(o1.i18n().getUserString(), o2.i18n().getUserString());
            }
        });

        return ret;
    }

    private boolean isActionEnabled(ActionType actionType) {
        switch (actionType) {
            case loadControl:
            case ramp:
            case shed:
                // omit load ctrl actions if the device is unswitched or if it is envirosense
                return !unswitchedDevice && deviceType != DeviceType.envirosense;
            case deviceShutdown:
                // omit shutdown action unless the mainload is controllable, or if envirosense
                return mainloadControllable && deviceType != DeviceType.envirosense;
            case controlExecute:
                return hasControlExecutionActions;
            default:
                // everything else is enabled
                return true;
        }
    }
}
