/*
 * The controller's NtpQuery creates this property for the SNTP settings row and calls
 * addNtpEnabledField when it reaches the SNTP_ENABLED column, recording which field holds the
 * enable flag that isDisabled later checks.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime;

import com.renvirel.paconsole2.model.edt.SntpSettingsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.swing.grid.ColModel;

/**
 * Property for the SNTP settings row; server fields are disabled while SNTP is off.
 */
class NtpProperty
        extends NDDProperty<SntpSettingsTable.Col, SntpSettingsTable> {

    private final SntpSettingsTable sntpSettingsTable;
    private final ColModel colModel;
    /**
     * Index of the SNTP enabled field; it stays 0 until addNtpEnabledField runs.
     */
    private int ntpEnabledFieldNumber;

    NtpProperty( final ColModel colModel,
                 final SntpSettingsTable sntpSettingsTable,
                 final PropertyGroup<SntpSettingsTable.Col, SntpSettingsTable> group,
                 final int rowID ) {
        super( group, rowID );
        this.colModel = colModel;
        this.sntpSettingsTable = sntpSettingsTable;
    }

    /**
     * The count taken before adding is the index the new field will get; for example, it is 5 when
     * five fields already exist.
     */
    void addNtpEnabledField() {
        ntpEnabledFieldNumber = getFieldCount();
        addField( sntpSettingsTable, 1, SntpSettingsTable.Col.enabled );
    }

    /**
     * Treats the field number as a column number. The interval and server columns are disabled
     * whenever the enabled field's current value is SQL false, and all other columns defer to the
     * superclass.
     */
    @Override
    public boolean isDisabled( final int fieldNumber ) {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch ( colModel.getColName( fieldNumber ) ) {
            case INTERVAL:
            case SNTP_SERVER_PRIMARY:
            case SNTP_PORT_PRIMARY:
            case SNTP_SERVER_SECONDARY:
            case SNTP_PORT_SECONDARY:
                return !SqlTools.sqlBool( getCurrentValue( ntpEnabledFieldNumber ) );
            default:
                return super.isDisabled( fieldNumber );
        }
    }
}
