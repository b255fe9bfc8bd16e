/*
 * Takes an engine Response through handleResponse and stores its status, column names and data for
 * the getters. It then routes the response by status. A success fires a ResponseStatusEvent on the
 * application's event bus. Errors are logged, and a failed update, delete or insert makes the
 * named table reset and re-fetch through the SqlDriver. Authentication failures raise data-quality
 * events through the Watchdog, and notifications go to the driver as row changes. Last, each
 * auxiliary handler is told success or failure, except for notifications, and is passed this
 * object so it can read the stored data.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.sql.message.Credentials;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.Response;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.EngineDataTable;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.eventbus.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A <code>ResponseHandler</code> object wraps a response and provides access to it for clients.
 *
 * It's also the dispatcher for notifications.
 */
public class ResponseHandler {

    private static final FormattingLogger log = Debug.getLog(ResponseHandler.class);
    private static final String UNEXPECTED_ACTION = "Unexpected %s action (%s)";
    /**
     * Called in array order after each non-notification response. The convenience constructors
     * append their extra handler as the last element.
     */
    @NotNull private final AuxResponseHandler[] auxResponseHandlers;
    private final AppDataModel appDataModel;
    private final SqlDriver driver;
    private final Watchdog watchdog;

    /**
     * Set by handleResponse. The getters, handleAuthFailure and handleRecoverableError read the
     * status from here, so they are meaningful only after a response has been handled.
     */
    private Response response;
    private List<String> colNames;
    /**
     * Holds the row values in column order. For a notification, index 0 names the command and
     * index 1 names the table.
     */
    private List<String> colData;
    private EventBus eventBus;

    public ResponseHandler(@NotNull AppController appController, @NotNull SqlDriver sqlDriver, @NotNull Watchdog watchdog,
            @NotNull AuxResponseHandler... auxResponseHandlers) {
        appDataModel = appController.getModel();
        eventBus = appController.getEventBus();
        this.auxResponseHandlers = auxResponseHandlers;
        driver = sqlDriver;
        this.watchdog = watchdog;
    }

