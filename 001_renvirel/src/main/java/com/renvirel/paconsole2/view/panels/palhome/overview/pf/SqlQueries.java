/*
 * Reads a selected device's power-related rows from a VariablesTable and keeps display strings and
 * states for the input, output and battery values of a power-flow view. The constructor and
 * updateSelectedDeviceID run configureVariables, which clears the tracked row IDs, counts power
 * cords and finds the rows used by isPowerGood1 and isPowerGood2. The queryInputValues,
 * queryOutputValues and queryBatteryValues methods then fill the package-visible fields and add
 * each row they read to variableIDs. isVariablesChangeRelevant uses that set to decide whether a
 * table change should trigger a refresh, so the query methods must run again after each device
 * change.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.devicevariables.dev_mode;
import com.renvirel.paconsole2.model.constants.devicevariables.dev_primary;
import com.renvirel.paconsole2.model.constants.devicevariables.dev_secondary;
import com.renvirel.paconsole2.model.constants.devicevariables.input_line_count;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The SqlQueries reduces clutter in the PowerFlowPanel
 * by encapsulating all the complex SQL queries.
 */
class SqlQueries {

    private static final FormattingLogger log = Debug.getLog(SqlQueries.class);

    /**
     * Row IDs of every variable read so far for the selected device; configureVariables empties it
     * and the cfg and query methods add to it, so it only ever covers rows this object has read.
     */
    private final Set<Integer> variableIDs = GenericTypeFactory.newHS(1); // For knowing when new values are available
    private final VariablesTable variablesTable;

    /**
     * Battery display value, state and unit suffix, set only when queryBatteryValues finds a
     * batt_remaining row; they stay null otherwise.
     */
    DeviceState battState;
    String battSuffix;
    String battValue;

    /**
     * Input and output display value and suffix; inputValue becomes "?" when the row's unknown
     * column is not "0".
     */
    String inputSuffix;
    String inputValue;
    String outputSuffix;
    String outputValue;
    String outputSuffix2;
    String outputValue2;
    String outputSuffix3;
    String outputValue3;

    DeviceState inputState = DeviceState.offline;
    private boolean unknown = false;

    /**
     * Copies inputState's initial value, offline, at construction; later changes to inputState
     * reach outputState only through queryOutputValues.
     */
    DeviceState outputState = inputState;
    /**
     * Parsed from the ac_sources row by cfgPowerCords and kept at 1 when no such row exists.
     */
    private int numberOfPowerCords = 1;

    private int selectedDeviceID;
    /**
     * Row IDs read by isPowerGood1 and isPowerGood2; a value of 0 means no row has been found for
     * that slot.
     */
    private int inputId1a;
    private int inputId1b;
    private int inputId2a;
    private int inputId2b;

    /**
     * Second input line, filled by the three-phase branch of queryInputValues from input_volt2.
     */
    String     inputValue2;
    DeviceState inputState2 = DeviceState.offline;
    String     inputSuffix2;
    private boolean unknown2 = false;

    // for three phase models

    String     inputValue3;
    /**
     * Unlike the other states this has no initializer, so it is null until a present
     * input_voltage_3 row is read.
     */
    DeviceState inputState3;
    String     inputSuffix3;
    private boolean unknown3 = false;

    /**
     * Line-to-line and line-to-neutral readings, each set only when its row exists and its
     * displaytext column is "1".
     */
    String     inputValueL1L2;
    DeviceState inputStateL1L2 = DeviceState.offline;
    String     inputSuffixL1L2;
    private boolean unknownL1L2 = false;

    String     inputValueL1N;
    DeviceState inputStateL1N = DeviceState.offline;
    String     inputSuffixL1N;
    private boolean unknownL1N = false;

    String     inputValueL2L3;
    DeviceState inputStateL2L3 = DeviceState.offline;
    String     inputSuffixL2L3;
    private boolean unknownL2L3 = false;

    String     inputValueL2N;
    DeviceState inputStateL2N = DeviceState.offline;
    String     inputSuffixL2N;
    private boolean unknownL2N = false;

    String     inputValueL3L1;
    DeviceState inputStateL3L1 = DeviceState.offline;
    String     inputSuffixL3L1;
    private boolean unknownL3L1 = false;

    String     inputValueL3N;
    DeviceState inputStateL3N = DeviceState.offline;
    String     inputSuffixL3N;
    private boolean unknownL3N = false;

