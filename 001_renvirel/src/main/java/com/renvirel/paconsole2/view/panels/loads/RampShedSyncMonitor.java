/*
 * Tracks whether any device row reports a sync in progress and tells the registered listeners when
 * that combined state changes. A single instance, created on first use, subscribes permanently to
 * the devices table. Each full table load, each row add and each row update that touches the
 * syncprogress column recomputes the flag. When the flag flips, the monitor picks a message (in
 * progress, ended or empty) and notifies the listeners in the order they registered. A new
 * listener gets the current state straight away once the subscription is valid.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Set;

class RampShedSyncMonitor extends DevicesTable.Subscriber
{
    private final List<SyncListener> listeners = GenericTypeFactory.newLL();

    /**
     * Holder-class idiom: the instance, and with it the table subscription, is created on the
     * first call to get().
     */
    static RampShedSyncMonitor get() { return Singleton.instance; }

    private final DevicesTable devicesTable = AppController.get().getModel().subscribePermanently(TableName.devices, this);
    private boolean syncInProgress;
    private i18n lastMsg;

    @Override public void acceptNewTableData() { fireSyncEvt(); }
    @Override public void acceptRowUpdate(final Set<DevicesTable.Col> colNames, final int rowID) { if (colNames.contains(DevicesTable.Col.syncprogress)) { fireSyncEvt(); } }
    @Override public void acceptRowAdd(final int rowID, final boolean reset) { fireSyncEvt(); }

    void addSyncListener(final SyncListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);

            // The current state is replayed only once the subscription is valid, so a listener
            // does not receive the initial false flag before any table data exists.
            if (devicesTable.isSubscriptionValid()) { listener.handleSyncEvent(syncInProgress, lastMsg); }
        }
    }

    private void fireSyncEvt()
    {
        AppController.mustBeEventThread(getClass());

        final boolean was = syncInProgress;
        // ORs the syncprogress cell across every row, so an empty table counts as no sync in
        // progress.
        boolean is = false; for (final int deviceID : devicesTable.getRowIDs()) { is = is || devicesTable.getBoolCell(deviceID, DevicesTable.Col.syncprogress); }
        if (was != is)
        {
            syncInProgress = is;

            if (syncInProgress)
            {
                // Turning on always sets SYNC_IN_PROGRESS. Turning off after that message shows
                // SYNCENDED, and otherwise clears the message to empty. Listeners are notified
                // only when the message actually changes.
                if (lastMsg != i18n.SYNC_IN_PROGRESS) { lastMsg = i18n.SYNC_IN_PROGRESS; fire(); }
            }
            else if (lastMsg == i18n.SYNC_IN_PROGRESS) { lastMsg = i18n.SYNCENDED; fire(); }
            else if (!lastMsg.isEmpty()) { lastMsg = i18n.EMPTY_STRING; fire(); }
        }
    }

    private static class Singleton { static final RampShedSyncMonitor instance = new RampShedSyncMonitor(); }
    private void fire() { for (final SyncListener listener : listeners) { listener.handleSyncEvent(syncInProgress, lastMsg); } }
}
