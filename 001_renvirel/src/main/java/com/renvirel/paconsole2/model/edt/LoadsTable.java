/*
 * Models the loads table and keeps a per-device index from load number to load row ID.
 * postProcessCompleteTable rebuilds that index from every row, and deviceHasLoads and
 * convertLoadNumberToLoadID read only the index, so their answers reflect the last complete table.
 * The other queries read cells directly: ramp and shed actions are decoded through the same
 * factories the constructor registers, and hasControllableLoads scans every row.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.constants.RampAction;
import com.renvirel.paconsole2.model.constants.ShedAction;
import com.renvirel.paconsole2.model.core.DeviceLoadTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*******************************************************************************
 * Loads table with lookup of load IDs by device and load number.
 */
public class LoadsTable extends DeviceLoadTable<LoadsTable.Col, LoadsTable> {

    public enum Col {
        id, agentid, rowstatus,
        circuit, controllable, current, curpwrsupported, description, deviceid, execute,
        groupid, key, phase, power,
        rampaction, rampdata, rampdatatype,
        realm,
        shedaction, sheddata, sheddatatype,
        state, label, role, keyword, importance
    }

    ;

    public static class Subscriber extends TableSubscriber<Col, LoadsTable> {
    }

    /**
     * Outer key is the deviceid cell, inner key is the load number from convertLoadIdToLoadNumber,
     * and the value is the row ID; it is filled only by postProcessCompleteTable.
     */
    private final Map<Integer,Map<Integer,Integer>> loadIDsbyLoadNumber = GenericTypeFactory.newHM(64);

    LoadsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(
                appController, tableName, Col.values(), driver,
                Col.deviceid, Col.execute, Col.state, Col.controllable, Col.realm
        );
        enumFactories.put(Col.state,      LoadState.FACTORY);
        enumFactories.put(Col.rampaction, RampAction.FACTORY);
        enumFactories.put(Col.shedaction, ShedAction.FACTORY);
    }

    @Override
    public boolean isUserEditable(int rowID, Col colName) {
        // Row 0 is answered from the inherited description object rather than by per-row rules;
        // for real rows groupid is never editable and every other column falls to the base class.
        if (rowID == 0) return description.isUserEditable(colName);
        if (colName == Col.groupid) return false;
        return super.isUserEditable(rowID, colName);
    }

    public RampAction getRampAction(int rowID) {
        return RampAction.FACTORY.fromEngineString(getCell(rowID, Col.rampaction));
    }

    public ShedAction getShedAction(int rowID) {
        return ShedAction.FACTORY.fromEngineString(getCell(rowID, Col.shedaction));
    }

    public boolean deviceHasLoads(int deviceId) {
        // True only when the index holds an entry for the device, which happens once
        // postProcessCompleteTable has seen at least one row with that deviceid.
        Map<Integer, Integer> device = loadIDsbyLoadNumber.get(deviceId);
        if (device == null) return false;
        return true;
    }

    public boolean hasControllableLoads(int deviceId) {
        Set<Integer> rows = getRowIDs();
        for (int row : rows) {
            // A deviceId of 0 ends the loop at once, so the method returns false for it even if
            // some rows carry deviceid 0.
            if (deviceId == 0) break;
            int rowDeviceId = getIntCell(row, Col.deviceid);
            if (rowDeviceId != deviceId) continue;
            if (getBoolCell(row, Col.controllable)) return true;
        }
        return false;
    }

    /**
     * Returns the LoadNumber listed in the specified loadID row.
     */
    public int convertLoadIdToLoadNumber(int loadID) {
        int key = getIntCell(loadID, Col.key);
        // Keeps the low 16 bits of the key cell; for example, a key of 0x00030005 gives load
        // number 5.
        return key & 0xFFFF;
    }

    /**
     * Finds and returns the loadID associated with the specified device and loadNumber,
     * or null if there is none.
     */
    @Nullable
    public Integer convertLoadNumberToLoadID(int loadNumber,int deviceID) {
        Map<Integer, Integer> device = loadIDsbyLoadNumber.get(deviceID);
        if (device == null) return null;
        return device.get(loadNumber);
    }

    @Override
    protected void postProcessCompleteTable() {
        // Cleared first so that rows removed since the last load leave no stale entries; if two
        // rows share a device and load number, the one visited later overwrites the earlier.
        loadIDsbyLoadNumber.clear();
        Set<Integer> rowIDs = getRowIDs();
        for (int loadID : rowIDs) {
            int loadNumber = convertLoadIdToLoadNumber(loadID);
            int deviceID = getIntCell(loadID, Col.deviceid);
            Map<Integer, Integer> device = loadIDsbyLoadNumber.get(deviceID);
            if (device == null) {
                // Each new inner map is sized to the whole row count, an upper bound on how many
                // loads one device can have.
                device = GenericTypeFactory.newHM(rowIDs.size());
                loadIDsbyLoadNumber.put(deviceID, device);
            }
            device.put(loadNumber, loadID);
        }
    }

}
