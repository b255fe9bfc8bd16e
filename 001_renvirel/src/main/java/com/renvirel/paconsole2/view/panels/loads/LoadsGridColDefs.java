/*
 * Builds the load grid's column list from the device's capabilities: a visible column is added
 * only when its feature applies, DESCRIPTION alone gets stretch weight 1.0, and hidden per-phase
 * current and power columns follow.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.constants.RampShedMethod;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;

class LoadsGridColDefs extends GridColumnDefinitions {

    LoadsGridColDefs(RampShedMethod rampMethod, RampShedMethod shedMethod, int numberOfPhases, boolean deviceSupportsLoadCurrent, boolean deviceSupportsLoadPower, boolean loadGroupsSupported) {

        add(i18n.LOAD, true);
        add(i18n.CURRENT, deviceSupportsLoadCurrent);
        add(i18n.POWER, deviceSupportsLoadPower);

        add(i18n.REALM, true);
        add(i18n.STATE, true);
        add(i18n.GROUP, loadGroupsSupported);
        addColumn(i18n.DESCRIPTION, 1, 1.0);
        add(i18n.RAMP, rampMethod != RampShedMethod.none);
        add(i18n.SHED, shedMethod != RampShedMethod.none);

        // Invisible per-phase columns.
        if (deviceSupportsLoadCurrent) {
            // One hidden column per phase: numberOfPhases 3 adds AMPS1 to AMPS3, while 1 or less
            // adds only AMPS1.
            addInvisibleColumn(i18n.LOAD_AMPS1);
            if (numberOfPhases > 1) addInvisibleColumn(i18n.LOAD_AMPS2);
            if (numberOfPhases > 2) addInvisibleColumn(i18n.LOAD_AMPS3);
        }

        if (deviceSupportsLoadPower) {
            addInvisibleColumn(i18n.LOAD_POWER1);
            if (numberOfPhases > 1) addInvisibleColumn(i18n.LOAD_POWER2);
            if (numberOfPhases > 2) addInvisibleColumn(i18n.LOAD_POWER3);
        }
    }


    /**
     * Appends a visible zero-weight column only when the condition holds, so later columns shift
     * position with device support.
     */
    private void add(i18n name, boolean condition) {
        if (condition)
            addColumn(name, 1, 0.0);
    }

}
