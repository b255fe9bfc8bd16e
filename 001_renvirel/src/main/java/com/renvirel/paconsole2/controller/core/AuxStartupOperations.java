/*
 * Runs the startup work left over after the controller's constructor and keeps the shutdown
 * dialog's countdown in step with the shutdownsettings table. Outside design time, the constructor
 * subscribes a listener to that table for good. invoke() then logs a warning if the multi-click
 * interval is low, runs the JVM version check and creates the dialog. Table callbacks push the
 * seconds value into the dialog, but only once invoke() has created it.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ShutdownSettingsTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.jdk.version.JvmVersionCheck;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.shutdown.ShutdownDlg;

import java.awt.Toolkit;
import java.beans.Beans;
import java.util.Set;

class AuxStartupOperations {
    private static final FormattingLogger log = Debug.getLog(AuxStartupOperations.class);

    private final AppController appController;
    private final AppView appView;
    private final int agentID;
    private ShutdownSettingsTable shutdownSettingsTable;
    private ShutdownDlg dlg;

    AuxStartupOperations(AppController appController, int agentID) {
        this.appController = appController;
        this.appView = appController.getAppView();
        this.agentID = agentID;
        if (!Beans.isDesignTime()) {
            AppDataModel model = appController.getModel();
            ShutdownListener shutdownListener = new ShutdownListener();
            // The returned table is what update() reads seconds from; the subscription starts
            // before the dialog exists.
            shutdownSettingsTable = model.subscribePermanently(TableName.shutdownsettings, shutdownListener);
        }
    }

    public void invoke() {
        warnAboutGnomeIssues();

        new JvmVersionCheck(appController).showAsNecessary();

        if (!Beans.isDesignTime()) {
            // Until this assignment, update() finds dlg null and drops any table change.
            dlg = new ShutdownDlg(appView);
        }
    }

    private static void warnAboutGnomeIssues() {
        // A low multi-click interval can make Java GUIs generate spurious triple-clicks (see sun bug 5076635),
        // so log a warning about it.
        Toolkit tk = Toolkit.getDefaultToolkit();
        final String prop = tk.getDesktopProperty("awt.multiClickInterval").toString();
        int multiClickInterval = Integer.valueOf(prop);
        if (multiClickInterval < 400) {
            log.warn(null, "awt.multiClickInterval might be too low: " + multiClickInterval);
            log.warn(null, "see http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=5076635");
        }
    }

    /**
     * Subscribe to the shutdownsettings table
     */
    class ShutdownListener extends ShutdownSettingsTable.Subscriber {

        public void acceptNewTableData() {
            update();
        }

        public void acceptRowUpdate(Set<ShutdownSettingsTable.Col> colNames, int rowID) {
            // Only changes to the secsbeforeshutdown column refresh the timer; updates to other
            // columns are ignored.
            if (colNames.contains(ShutdownSettingsTable.Col.secsbeforeshutdown)) {
                update();
            }
        }

        /**
         * Update the shutdown dialog's timer
         */
        private void update() {
            if (dlg != null) {
                int secs;
                // Setting this system property to true replaces the table value with a fixed 123
                // seconds.
                if (Boolean.getBoolean("force.shutdown.dlg")) {
                    secs = 123;
                } else {
                    // Reads the secsbeforeshutdown cell, using agentID to choose the entry.
                    secs = shutdownSettingsTable.getIntCell(agentID, ShutdownSettingsTable.Col.secsbeforeshutdown);
                }

                // A negative value, for example -1, leaves the dialog's timer untouched.
                if (secs >= 0) {
                    dlg.updateTimer(secs);
                }
            }
        }
    }
}
