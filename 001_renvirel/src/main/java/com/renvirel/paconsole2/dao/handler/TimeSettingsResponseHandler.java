/*
 * Turns engine replies to a time-settings query into events on the event bus. handleEngineResponse
 * is the entry point: a failure reply becomes a DaoErrorEvent, and a reply with columns is bound
 * into TimeSettingsDao rows. The inTransactionChain flag picks which event type is fired, so a
 * caller that runs this query inside a chain must set the flag before the reply arrives.
 * revertTimeSettings is only held here for callers to read back.
 */
package com.renvirel.paconsole2.dao.handler;

import com.google.inject.Inject;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.event.DaoErrorEvent;
import com.renvirel.paconsole2.dao.event.TimeSettingsEvent;
import com.renvirel.paconsole2.dao.event.TimeSettingsInChainEvent;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TimeSettingsResponseHandler implements AuxResponseHandler {

    private static final FormattingLogger log = Debug.getLog(TimeSettingsResponseHandler.class);
    private static final String QUERY_EXECUTION_ERROR = "TimeSettingsResponseHandler received 'failure' in query execution";

    /**
     * Last successful reply; kept but not read again in this class.
     */
    private ResponseHandler details;
    private TimeSettingsDao revertTimeSettings;
    /**
     * When true, results go out as TimeSettingsInChainEvent instead of TimeSettingsEvent.
     */
    private boolean inTransactionChain = false;

    @Inject private EventBus eventBus;
    @Inject private DaoBinding daoBinding;

    @Override
    public void acceptRowIdChange(int tentativeID, int newRowID) {
    }

    @Override
    public void handleEngineResponse(final ResponseType responseType, final ResponseHandler details) {

        // The reply type is matched by its enum constant name, so only a constant named exactly
        // failure takes the error path.
        if (responseType.name().equals("failure")) {
            log.error(null, QUERY_EXECUTION_ERROR);
            DaoErrorEvent daoErrorEvt = new DaoErrorEvent(QUERY_EXECUTION_ERROR);
            // Tags the error with TimeSettings so listeners can tell which DAO failed.
            daoErrorEvt.setDao(TimeSettings.class);
            eventBus.fireEvent(daoErrorEvt);
        } else {
            this.details = details;
            // An empty column list means there are no rows to bind.
            if (details.getColumnNames().size() > 0) {
                createTimeSettingsList(details.getColumnNames(), details.getModifiableData());
            } else {
                // A chain is still told the step finished, with an empty event. Outside a chain an
                // empty reply fires nothing.
                if (isInTransactionChain()) eventBus.fireEvent(new TimeSettingsInChainEvent());
            }
        }
    }

    @Override
    public void handleNotChanged(Property property) {
    }

    private void createTimeSettingsList(List<String> columnNames, List<String> modifiableData) {
        List<TimeSettingsDao> timeSettingsList = new ArrayList<TimeSettingsDao>();
        // daoBinding maps the flat column-name and value lists into one TimeSettingsDao per row.
        timeSettingsList = daoBinding.getTimeSettingsList(columnNames, modifiableData);
        if (isInTransactionChain()) {
            eventBus.fireEvent(new TimeSettingsInChainEvent(timeSettingsList));
        } else {
            eventBus.fireEvent(new TimeSettingsEvent(timeSettingsList));
        }
    }

    public TimeSettingsDao getRevertTimeSettings() {
        return revertTimeSettings;
    }

    public void setRevertTimeSettings(TimeSettingsDao revertTimeSettings) {
        this.revertTimeSettings = revertTimeSettings;
    }

    public boolean isInTransactionChain() {
        return inTransactionChain;
    }

    public void setInTransactionChain(boolean inTransactionChain) {
        this.inTransactionChain = inTransactionChain;
    }
}
