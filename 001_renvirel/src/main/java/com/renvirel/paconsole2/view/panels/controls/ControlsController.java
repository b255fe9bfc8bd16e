/*
 * Keeps the controls list in step with the selected network device and the controls table. Once
 * both the list and the sheet are set, configure registers a node-selection listener and
 * subscribes to the controls table through the sheet's first grid. Table updates and node
 * selections rebuild the list from the available, displayable controls of the selected device. The
 * list is sorted by localized name using a locale collator. Selecting a device with no executable
 * controls jumps to the events menu.
 */
package com.renvirel.paconsole2.view.panels.controls;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.model.network.NetworkNodeListener;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Manages lists of controls and parameters.
 */
class ControlsController extends ControlsTable.Subscriber {
    /**
     * Uses the default locale's collator, so the list order follows locale rules rather than raw
     * character codes.
     */
    private final Collator collator = Collator.getInstance();
    private final NetworkNodeListener listener;
    private final AppController appController;
    private ControlsTable controlsTable;
    private ControlSheet controlSheet;
    private ControlsList controlsList;
    /**
     * -1 means no device is selected. The rebuild code acts only on positive ids, so an id of 0 is
     * treated like none.
     */
    private int selectedDeviceID = -1;

    /**
     * Creates an instance.
     */
    ControlsController() {
        this.appController = AppController.get();
        listener = new NetworkNodeAdapter() {
            @Override
            public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
                // Clearing the selection only resets the id. The list that was already shown is
                // not emptied, because the rebuild skips ids that are not positive.
                if (selectedNode == null) { // if node not selected
                    selectedDeviceID = -1;
                } else {
                    selectedDeviceID = selectedNode.getDeviceID();
                    // The controlsTable null check covers selections that arrive before configure
                    // has subscribed to the table.
                    if (controlsTable != null && !controlsTable.hasExecutableControls(selectedDeviceID)) {
                        appController.jumpToMenuSelection(i18n.MI_EVENTS, false); // no executable controls on this device
                    }
                }
                // Re-running configure rebuilds the list for the new device.
                configure();
            }
        };
    }

    @Override
    public void acceptNewTableData() {
        // Fresh table data rebuilds the list for the currently selected device.
        configureSelectionList();
    }

    /**
     * Returns ControlList instance
     *
     * @return ControlList instance
     */
    public ControlsList getControlsList() {
        return controlsList;
    }

    /**
     * Sets ControlsList
     *
     * @param controlsList ControlsList instance
     */
    public void setControlsList(ControlsList controlsList) {
        this.controlsList = controlsList;
        // Both setters call configure, which does nothing until both the list and the sheet are
        // present, so the setters may be called in either order.
        configure();
    }

    /**
     * Returns ControlSheet instance
     *
     * @return ControlSheet instance
     */
    public ControlSheet getControlSheet() {
        return controlSheet;
    }

    /**
     * Sets ControlSheet
     *
     * @param controlSheet ControlSheet instance
     */
    public void setControlSheet(ControlSheet controlSheet) {
        this.controlSheet = controlSheet;
        configure();
    }

    private void configure() {
        if (controlsList != null && controlSheet != null) {
            // The listener is registered with the control sheet passed as the first argument.
            appController.getNetworkModel().addNetworkNodeListener(controlSheet, listener);
            // The subscription happens only once, on the first configure call that finds both
            // parts present; the returned table is kept for every later query.
            if (controlsTable == null) {
                PropertyGridPanel pgp = controlSheet.getPGP(0);
                controlsTable = pgp.subscribe(TableName.controls, this);
            }

            // Skips the rebuild until a device has been selected.
            if (selectedDeviceID > 0) {
                configureSelectionList();
            }
        }
    }

    private void configureSelectionList() {
        if (selectedDeviceID > 0) {
            // Fetches the ids of controls belonging to the selected device whose available and
            // displayable flags are both true. For example, device 7 yields only its own controls
            // that pass both checks.
            int[] controlIDs = controlsTable
                .sql()
                .select(ControlsTable.Col.id)
                .where(ControlsTable.Col.deviceid).isEqualTo(selectedDeviceID)
                .andTrue(ControlsTable.Col.available, ControlsTable.Col.displayable)
                .executeQuery()
                .getIntegerResults(true);
            List<Control> controls = GenericTypeFactory.newLL();
            for (int controlID : controlIDs) {
                // Each control takes its display name key from the label column of its row.
                final Control control = new Control(controlsTable, ControlsTable.Col.label, controlID);
                controls.add(control);
            }
            Collections.sort(controls, new Comparator<Control>() {
                public int compare(final Control c1, final Control c2) {
                    // Compares the localized names, so the order matches what the user reads in
                    // the current language.
                    return collator.compare(c1.i18n().getUserString(), c2.i18n().getUserString());
                }
            });
            // Hands the sorted controls to the list, which shows their names as choices.
            controlsList.setControls(controls);
        }
    }
}
