package com.renvirel.paconsole2.model.edt;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.model.constants.AgentType;
import com.renvirel.paconsole2.model.core.NDDTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.core.TableSubscriber;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.beans.Beans;

import org.jetbrains.annotations.NotNull;

/**
 * The accessors below read row 1 only.
 */
public class SystemDetailsTable extends NDDTable<SystemDetailsTable.Col, SystemDetailsTable> {
    private final static FormattingLogger log = Debug.getLog(SystemDetailsTable.class);

    public enum Col {
        id, agentid, rowstatus, os, agenttype, locale,
        mac, driverversion, engineversion, driverfilestatus, lastknownipaddresses, cardserialnumber,
        engineversionextended
     }

    SystemDetailsTable(@NotNull AppController appController, TableName tableName, SqlDriver driver) {
        super(appController, tableName, Col.values(), driver);
    }

    /**
     * Parse the AgentType enumeration.  Log if a valid subscription has returned an invalid type
     * @return the looked up enumeration
     */
    public AgentType getAgentType() {
        // Warnings are suppressed at design time. The Throwable records the caller's stack, so the
        // log shows who asked before the subscription was valid. The lookup still runs afterwards.
        if (! Beans.isDesignTime() && ! isSubscriptionValid()) {
             log.warn(new Throwable(), "%s subscription is not valid, webcard type will be inaccurate", tableName);
        }

        AgentType type = AgentType.FACTORY.fromEngineString(getCell(1, Col.agenttype));

        // The unknown type is still returned to the caller after the warning.
        if (type == AgentType.unknown && ! Beans.isDesignTime()) {
            log.warn(null, "%s is returning agent type %s", tableName, type);
        }

        return type;
    }

    /**
     * Colloquial check to see if this is web card
     * @return true iff connected to a WebCard
     */
    public boolean isWebCard() {
        // Only palNetos7 counts; every other type, including unknown, yields false.
        return getAgentType() == AgentType.palNetos7;
    }

    /**
     * @return the engine version information
     */
    public EngineVersion getEngineVersion() {
        // Built from engineversionextended, not from the engineversion column.
        return new EngineVersion(getCell(1, Col.engineversionextended));
    }

    public static class Subscriber extends TableSubscriber<Col, SystemDetailsTable> {
    }

    /*
    * @return the driver file status
     */
    public String getDriverFileStatus() {
        return getCell(1, Col.driverfilestatus);
    }

}
