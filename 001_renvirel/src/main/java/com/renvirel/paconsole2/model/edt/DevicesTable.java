/*
 * Gives typed access to the rows of a device table. A column enum names the fields. The
 * constructor registers enum factories for four columns, and convertDataType reports those same
 * four as enumIntegerType. For the enum columns, the getters read a cell by row ID and turn the
 * stored string into a constant through the matching factory. isDisabled widens the inherited test
 * with the row status and the device state.
 */
package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.constants.RampShedMethod;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;

import org.jetbrains.annotations.NotNull;

public class DevicesTable extends NDDTable<DevicesTable.Col, DevicesTable> {

    /**
     * The constructor is package-private, so only code in this package can create the table. Every
     * value of Col is passed to the superclass as the column set.
     */
    DevicesTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
        enumFactories.put(Col.devicetype, DeviceType.FACTORY);
        enumFactories.put(Col.state, DeviceState.FACTORY);
        // The ramp and shed columns share one factory, because both hold RampShedMethod values.
        enumFactories.put(Col.rampmethod, RampShedMethod.FACTORY);
        enumFactories.put(Col.shedmethod, RampShedMethod.FACTORY);
    }

    /**
     * Declaration order is the order that Col.values() hands to the superclass constructor.
     */
    public enum Col {
        id,
        agentid,
        rowstatus,
        datedeactivated,
        dateinstalled,
        devicetype,
        discoverymethod,
        familyid,
        groupid,
        label,
        loadcurrentsupported,
        loadpowersupported,
        loadgroupsupported,
        location,
        portmode,
        portname,
        product,
        protocol,
        protocollabel,
        protocoltype,
        rampmethod,
        region,
        secsonbattery,
        shedmethod,
        state,
        syncprogress,
        vendor,
        role,
        keyword,
        importance,
    }

    @Override
    protected void handleRowNotInService(Integer rowID, RowStatus rowStatus) {
    }

    @NotNull @Override
    public CellDataType convertDataType(int rowID, @NotNull Col colName, @NotNull CellDataType rawDataType) {
        // The four cases match the four columns given enum factories in the constructor. Every
        // other column keeps the type the superclass derives from the raw type.
        switch (colName) {
            case devicetype:
            case state:
            case rampmethod:
            case shedmethod:
                return CellDataType.enumIntegerType;
            default:
                return super.convertDataType(rowID, colName, rawDataType);
        }
    }

    @NotNull
    public DeviceState getDeviceState(int deviceID) {
        return DeviceState.FACTORY.fromEngineString(getCell(deviceID, DevicesTable.Col.state));
    }

    public DeviceType getDeviceType(int deviceID) {
        // An ID of zero or below returns unknown without reading a cell. getDeviceState,
        // getRampMethod and getShedMethod have no such guard.
        if (deviceID <= 0) {
            return DeviceType.unknown;
        }
        else {
            return DeviceType.FACTORY.fromEngineString(getCell(deviceID, DevicesTable.Col.devicetype));
        }
    }

    public RampShedMethod getRampMethod(int deviceID) {
        return RampShedMethod.FACTORY.fromEngineString(getCell(deviceID, DevicesTable.Col.rampmethod));
    }

    public RampShedMethod getShedMethod(int deviceID) {
        return RampShedMethod.FACTORY.fromEngineString(getCell(deviceID, DevicesTable.Col.shedmethod));
    }


    @Override
    public boolean isDisabled(int rowID) {
        // The tests run left to right and short-circuit. The state cell is read only after the
        // inherited test and the row-status test both return false.
        return super.isDisabled(rowID) || getRowStatus(rowID) != RowStatus.active || getDeviceState(rowID) == DeviceState.offline;
    }

    public String getDeviceLabel(int deviceID) {
        return getCell(deviceID, Col.label);
    }

    public String getDeviceProduct(int deviceID) {
        return getCell(deviceID, Col.product);
    }

    public String getDeviceProtocol(int deviceID) {
        return getCell(deviceID, Col.protocol);
    }

    public static class Subscriber extends TableSubscriber<Col, DevicesTable> { }
}
