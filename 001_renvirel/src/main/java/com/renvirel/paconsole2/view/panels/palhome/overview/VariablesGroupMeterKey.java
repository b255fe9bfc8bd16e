package com.renvirel.paconsole2.view.panels.palhome.overview;

/**
 * One variable of the overview meter groups, as VariablesGroupMeterController reads it from the
 * variables table. VariablesGroupMeterSort orders these keys, and the output group (9) is handed
 * to AppController for the power flow labels.
 */
public class VariablesGroupMeterKey {
    private final int id;
    private final boolean displaymeter;
    private final int quickstatus;
    private final int linenum;
    private String suffix;
    private int groupid;
    private int key;
    private String value;
    private String displayValue;
    private int state;
    private boolean unknown;

    /**
     * @param variableId   the variable's row id
     * @param displaymeter whether the variable can be shown on a meter
     * @param quickstatus  the quickstatus column
     * @param linenum      the linenum column
     */
    public VariablesGroupMeterKey(int variableId, boolean displaymeter, int quickstatus, int linenum) {
        this.id = variableId;
        this.displaymeter = displaymeter;
        this.quickstatus = quickstatus;
        this.linenum = linenum;
    }

    public int getId() {
        return id;
    }

    public boolean isDisplaymeter() {
        return displaymeter;
    }

    public int getQuickstatus() {
        return quickstatus;
    }

    public int getLinenum() {
        return linenum;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnknown(boolean unknown) {
        this.unknown = unknown;
    }
}
