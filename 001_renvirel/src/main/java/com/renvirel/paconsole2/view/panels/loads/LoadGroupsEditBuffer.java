package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

/*
    Once Load data is loaded from the engine, group assignments are maintained in this edit buffer,
    from which the data to send to the engine is encoded.  It is reloaded from the engine when needed.

    Three interfaces:

        1.  From engine to edit buffer.   Read the engine and construct the edit buffer.
        2.  From GUI to edit buffer.   When the user changes group membership.
        3.  From edit buffer to engine.   Encode a group's membership for saving.
 */

public class LoadGroupsEditBuffer {

    // Load IDs are stored by group (0..N).  Key 0 is Unassigned.
    private final Map<Integer, Set<Integer>> loadIdByGroupID;
    /**
     * Used only as the initial capacity of the map and the sets. Nothing here stops a bin from
     * growing past 64 loads.
     */
    private static final int MAX_LOADS = 64;
    private int selectedDeviceID;



    public LoadGroupsEditBuffer() {
        loadIdByGroupID = GenericTypeFactory.newHM(MAX_LOADS);
    }



    /**
     * The device ID is stored before the reload because the query in readFromEngine filters on it.
     * Later load-number lookups also use it.
     */
    void setSelectedDeviceID(@NotNull LoadsTable loadsTable, int selectedDeviceID) {
        this.selectedDeviceID = selectedDeviceID;
        readFromEngine(loadsTable);
    }



    void reset(LoadsTable loadsTable) {
        readFromEngine(loadsTable);
    }



    // Moves the loads stored under a tentative group ID to the row ID assigned by the engine.
    void acceptGroupIdChange(int tentativeID, int newRowID) {
        // An unknown tentative ID changes nothing. If newRowID already has a bin, that bin is
        // replaced by the moved set.
        Set<Integer> set = loadIdByGroupID.remove(tentativeID);
        if (set != null)
            loadIdByGroupID.put(newRowID, set);
    }



    // ------------------------------------------------------------------------
    //
    // This method is used in the GUI construction of a Load Group.
    //
    // The caller provides the group ID ("my group") and gets the load numbers that are:
    //      a)  in the unassigned bin, and/or
    //      b)  in the provided group ID's bin
    //
    // ------------------------------------------------------------------------
    Set<Integer> getAssignableLoadNumbers(LoadsTable loadsTable, int groupID) {

        Set<Integer> assignable = GenericTypeFactory.newHS(MAX_LOADS);

        Set<Integer> mine = loadIdByGroupID.get(groupID);
        if (mine != null)
            for (int loadID : mine)
                assignable.add(loadsTable.convertLoadIdToLoadNumber(loadID));

        // The unassigned bin under key 0 exists only after readFromEngine has run. Before that,
        // get(0) returns null.
        for (int loadID : loadIdByGroupID.get(0))
            assignable.add(loadsTable.convertLoadIdToLoadNumber(loadID));

        return assignable;
    }





    @NotNull CdlRangeParser encode(LoadsTable loadsTable, int groupID) {

        // "My group"
        Set<Integer> myLoadIDs = loadIdByGroupID.get(groupID);
        // A group that has no bin encodes as an empty cdl.
        if (myLoadIDs == null) {
            return new CdlRangeParser("");
        }

        Set<Integer> myLoadNumbers = GenericTypeFactory.newHS(myLoadIDs.size());
        for (int loadID : myLoadIDs) {
            int loadNumber = loadsTable.convertLoadIdToLoadNumber(loadID);
            myLoadNumbers.add(loadNumber);
        }

        return new CdlRangeParser(myLoadNumbers);
    }



    void updateMemberships(LoadsTable loadsTable, int groupID, String cdl) {

        Set<Integer> myLoadIDs = loadIdByGroupID.get(groupID);
        Set<Integer> unusedLoadIDs = loadIdByGroupID.get(0);
        // Every old member goes back to the unassigned bin first. Loads the cdl still lists are
        // taken out of it again below, so loads dropped from the cdl end up unassigned.
        if (myLoadIDs == null)
            loadIdByGroupID.put(groupID, myLoadIDs = GenericTypeFactory.newHS(MAX_LOADS));
        else {
            unusedLoadIDs.addAll(myLoadIDs);
            myLoadIDs.clear();
        }

        CdlRangeParser parser = new CdlRangeParser(cdl);
        for (int loadNumber : parser) {

            // Load numbers are expected to come from the bins, so the lookup should not return null
            Integer loadID = loadsTable.convertLoadNumberToLoadID(loadNumber, selectedDeviceID);
            // This check runs only when assertions are enabled.
            assert loadID != null;
            myLoadIDs.add(loadID);
            unusedLoadIDs.remove(loadID);
        }
    }


    /*  Puts the loads listed in the cdl back into the unassigned bin.

        No validation of the cdl value is done here.
     */
    public void cancelMemberships(LoadsTable loadsTable, String cdl) {

        Set<Integer> unusedLoadIDs = loadIdByGroupID.get(0);

        CdlRangeParser parser = new CdlRangeParser(cdl);
        for (int loadNumber : parser) {

            // Load numbers are expected to come from the bins, so the lookup should not return null
            Integer loadID = loadsTable.convertLoadNumberToLoadID(loadNumber, selectedDeviceID);
            assert loadID != null;
            // The load is not removed from any group bin here. It is only added to the unassigned
            // bin.
            unusedLoadIDs.add(loadID);
        }
    }




    // ----------------------------------------------------------------------
    //
    // Init from engine.
    //
    // ----------------------------------------------------------------------
    private void readFromEngine(LoadsTable loadsTable) {
        // The reload also drops any tentative groups and edits not yet saved.
        loadIdByGroupID.clear();

        // Unassigned bin, stored under group ID 0.
        Set<Integer> unused = GenericTypeFactory.newHS(MAX_LOADS);
        loadIdByGroupID.put(0, unused);

        // All controllable Loads in our device
        SortedSet<Integer> ids = loadsTable.sql()
                .select(LoadsTable.Col.id).where(LoadsTable.Col.deviceid)
                .isEqualTo(selectedDeviceID).and(LoadsTable.Col.controllable)
                .isEqualTo(SqlTools.sqlTrue())
                .executeQuery().getIntegerResultsSet();

        for (int loadID : ids) {

            // A load with group ID 0 lands in the unassigned bin. A bin for any other group is
            // created only when that group has a load, so an empty group gets no bin.
            int groupID = loadsTable.getIntCell(loadID, LoadsTable.Col.groupid);

            Set<Integer> set = loadIdByGroupID.get(groupID);
            if (set == null)
                loadIdByGroupID.put(groupID, set = GenericTypeFactory.newHS(MAX_LOADS));

            set.add(loadID);
        }
    }






}
