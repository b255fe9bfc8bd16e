package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.message.RotateRequest;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.EngineSecuritySchema;
import com.renvirel.paconsole2.model.core.EngineSecuritySchemaListener;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

/** Attaches {@link java.awt.event.ActionListener}s to Clear / Reload
 */
public class LogMaintainer
{
    private final LogViewerController<?, ?> logController;
    private final RefreshButtonListener refreshButtonListener;
    private final ClearButtonListener clearButtonListener;
    private final StylableButton clearLogButton;
    private final StylableButton refreshLogButton;
    private final AppDataModel appDataModel;
    private final EngineDataTable<?, ?> table;
    private boolean running;

    /** Wires up the action listeners of the button for the job of rotating, or refreshing the log.
     *  The refresh doesn't attempt to reuse any part of the old table.
     *
     * @param appController Attaches the log to the app brain
     * @param logController Owns this thing
     * @param table The table in question
     * @param refreshLogButton To refresh data from engine
     * @param clearLogButton To rotate it up there
     */
    public LogMaintainer(@NotNull final AppController appController, @NotNull final LogViewerController<?, ?> logController, @NotNull final EngineDataTable<?, ?> table, @NotNull final StylableButton refreshLogButton, @NotNull final StylableButton clearLogButton)
    {
        this.logController = logController;
        this.table = table;
        this.refreshLogButton = refreshLogButton;
        this.clearLogButton = clearLogButton;

        appDataModel = appController.getModel();
        refreshButtonListener = new RefreshButtonListener();
        clearButtonListener = new ClearButtonListener();
        // Refresh is always wired. Clear is wired only after the schema grants write access.
        refreshLogButton.addActionListener(refreshButtonListener);

        // The schema arrives through this callback, so the Clear button's visibility is decided
        // there, not here.
        appController.getModel().getSchema(new EngineSecuritySchemaListener() { @Override public void acceptSchema(final EngineSecuritySchema securitySchema)
        {
            // Rotating needs read-write access to this table's facility; any other access hides
            // the Clear button.
            final boolean canRotate = (securitySchema.getFacilityAccess(table.getTableName()) == Access.rw);

            clearLogButton.setVisible(canRotate);

            if (canRotate)
            {
                clearLogButton.addActionListener(clearButtonListener);
            }
        }});
    }

    /**
     * Detaches both listeners. The running flag is only reported by isRunning; the listeners never
     * read it.
     */
    public void stop()
    {
        running = false;
        refreshLogButton.removeActionListener(refreshButtonListener);
        clearLogButton.removeActionListener(clearButtonListener);
    }

    public boolean isRunning() { return running; }

    public void start()
    {
        AppController.mustBeEventThread(getClass());

        running = true;
    }

    class RefreshButtonListener implements ActionListener { @Override public void actionPerformed(final ActionEvent e)
    {
        // The waiting indicator is cleared in the reload callback whatever the outcome.
        logController.showWaitingForEngineData(true);
        appDataModel.reloadTable(table, new DoNothingAdapter() {
            @Override public void handleEngineResponse(ResponseType responseType, ResponseHandler details)
            {
                logController.showWaitingForEngineData(false);
                if (responseType == ResponseType.success)
                {
                    logController.tryToFireQueries(true, "RefreshButtonListener.actionPerformed");
                }
                else { logController.getFeedback().showError(i18n.FAILED_TO_REFRESH); }
            }
        });
    }}

    class ClearButtonListener implements ActionListener { @Override public void actionPerformed(final ActionEvent e)
    {
        // Before anything else happens, show we're waiting for engine data
        logController.showWaitingForEngineData(true);

        // Once the table has been reloaded, re-prepare the queries
        final DoNothingAdapter reloader = new DoNothingAdapter() {
            // Re-prepares the queries after the reload, whether the reload succeeded or not.
            @Override public void handleEngineResponse(final ResponseType responseType, final ResponseHandler details)
            {
                logController.reloadQueries("ClearButtonListener.actionPerformed");
            }
        };

        // Send rotation request to the server
        appDataModel.sendRequest(new RotateRequest(table.getTableName()),
        new DoNothingAdapter() {
            // The reload starts only after a successful rotation. The waiting indicator is cleared
            // when the rotation answers, before the reload has finished.
            @Override public void handleEngineResponse(final ResponseType responseType, final ResponseHandler details)
            {
                logController.showWaitingForEngineData(false);
                if (responseType == ResponseType.success)
                {
                    // After a successful rotation, reload the table
                    appDataModel.reloadTable(table, reloader);
                }
                else { logController.getFeedback().showError(i18n.FAILED_TO_CLEAR); }
            }});
    }}
}