    DeviceState outputState2 = inputState2;
    /**
     * Copies inputState3 at construction, so it starts null.
     */
    DeviceState outputState3 = inputState3;

    /**
     * If the subscription is not valid, the error is logged and no device is configured, so
     * selectedDeviceID stays 0 and every query later runs against device 0.
     */
    SqlQueries(@NotNull VariablesTable variablesTable, int selectedDeviceID) {
        this.variablesTable = variablesTable;
        if (variablesTable.isSubscriptionValid()) {
            updateSelectedDeviceID(selectedDeviceID);
        } else {
            log.error(new Throwable(), "The VariablesTable should have been valid by now");
        }
    }

    int getNumberOfPowerCords() {
        return numberOfPowerCords;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it before
     * fields are set. It clears variableIDs, so callers must rerun the query methods to track
     * input, output and battery rows again.
     */
    final void updateSelectedDeviceID(int selectedDeviceID) {
        this.selectedDeviceID = selectedDeviceID;
        configureVariables();
    }

    /**
     * Only the state column of the selected device's row matters here; changes to other devices or
     * other columns are ignored.
     */
    boolean isMainLoadsChangeRelevant(Set<MainLoadsTable.Col> colNames, int rowID) {
        return selectedDeviceID == rowID
            && colNames.contains(MainLoadsTable.Col.state);
    }

    /**
     * True only for rows this object has read, such as the cord count or a voltage row, and only
     * when their value column changed.
     */
    boolean isVariablesChangeRelevant(Set<VariablesTable.Col> colNames, int rowID) {
        return variableIDs.contains(rowID)
            && colNames.contains(VariablesTable.Col.value); // Don't care when similar columns change, just when the value changes
    }

    /**
     * When inputId1a is set, the cell is parsed as a dev_mode and power is good unless it reads
     * OnBattery; otherwise inputId1b is parsed as a dev_primary and is good only if Present.
     */
    boolean isPowerGood1() {
        // variableIDs should have the proper IDs for either pdu or ups devices already
        if (inputId1a > 0) {
            String cell = variablesTable.getCell(inputId1a, VariablesTable.Col.value);
            return dev_mode.FACTORY.fromEngineString(cell) != dev_mode.OnBattery;
        } else {
            String cell = variablesTable.getCell(inputId1b, VariablesTable.Col.value);
            return dev_primary.FACTORY.fromEngineString(cell) == dev_primary.Present;
        }
    }

    /**
     * Same rule as isPowerGood1 for the second source: a dev_mode row at inputId2a wins, otherwise
     * the dev_secondary row at inputId2b must read Present.
     */
    boolean isPowerGood2() {
        if (inputId2a > 0) {
            String cell = variablesTable.getCell(inputId2a, VariablesTable.Col.value);
            return dev_mode.FACTORY.fromEngineString(cell) != dev_mode.OnBattery;
        } else {
            String cell = variablesTable.getCell(inputId2b, VariablesTable.Col.value);
            return dev_secondary.FACTORY.fromEngineString(cell) == dev_secondary.Present;
        }
    }

    private void configureVariables() {
        // With no device selected (ID 0 or less) nothing is cleared or queried, so the previous
        // IDs and cord count stay in place.
        if (selectedDeviceID > 0 && variablesTable != null) {
            variableIDs.clear();
            cfgPowerCords();
            cfgPowerQuery1();
            cfgPowerQuery2();
        }
    }

    private void cfgPowerCords() {

        // Selecting value then id yields a flat list, so index 0 is the value and index 1 is the
        // row ID of the first matching row.
        List<String> results = variablesTable.sql()
            .select (VariablesTable.Col.value)
            .select (VariablesTable.Col.id   )
            .where  (VariablesTable.Col.key     ).isEqualTo     (DeviceVariableKey.ac_sources.getKey())
            .and    (VariablesTable.Col.deviceid).isEqualTo (selectedDeviceID)
            .executeQuery().getResults();

        if (results.isEmpty()) {
            numberOfPowerCords = 1;  // May as well start out assuming number of power cords is 1
        } else {
            // The row ID is tracked so a later change in cord count marks the variables as
            // changed.
            variableIDs.add(Integer.valueOf(results.get(1)));
            input_line_count count = input_line_count.FACTORY.fromEngineString(results.get(0));
            // The parsed input_line_count is turned back into its engine string and read as an
            // integer; for example an engine value "2" gives two cords.
            numberOfPowerCords  = Integer.valueOf(count.getEngineValue());
        }
    }

    private void cfgPowerQuery1() {
        // Looks for a dev_primary row first and falls back to dev_mode; whichever is found first
        // becomes inputId1a.
        int[] pduresults = variablesTable.sql()
            .select (VariablesTable.Col.id      )
            .where  (VariablesTable.Col.key     ).isEqualTo    (DeviceVariableKey.dev_primary.getKey())
            .and    (VariablesTable.Col.deviceid).isEqualTo(selectedDeviceID)
            .executeQuery().getIntegerResults(false);

        if (pduresults.length > 0) {
            inputId1a = pduresults[0];
            variableIDs.add(inputId1a);
        } else {
            int[] upsresults = variablesTable.sql()
                .select (VariablesTable.Col.id      )
                .where  (VariablesTable.Col.key     ).isEqualTo    (DeviceVariableKey.dev_mode.getKey())
                .and    (VariablesTable.Col.deviceid).isEqualTo(selectedDeviceID)
                .executeQuery().getIntegerResults(false);
            if (upsresults.length > 0) {
                inputId1a = upsresults[0];
                variableIDs.add(inputId1a);
            }
        }

        // The dev_secondary row is looked up whatever the first step found and is stored as
        // inputId2b.
        int[] results = variablesTable.sql()
            .select (VariablesTable.Col.id      )
            .where  (VariablesTable.Col.key     ).isEqualTo    (DeviceVariableKey.dev_secondary.getKey())
            .and    (VariablesTable.Col.deviceid).isEqualTo(selectedDeviceID)
            .executeQuery().getIntegerResults(false);
        if (results.length > 0) {
            inputId2b = results[0];
            variableIDs.add(inputId2b);
        }
    }

    private void cfgPowerQuery2() {
        // A dev_mode row becomes inputId2a; only when none exists is dev_secondary queried for
        // inputId2b.
        int[] results = variablesTable.sql()
            .select (VariablesTable.Col.id      )
            .where  (VariablesTable.Col.key     ).isEqualTo    (DeviceVariableKey.dev_mode.getKey())
            .and    (VariablesTable.Col.deviceid).isEqualTo(selectedDeviceID)
            .executeQuery().getIntegerResults(false);
        if (results.length > 0) {
            inputId2a = results[0];
            variableIDs.add(inputId2a);
        }
        if( results.length == 0  ) { // fall back to the dev_secondary key
            results = variablesTable.sql()
                .select (VariablesTable.Col.id   )
                .where  (VariablesTable.Col.key  ).isEqualTo    (DeviceVariableKey.dev_secondary.getKey())
                .and    (VariablesTable.Col.deviceid).isEqualTo(selectedDeviceID)
                .executeQuery().getIntegerResults(false);
            if (results.length > 0) {
                inputId2b = results[0];
                variableIDs.add(inputId2b);
            }
        }
    }



    // Returns the input line count, or 0 to abort query
    int queryInputValues() {

        // Each deviceVariableQuery row is six strings: display value, state, suffix, id,
        // displaytext, unknown. Only the first row's indexes are read below.
        List<String> threePhaseResults = deviceVariableQuery(DeviceVariableKey.input_line_count);
        List<String> results = deviceVariableQuery(DeviceVariableKey.input_volt, DeviceVariableKey.input_volt1);
        if (results.isEmpty() && threePhaseResults.isEmpty()) {
            log.warn(null, "PowerFlowPanel failure: No input results, selectedDeviceID=%d", selectedDeviceID);
            return 0;
        }

        // Starts at 1 so the regular single-phase branch is taken unless a line count of 3 or more
        // is read.
        int input_line_count_value = 1; // just so it's not zero

        if (!threePhaseResults.isEmpty()) {
            // With six columns a row gives six entries, so any row passes this check and index 0
            // is its display value; for example "3" selects the three-phase branch.
            if (threePhaseResults.size() > 2) {
                input_line_count_value = new Integer(threePhaseResults.get(0));
            }
        }

        // Counts below 3 read one input voltage. The three-phase branch reads each phase and line
        // pair separately, and any key with no present row keeps its old value.
        if (input_line_count_value < 3) {
            // regular
            if (results.isEmpty()) {
                // Reached when only the line-count row exists; for example a count of 1 with no
                // input_volt row returns 0 here.
                log.warn(null, "PowerFlowPanel failure: No input results, selectedDeviceID=%d", selectedDeviceID);
                return 0;
            }

            // Index 3 is the row ID and index 5 the unknown flag; "0" means known, so the display
            // value shows, and anything else shows "?".
            this.variableIDs.add(Integer.valueOf(results.get(3)));
            this.inputValue  = results.get(5).equals("0") ? results.get(0) : "?";
            this.inputState  = DeviceState.FACTORY.fromEngineString(results.get(1));
            this.inputSuffix = results.get(2);
        } else {
            //three phase

            List<String> voltage1 = deviceVariableQuery(DeviceVariableKey.input_volt1);
            if (!voltage1.isEmpty()) {
                // Index 4 (displaytext) must be "1" for the row to count as present; otherwise
                // inputValue, inputState and inputSuffix keep what they held before.
                if (voltage1.get(4).equals("1")) { //value is present
                    this.variableIDs.add(Integer.valueOf(voltage1.get(3)));  // query results are: value/state/suffix/id/displaytext/unknown
                    this.inputValue  = voltage1.get(5).equals("0") ? voltage1.get(0) : "?";
                    this.inputState  = DeviceState.FACTORY.fromEngineString(voltage1.get(1));
                    inputSuffix = voltage1.get(2);
                }
            }

            List<String> voltage2 = deviceVariableQuery(DeviceVariableKey.input_volt2);
            if (!voltage2.isEmpty()) {
                if (voltage2.get(4).equals("1")) { //value is present
                    this.variableIDs.add(Integer.valueOf(voltage2.get(3)));  // query results are: value/state/suffix/id/displaytext/unknown
                    this.inputValue2  = voltage2.get(5).equals("0") ? voltage2.get(0) : "?";
                    this.inputState2  = DeviceState.FACTORY.fromEngineString(voltage2.get(1));
                    this.inputSuffix2 = voltage2.get(2);
                }
            }

            List<String> voltage3 = deviceVariableQuery(DeviceVariableKey.input_voltage_3);
            if (!voltage3.isEmpty()) {
                if (voltage3.get(4).equals("1")) { //value is present
                    this.variableIDs.add(Integer.valueOf(voltage3.get(3)));  // query results are: value/state/suffix/id/displaytext/unknown
                    this.inputValue3  = voltage3.get(5).equals("0") ? voltage3.get(0) : "?";
                    this.inputState3  = DeviceState.FACTORY.fromEngineString(voltage3.get(1));
                    this.inputSuffix3 = voltage3.get(2);
                }
            }

            // Line-to-line and line-to-neutral voltages
            List<String> voltageL1L2 = deviceVariableQuery(DeviceVariableKey.input_voltage_l1l2);
            // The same present-check and field mapping as the phase voltages, folded into one
            // condition.
            if (!voltageL1L2.isEmpty() && voltageL1L2.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL1L2.get(3)));
                this.inputValueL1L2  = voltageL1L2.get(5).equals("0") ? voltageL1L2.get(0) : "?";
                this.inputStateL1L2  = DeviceState.FACTORY.fromEngineString(voltageL1L2.get(1));
                this.inputSuffixL1L2 = voltageL1L2.get(2);
            }

            List<String> voltageL1N = deviceVariableQuery(DeviceVariableKey.input_voltage_l1n);
            if (!voltageL1N.isEmpty() && voltageL1N.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL1N.get(3)));
                this.inputValueL1N  = voltageL1N.get(5).equals("0") ? voltageL1N.get(0) : "?";
                this.inputStateL1N  = DeviceState.FACTORY.fromEngineString(voltageL1N.get(1));
                this.inputSuffixL1N = voltageL1N.get(2);
            }

            List<String> voltageL2L3 = deviceVariableQuery(DeviceVariableKey.input_voltage_l2l3);
            if (!voltageL2L3.isEmpty() && voltageL2L3.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL2L3.get(3)));
                this.inputValueL2L3  = voltageL2L3.get(5).equals("0") ? voltageL2L3.get(0) : "?";
                this.inputStateL2L3  = DeviceState.FACTORY.fromEngineString(voltageL2L3.get(1));
                this.inputSuffixL2L3 = voltageL2L3.get(2);
            }

            List<String> voltageL2N = deviceVariableQuery(DeviceVariableKey.input_voltage_l2n);
            if (!voltageL2N.isEmpty() && voltageL2N.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL2N.get(3)));
                this.inputValueL2N  = voltageL2N.get(5).equals("0") ? voltageL2N.get(0) : "?";
                this.inputStateL2N  = DeviceState.FACTORY.fromEngineString(voltageL2N.get(1));
                this.inputSuffixL2N = voltageL2N.get(2);
            }

            List<String> voltageL3L1 = deviceVariableQuery(DeviceVariableKey.input_voltage_l3l1);
            if (!voltageL3L1.isEmpty() && voltageL3L1.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL3L1.get(3)));
                this.inputValueL3L1  = voltageL3L1.get(5).equals("0") ? voltageL3L1.get(0) : "?";
                this.inputStateL3L1  = DeviceState.FACTORY.fromEngineString(voltageL3L1.get(1));
                this.inputSuffixL3L1 = voltageL3L1.get(2);
            }

            List<String> voltageL3N = deviceVariableQuery(DeviceVariableKey.input_voltage_l3n);
            if (!voltageL3N.isEmpty() && voltageL3N.get(4).equals("1")) {
                this.variableIDs.add(Integer.valueOf(voltageL3N.get(3)));
                this.inputValueL3N  = voltageL3N.get(5).equals("0") ? voltageL3N.get(0) : "?";
                this.inputStateL3N  = DeviceState.FACTORY.fromEngineString(voltageL3N.get(1));
                this.inputSuffixL3N = voltageL3N.get(2);
            }
        }

        // Returns the line count used above; 0 only on the early returns, which tells the caller
        // to abort.
        return input_line_count_value;
    }

    // Returns true if the query was successful and data was returned
    boolean queryOutputValues() {

        // Both keys are matched, but only the first row's six entries are read, so output_volt and
        // output_source are not told apart.
        List<String> results = deviceVariableQuery(DeviceVariableKey.output_volt, DeviceVariableKey.output_source);
        if (results.isEmpty()) {
            // If there's no output data, just make it be the same as input
            outputValue = inputValue;
            // With no output rows, the output mirrors the current input fields, so
            // queryInputValues should run first.
            outputState = inputState;
            outputSuffix = inputSuffix;
        } else {
            variableIDs.add(Integer.valueOf(results.get(3)));
            outputValue  = results.get(0);
            outputState  = DeviceState.FACTORY.fromEngineString(results.get(1));
            outputSuffix = results.get(2);
        }
        // False only when there is no output row and inputValue is still null.
        return outputValue != null;
    }

    // Returns true if the query was successful and data was returned
    boolean queryBatteryValues() {
        List<String> results = deviceVariableQuery(DeviceVariableKey.batt_remaining);
        boolean batteryFound = !results.isEmpty();
        if (batteryFound) {
            // Index 3 is the row ID, tracked so battery changes trigger a refresh; index 0 is the
            // display value, not the raw value.
            variableIDs.add(Integer.valueOf(results.get(3)));
            battValue = results.get(0);
            battState = DeviceState.FACTORY.fromEngineString(results.get(1));
            battSuffix = results.get(2);
        }
        return batteryFound;
    }

    /**
     * Returns a flat list of six strings per matching row for the selected device, or an empty
     * list when nothing matches.
     */
    private List<String> deviceVariableQuery(@NotNull DeviceVariableKey... deviceVariableKeys) {
        assert variablesTable != null;
        // The keys are unboxed to Integer codes because isEqualToOneOf is given the numeric keys
        // rather than the enum constants.
        Integer[] keys = new Integer[deviceVariableKeys.length];
        for (int i = 0; i < deviceVariableKeys.length; i++) {
            DeviceVariableKey key = deviceVariableKeys[i];
            keys[i] = key.getKey();
        }
        return variablesTable.sql()
            .select (VariablesTable.Col.displayvalue,
                     VariablesTable.Col.state,
                     VariablesTable.Col.suffix,
                     VariablesTable.Col.id, VariablesTable.Col.displaytext, VariablesTable.Col.unknown)
            .where  (VariablesTable.Col.deviceid).isEqualTo        (selectedDeviceID)
            .and    (VariablesTable.Col.key     ).isEqualToOneOf   (keys)
            .executeQuery().getResults();
    }
}