    /**
     * Call this variant if the extra auxiliaryHandler is just RowAddCallback.
     */
    public ResponseHandler(AppController appController, SqlDriver sqlDriver, Watchdog watchdog,
            final RowAddCallback callback, AuxResponseHandler[] auxHandlers) {
        // Wraps the callback in an adapter that acts only on success and parses the first datum as
        // the new row ID. For example, data ["42", ...] gives setRowID(42). A non-numeric first
        // datum makes Integer.valueOf throw NumberFormatException.
        this(appController, sqlDriver, watchdog, addHandler(auxHandlers, new DoNothingAdapter() {
            @Override public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
                if (responseType == ResponseType.success) {
                    callback.setRowID(Integer.valueOf(details.getDatum(0)));
                }
            }
        }));
    }

    public ResponseHandler(AppController appController, SqlDriver sqlDriver, Watchdog watchdog,
            AuxResponseHandler auxResponseHandler /* extra handler goes last */, AuxResponseHandler[] auxHandlers) {
        // The single handler is placed after every handler in auxHandlers.
        this(appController, sqlDriver, watchdog, addHandler(auxHandlers, auxResponseHandler));
    }

    public ResponseStatus getResponseStatus() {
        return response.getResponseStatus();
    }

    /**
     * Gets the column names.
     */
    public List<String> getColumnNames() {
        // A read-only view of the current response's list. After the next handleResponse it still
        // shows the old list.
        return Collections.unmodifiableList(colNames);
    }

    public String getDatum(int index) {
        return colData.get(index);
    }

    public List<String> getRoData() {
        return Collections.unmodifiableList(colData);
    }

    /**
     * Returns the stored list itself, so edits made here are seen by getDatum and getRoData.
     */
    public List<String> getModifiableData() {
        return colData;
    }

    /** Stores the response data and dispatches it according to its status. */
    void handleResponse(Response response, @Nullable Request request) {
        // The fields are stored before dispatch because the notification handling and the
        // auxiliary handlers read them from this object.
        this.response = response;
        colNames = response.getColumnNames();
        colData = response.getData();
        dispatchAccordingToStatus(response, request);
    }

    /**
     * Each status leads to one action. The auxiliary handlers are notified afterwards in every
     * case.
     */
    private void dispatchAccordingToStatus(Response response, Request request) {
        switch (response.getResponseStatus()) {

            case RESPONSE_OK:
                log.warn(null, "Query successful to %s for request (%s)", request.getTableName(), request.getQuery());
                eventBus.<ResponseStatusEventHandler, ResponseStatusEvent>
                        fireEvent(new ResponseStatusEvent(ResponseStatus.RESPONSE_OK));
                break;

            case RESPONSE_INVALID_QUERY:
            case RESPONSE_SINGLE_QUERY_ONLY:
            case RESPONSE_NO_MODEL:
            case RESPONSE_PARSING_ERROR:
            case RESPONSE_INTERNAL_ERROR:
            case RESPONSE_SHUTDOWN:
            case RESPONSE_ACTION_NOT_ALLOWED:
                handleNonRecoverableError(request);
                break;

            case RESPONSE_QUERY_FAILED:
                // A failed query with no table name has no table to reset, so it is handled as
                // non-recoverable.
                if (request.getTableName() == null) {
                    handleNonRecoverableError(request);
                } else {
                    handleRecoverableError(request);
                }
                break;

            case RESPONSE_BAD_CREDENTIALS:
            case RESPONSE_NOT_AUTHORIZED:
                handleRecoverableError(request);
                break;

            case RESPONSE_NOT_AUTHENTICATED:
                handleAuthFailure(request);
                break;

            case RESPONSE_NOTIFICATION:
                handleNotification(response);
                break;

        }
        // Call all handlers, success or fail.
        notifyAuxHandlers(response);
    }

    private void handleAuthFailure(Request request) {
        // A request flagged to ignore auth failures fires no data-quality event. Its auxiliary
        // handlers are still told of the failure.
        if (!request.isIgnoreAuthFailures()) {
            // A token in the credentials means the session expired; otherwise the login failed.
            Credentials credentials = request.getCredentials();
            if (credentials != null && !credentials.getToken().isEmpty()) {
                log.debug(null, "Session expired for %s", request);
                watchdog.fireDqEvent(DataQualityEvent.Type.sessionExpired);
            } else {
                log.info(null, "%s for %s", response.getResponseStatus(), request);
                watchdog.fireDqEvent(DataQualityEvent.Type.loginFailed);
            }
        }
    }

    private void notifyAuxHandlers(Response response) {
        ResponseType responseType = null;
        // Notifications get no callback at all.
        switch (response.getResponseStatus()) {

            case RESPONSE_OK:
                responseType = ResponseType.success;
                break;

            case RESPONSE_INVALID_QUERY:
            case RESPONSE_SINGLE_QUERY_ONLY:
            case RESPONSE_NO_MODEL:
            case RESPONSE_PARSING_ERROR:
            case RESPONSE_INTERNAL_ERROR:
            case RESPONSE_SHUTDOWN:
            case RESPONSE_ACTION_NOT_ALLOWED:
            case RESPONSE_QUERY_FAILED:
            case RESPONSE_BAD_CREDENTIALS:
            case RESPONSE_NOT_AUTHORIZED:
            case RESPONSE_NOT_AUTHENTICATED:
                responseType = ResponseType.failure;
                break;

            case RESPONSE_NOTIFICATION:
                break;
        }
        if (responseType != null) {
            for (AuxResponseHandler auxResponseHandler : auxResponseHandlers) {
                // Each handler gets this object, so it can read the current response's status,
                // column names and data.
                auxResponseHandler.handleEngineResponse(responseType, this);
            }
        }
    }

    private void handleNonRecoverableError(Request request) {
        log.error(null, "Non-recoverable error response code %s (%s)", response.getResponseStatus(), request);
    }

    private void handleRecoverableError(@NotNull Request request) {
        // Only the data-changing commands reset and re-fetch. Any other command falls through to
        // the error log below.
        switch (request.getSqlCommand()) {
            case update:
            case delete:
            case insert:
                // On a failed change, reset that table and re-fetch it.
                log.warn(null, "fireSqlErrorEvent to %s for failed request (%s)", request.getTableName(), request.getQuery());
                EngineDataTable<?, ?> pojoDataTable = appDataModel.get(request.getTableName());
                pojoDataTable.fireSqlErrorEvent(); // ask the table to reset itself.
                driver.connect(pojoDataTable); // and go re-fetch it.
                break;
        }
        // Logged for every recoverable error, including after a re-fetch has been started.
        log.error(null, "Response returned fail code %s (%s)", response.getResponseStatus(), request);
    }

    private void handleNotification(Response response) {
        // Both the command and the table are parsed with enum valueOf, which throws
        // IllegalArgumentException for an unknown name. The driver then receives the full column
        // names and data unchanged.
        SqlCommand action = SqlCommand.valueOf(colData.get(0));
        TableName tableName = TableName.valueOf(colData.get(1));
        switch (action) {

            case update:
                driver.acceptUpdateNotification(tableName, colNames, colData);
                break;

            case delete:
                driver.acceptDeleteNotification(tableName, colNames, colData);
                break;

            case insert:
                driver.acceptInsertNotification(tableName, colNames, colData);
                break;

            case describe:
            case select:
            case subscribe:
            case logout:
            case login:
            case unsubscribe:
            case rotate:
            case ping:
            case finger:
            case password:
            case schema:
            case datetime:
                // Commands that do not change rows are only logged as unexpected. The driver is
                // not called for them.
                log.warn(null, UNEXPECTED_ACTION, action, response);
                break;

            case email:
            case facility:
            case lastmodified:
            case property:
            case storage:
                log.warn(null, UNEXPECTED_ACTION, action, response);
                break;
        }
    }

    private static AuxResponseHandler[] addHandler(AuxResponseHandler[] rest, AuxResponseHandler newGuy) {
        // Arrays.copyOf leaves the extra last slot null until newGuy fills it. For example, 2
        // handlers give an array of 3 with newGuy at index 2. The rest array must not be null.
        AuxResponseHandler[] result = Arrays.copyOf(rest, rest.length + 1);
        result[result.length - 1] = newGuy;
        return result;
    }
}
