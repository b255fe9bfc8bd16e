/*
 * Drives an environment-sensor panel by wiring temperature and humidity scales, four dry-contact
 * widgets and a Celsius/Fahrenheit radio pair to the variables and events tables of one device.
 * The property sheet supplies the parent panel, and the device ID comes from the first
 * node-selection event. Each setter and that selection event call configure, which subscribes to
 * both tables only once every widget, the device ID, the panel and the feedback are present, so
 * setters may be called in any order. From then on, full table loads rebuild the row-to-widget
 * maps and per-row updates refresh only the widget bound to that row. The unit choice is kept in
 * user preferences, so it survives restarts.
 */
package com.renvirel.paconsole2.view.panels.palhome.envirosense;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.temporarywidgets.LinearScale;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.jdk.Prefs;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.palhome.overview.ScaleProperty;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnviroSenseController {
    private static final FormattingLogger log = Debug.getLog(EnviroSenseController.class);
    /**
     * Event keys of the alarm for contacts 1 to 4, also the case labels in UpdateOnEventsChange.
     */
    private static final int CONTACT_ALARM_EVT_KEY_1 = 855638029;
    private static final int CONTACT_ALARM_EVT_KEY_2 = 855638030;
    private static final int CONTACT_ALARM_EVT_KEY_3 = 855638031;
    private static final int CONTACT_ALARM_EVT_KEY_4 = 855638032;
    /**
     * Maps a variables-table row ID to the variable it holds; rowIdByVariableKey below is its
     * inverse, and both are cleared and refilled on each full variables load.
     */
    private final Map<Integer, DeviceVariableKey> variablesByRowID = GenericTypeFactory.newHM(16);
    private final Map<DeviceVariableKey, Integer> rowIdByVariableKey = GenericTypeFactory.newHM(16);
    private final NetworkModel networkModel;
    /**
     * Per-class user preference node; its key "use_celsius" records the last unit the user picked.
     */
    private final Preferences prefs = Prefs.userNodeForClass(this.getClass());
    private LinearScale humidityScale;
    private LinearScale temperatureScale;
    private VariablesTable variablesTable;
    private JRadioButton celsiusButton;
    private JRadioButton fahrenheitButton;
    private AbstractPropertySheet propertySheet;
    private EventsTable eventsTable;
    private DryContact dryContact1;
    private DryContact dryContact2;
    private DryContact dryContact3;
    private DryContact dryContact4;
    private Feedback feedback;
    /**
     * Stays 0 until a node is selected and becomes -1 when the selection is null; configure
     * requires a value above 0, so either case keeps the panel unsubscribed.
     */
    private int selectedDeviceID;
    private TlPanel parentPanel;
    private Map<Integer, Integer> relatedKeys = new HashMap<Integer, Integer>();
    /**
     * First description value for each contact, read on every full variables load and shown under
     * that contact.
     */
    private String relatedId1Value;
    private String relatedId2Value;
    private String relatedId3Value;
    private String relatedId4Value;

    public EnviroSenseController() {
        // Fills relatedKeys with four fixed pairs of integer keys.
        this.networkModel = AppController.get().getNetworkModel();
        this.relatedKeys.put(new Integer(872415457), new Integer(872415469));
        this.relatedKeys.put(new Integer(872415458), new Integer(872415470));
        this.relatedKeys.put(new Integer(872415459), new Integer(872415471));
        this.relatedKeys.put(new Integer(872415460), new Integer(872415472));
    }

    public Feedback getFeedback() {
        return this.feedback;
    }

    /**
     * Every setter that stores a widget calls configure, so whichever dependency arrives last
     * triggers the subscription.
     */
    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
        this.configure();
    }

    public LinearScale getTemperatureScale() {
        return this.temperatureScale;
    }

    public void setTemperatureScale(LinearScale temperatureScale) {
        this.temperatureScale = temperatureScale;
        this.configure();
    }

    public LinearScale getHumidityScale() {
        return this.humidityScale;
    }

    public void setHumidityScale(LinearScale humidityScale) {
        this.humidityScale = humidityScale;
        this.configure();
    }

    public DryContact getContact1() {
        return this.dryContact1;
    }

    public void setContact1(DryContact dryContact1) {
        this.dryContact1 = dryContact1;
        this.configure();
    }

    public DryContact getContact2() {
        return this.dryContact2;
    }

    public void setContact2(DryContact dryContact2) {
        this.dryContact2 = dryContact2;
        this.configure();
    }

    public DryContact getContact3() {
        return this.dryContact3;
    }

    public void setContact3(DryContact dryContact3) {
        this.dryContact3 = dryContact3;
        this.configure();
    }

    public DryContact getContact4() {
        return this.dryContact4;
    }

    public void setContact4(DryContact dryContact4) {
        this.dryContact4 = dryContact4;
        this.configure();
    }

    public JRadioButton getFahrenheitButton() {
        return this.fahrenheitButton;
    }

    public void setFahrenheitButton(JRadioButton fahrenheitButton) {
        this.fahrenheitButton = fahrenheitButton;
        this.configure();
    }

    public JRadioButton getCelsiusButton() {
        return this.celsiusButton;
    }

    public void setCelsiusButton(JRadioButton celsiusButton) {
        this.celsiusButton = celsiusButton;
        this.configure();
    }

    public AbstractPropertySheet getPropertySheet() {
        return this.propertySheet;
    }

    public void setPropertySheet(AbstractPropertySheet propertySheet) {
        this.propertySheet = propertySheet;
        if (propertySheet != null) {
            // The first component of the sheet's content panel must be a TlPanel; it also owns the
            // node listener and the table subscriptions.
            this.parentPanel = (TlPanel)propertySheet.getContentPanel().getComponent(0);
            this.networkModel.addNetworkNodeListener(this.parentPanel, new NetworkNodeAdapter(){

                @Override
                public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) {
                    // The listener removes itself first, so only the first selection event sets
                    // the device ID; later selections do not rebind this controller.
                    EnviroSenseController.this.networkModel.removeNetworkNodeListener(EnviroSenseController.this.parentPanel, this);
                    if (selectedNode == null) {
                        EnviroSenseController.this.selectedDeviceID = -1;
                        log.error(null, "EnviroSense received no device selection, will not function");
                    } else {
                        EnviroSenseController.this.selectedDeviceID = selectedNode.getDeviceID();
                        EnviroSenseController.this.configure();
                    }
                }
            });
        }
    }

    // Subscribes to the tables once every widget, the device selection and the parent panel are known.
    private void configure() {
        // Each of these must be set before anything is subscribed; one null widget or a device ID
        // of 0 or -1 leaves the call a no-op.
        if (this.selectedDeviceID > 0 && this.temperatureScale != null && this.humidityScale != null && this.dryContact1 != null && this.dryContact2 != null && this.dryContact3 != null && this.dryContact4 != null && this.fahrenheitButton != null && this.celsiusButton != null && this.parentPanel != null && this.feedback != null) {
            // Once the condition holds, any further setter call reruns this block and would
            // subscribe and add listeners a second time; with assertions enabled, the assert stops
            // that.
            assert (this.variablesTable == null) : "EnviroSenseController.configure is meant to run once";
            this.variablesTable = this.parentPanel.subscribe(TableName.variables, new UpdateOnVariablesChange());
            this.eventsTable = this.parentPanel.subscribe(TableName.events, new UpdateOnEventsChange());
            ActionListener temperatureListener = new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The choice is saved before the scale is rebound, so the next
                    // updateTemperature from a table load reads the same unit and does not flip
                    // the buttons back.
                    EnviroSenseController.this.prefs.putBoolean("use_celsius", EnviroSenseController.this.celsiusButton.isSelected());
                    if (EnviroSenseController.this.celsiusButton.isSelected()) {
                        EnviroSenseController.this.configScale(DeviceVariableKey.temperature_c, EnviroSenseController.this.temperatureScale);
                    } else {
                        EnviroSenseController.this.configScale(DeviceVariableKey.temperature_f, EnviroSenseController.this.temperatureScale);
                    }
                }
            };
            // One listener serves both buttons; it reads the Celsius button's state rather than
            // which button fired.
            this.fahrenheitButton.addActionListener(temperatureListener);
            this.celsiusButton.addActionListener(temperatureListener);
        }
    }

    private void configScale(DeviceVariableKey key, LinearScale scale) {
        // If the device has no row for this key, the scale is left bound to whatever it showed
        // before. For example, when only temperature_f rows exist, choosing Celsius changes
        // nothing on the scale.
        Integer variableID = this.rowIdByVariableKey.get(key);
        if (variableID != null) {
            ScaleProperty property = new ScaleProperty(this.parentPanel, this.variablesTable, variableID);
            // The scale is bound to the row through a ScaleProperty built on the same table and
            // row ID.
            scale.setProperty(this.variablesTable, variableID, property, true);
        }
    }

    class UpdateOnVariablesChange
    extends VariablesTable.Subscriber {
        UpdateOnVariablesChange() {
        }

        @Override
        public void acceptNewTableData() {
            // Both maps are cleared first so rows that vanished in the new data no longer route
            // updates to widgets.
            EnviroSenseController.this.variablesByRowID.clear();
            EnviroSenseController.this.rowIdByVariableKey.clear();
            // Results come back as flat pairs of (row id, engine key).
            int[] results = EnviroSenseController.this.variablesTable.sql().select(VariablesTable.Col.key, VariablesTable.Col.id).where(VariablesTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).and(VariablesTable.Col.key).isEqualToOneOf(DeviceVariableKey.contact_1.getKey(), DeviceVariableKey.contact_2.getKey(), DeviceVariableKey.contact_3.getKey(), DeviceVariableKey.contact_4.getKey(), DeviceVariableKey.humidity_percentage.getKey(), DeviceVariableKey.temperature_c.getKey(), DeviceVariableKey.temperature_f.getKey()).executeQuery().getIntegerResults(false);
            // Each of the four lookups expects at least one description row for the selected
            // device and keeps only the first value; an empty result makes get(0) throw and ends
            // the load here.
            List<String> relatedids1 = EnviroSenseController.this.variablesTable.sql().select(VariablesTable.Col.value).where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.contact_1_description.getKey()).and(VariablesTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).executeQuery().getResults();
            EnviroSenseController.this.relatedId1Value = relatedids1.get(0);
            List<String> relatedids2 = EnviroSenseController.this.variablesTable.sql().select(VariablesTable.Col.value).where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.contact_2_description.getKey()).and(VariablesTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).executeQuery().getResults();
            EnviroSenseController.this.relatedId2Value = relatedids2.get(0);
            List<String> relatedids3 = EnviroSenseController.this.variablesTable.sql().select(VariablesTable.Col.value).where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.contact_3_description.getKey()).and(VariablesTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).executeQuery().getResults();
            EnviroSenseController.this.relatedId3Value = relatedids3.get(0);
            List<String> relatedids4 = EnviroSenseController.this.variablesTable.sql().select(VariablesTable.Col.value).where(VariablesTable.Col.key).isEqualTo(DeviceVariableKey.contact_4_description.getKey()).and(VariablesTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).executeQuery().getResults();
            EnviroSenseController.this.relatedId4Value = relatedids4.get(0);
            int i = 0;
            // Walks the flat array two at a time, taking the even slot as the row ID and the odd
            // slot as the engine key. For example, {12, a, 13, b} yields rows 12 and 13.
            while (i < results.length) {
                int rowID = results[i];
                DeviceVariableKey key = DeviceVariableKey.fromEngineKey(results[i + 1]);
                EnviroSenseController.this.variablesByRowID.put(rowID, key);
                EnviroSenseController.this.rowIdByVariableKey.put(key, rowID);
                i += 2;
            }
            // Equal sizes mean no key appeared on two rows; a second row with the same key would
            // overwrite it in rowIdByVariableKey and leave that map smaller.
            assert (EnviroSenseController.this.variablesByRowID.size() == EnviroSenseController.this.rowIdByVariableKey.size());
            // After the maps are rebuilt, every found variable is pushed to its widget once, so
            // the panel is correct without waiting for row updates.
            for (Map.Entry<DeviceVariableKey, Integer> entry : EnviroSenseController.this.rowIdByVariableKey.entrySet()) {
                this.updateOneItem(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void acceptRowUpdate(Set<VariablesTable.Col> colNames, int rowID) {
            // Rows not collected by the last full load are ignored, so updates for other devices
            // or other variables do nothing here.
            DeviceVariableKey label = EnviroSenseController.this.variablesByRowID.get(rowID);
            if (label != null) {
                this.updateOneItem(label, rowID);
            }
        }

        private void updateOneItem(@NotNull DeviceVariableKey item, int variableID) {
            switch (item) {
                case temperature_c: 
                // Both temperature keys lead to updateTemperature, which picks the unit from the
                // preference, so it makes no difference which key changed.
                case temperature_f: {
                    this.updateTemperature();
                    break;
                }
                case contact_1: {
                    this.updateContact(EnviroSenseController.this.dryContact1, variableID, EnviroSenseController.this.relatedId1Value);
                    break;
                }
                case contact_2: {
                    this.updateContact(EnviroSenseController.this.dryContact2, variableID, EnviroSenseController.this.relatedId2Value);
                    break;
                }
                case contact_3: {
                    this.updateContact(EnviroSenseController.this.dryContact3, variableID, EnviroSenseController.this.relatedId3Value);
                    break;
                }
                case contact_4: {
                    this.updateContact(EnviroSenseController.this.dryContact4, variableID, EnviroSenseController.this.relatedId4Value);
                    break;
                }
                case humidity_percentage: {
                    // Humidity is refreshed by rebinding the scale to its row; as the last case it
                    // needs no break.
                    EnviroSenseController.this.configScale(DeviceVariableKey.humidity_percentage, EnviroSenseController.this.humidityScale);
                }
            }
        }

        private void updateContact(DryContact dryContact, int variableID, String userDescriptionValue) {
            // Reads the contact's value cell as a boolean, true meaning closed, which chooses both
            // the image and the open/closed text.
            boolean closed = EnviroSenseController.this.variablesTable.getBoolCell(variableID, VariablesTable.Col.value);
            dryContact.setContactName(EnviroSenseController.this.variablesTable.getEngineI18nKey(variableID, VariablesTable.Col.label));
            // Descriptions longer than 30 characters are cut to their first 30. For example, a
            // 45-character text shows characters 0 to 29.
            if (userDescriptionValue.length() > 30) {
                dryContact.getUserDescribedLabel().setText(userDescriptionValue.substring(0, 30));
            } else {
                dryContact.getUserDescribedLabel().setText(userDescriptionValue);
            }
            dryContact.setOpenClosedImage(closed ? ImageName.DryContactClosed : ImageName.DryContactOpen);
            dryContact.setAlarmName(closed ? i18n.CLOSED : i18n.OPEN);
        }

        private void updateTemperature() {
            // Defaults to Fahrenheit when no preference has been stored yet.
            boolean celsius = EnviroSenseController.this.prefs.getBoolean("use_celsius", false);
            if (celsius) {
                EnviroSenseController.this.configScale(DeviceVariableKey.temperature_c, EnviroSenseController.this.temperatureScale);
                // Brings the radio buttons in line with the saved preference. setSelected fires no
                // ActionEvent, so this does not run the temperature listener again.
                if (!EnviroSenseController.this.celsiusButton.isSelected()) {
                    EnviroSenseController.this.celsiusButton.setSelected(true);
                }
            } else {
                EnviroSenseController.this.configScale(DeviceVariableKey.temperature_f, EnviroSenseController.this.temperatureScale);
                if (!EnviroSenseController.this.fahrenheitButton.isSelected()) {
                    EnviroSenseController.this.fahrenheitButton.setSelected(true);
                }
            }
        }
    }

    class UpdateOnEventsChange
    extends EventsTable.Subscriber {
        /**
         * Maps an events-table row ID to the contact whose alarm that row holds; filled during
         * full loads.
         */
        private final Map<Integer, DryContact> contactsByRowID = GenericTypeFactory.newHM(4);

        UpdateOnEventsChange() {
        }

        @Override
        public void acceptNewTableData() {
            // Selects only the four contact-alarm events of the selected device, as flat pairs of
            // row ID and event key.
            int[] results = EnviroSenseController.this.eventsTable.sql().select(EventsTable.Col.id, EventsTable.Col.key).where(EventsTable.Col.key).isEqualToOneOf(CONTACT_ALARM_EVT_KEY_1, CONTACT_ALARM_EVT_KEY_2, CONTACT_ALARM_EVT_KEY_3, CONTACT_ALARM_EVT_KEY_4).and(EventsTable.Col.deviceid).isEqualTo(EnviroSenseController.this.selectedDeviceID).executeQuery().getIntegerResults(false);
            int i = 0;
            while (i < results.length) {
                Integer rowID = results[i];
                Integer key = results[i + 1];
                // Each known key binds its row to the matching contact and shows the current alarm
                // state at once; any other key is skipped.
                switch (key) {
                    case CONTACT_ALARM_EVT_KEY_1: {
                        this.contactsByRowID.put(rowID, EnviroSenseController.this.dryContact1);
                        this.updateAlarmState(EnviroSenseController.this.dryContact1, rowID);
                        break;
                    }
                    case CONTACT_ALARM_EVT_KEY_2: {
                        this.contactsByRowID.put(rowID, EnviroSenseController.this.dryContact2);
                        this.updateAlarmState(EnviroSenseController.this.dryContact2, rowID);
                        break;
                    }
                    case CONTACT_ALARM_EVT_KEY_3: {
                        this.contactsByRowID.put(rowID, EnviroSenseController.this.dryContact3);
                        this.updateAlarmState(EnviroSenseController.this.dryContact3, rowID);
                        break;
                    }
                    case CONTACT_ALARM_EVT_KEY_4: {
                        this.contactsByRowID.put(rowID, EnviroSenseController.this.dryContact4);
                        this.updateAlarmState(EnviroSenseController.this.dryContact4, rowID);
                    }
                }
                // Advances past one (row ID, key) pair; an array with an odd length would run out
                // of bounds on its last element.
                i += 2;
            }
        }

        @Override
        public void acceptRowUpdate(Set<EventsTable.Col> colNames, int rowID) {
            DryContact dryContact = this.contactsByRowID.get(rowID);
            // A row update changes the widget only when it covers a mapped row and includes the
            // state column; changes to other columns leave the alarm image as it is.
            if (dryContact != null && colNames.contains(EventsTable.Col.state)) {
                this.updateAlarmState(dryContact, rowID);
            }
        }

        private void updateAlarmState(DryContact dryContact, int eventID) {
            // The event's state cell is read as a boolean, where true means the alarm is active.
            boolean inAlarm = EnviroSenseController.this.eventsTable.getBoolCell(eventID, EventsTable.Col.state);
            if (inAlarm) {
                // An active alarm shows the critical-state image, and a cleared one shows the
                // normal-state image, both fetched with the same arguments.
                dryContact.setAlarmImage(DeviceState.critical.getImageName(null, true));
            } else {
                dryContact.setAlarmImage(DeviceState.normal.getImageName(null, true));
            }
        }
    }
}
