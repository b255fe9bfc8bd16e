/*
 * Central model that starts the SQL driver on its own thread, hands out engine data tables through
 * a table factory, and forwards requests, login calls and data-quality listener hooks to that
 * driver. start must run first, on the event thread, since most other methods reach the driver or
 * table factory it creates. An inner data-quality listener asks for the security schema on each
 * login, and the schema builder stores the result and hands it to any queued schema listeners. The
 * same listener polls with finger requests on a Swing timer so it can warn before the session
 * expires. destroy stops that polling and tears the driver down.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SessionInfo;
import com.renvirel.paconsole2.controller.sql.SqlDriver;
import com.renvirel.paconsole2.controller.sql.message.FingerRequest;
import com.renvirel.paconsole2.controller.sql.message.SchemaRequest;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;
import com.renvirel.paconsole2.model.edt.SystemStatesTable;
import com.renvirel.paconsole2.model.edt.TableFactory;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

public class AppDataModel {

    private static final FormattingLogger log = Debug.getLog(AppDataModel.class);

    /**
     * Column names looked up in the finger response to find the current user's row and its expiry
     * cell.
     */
    private static final String EXPIRATION = "expiration";
    private static final String USER = "user";

    /**
     * Listeners waiting for the security schema; getSchema fills it while no schema exists, and
     * SchemaBuilder empties it when it delivers one.
     */
    private final LinkedList<EngineSecuritySchemaListener> engineSecuritySchemaListeners = GenericTypeFactory.newLL();
    private final CmdLine cmdLine;

    private SystemStatesTable systemStatesTable;
    private TableFactory tableFactory;
    private AppController appController;
    /**
     * Set by SchemaBuilder after each successful schema response and null until the first one
     * arrives.
     */
    private EngineSecuritySchema securitySchema;
    private SqlDriver driver;
    /**
     * started guards against a second start call; halt is set once by destroy and makes the
     * data-quality listener ignore any later events.
     */
    private boolean started;
    private boolean halt;
    private DqListener dqListener;

    public AppDataModel(final CmdLine cmdLine) {
        this.cmdLine = cmdLine;
    }

    /**
     * Must be called once, on the event thread. In design-time mode (inside a GUI builder) the
     * listener, its poll timer and the driver thread are never created.
     */
    public void start(@NotNull final AppController appController) {
        this.appController = appController;
        AppController.mustBeEventThread(getClass());
        assert !started;
        tableFactory = new TableFactory(appController);

        started = true;
        driver = new SqlDriver(appController, cmdLine);

        if (Beans.isDesignTime()) {
            log.info(null, "Engine is disabled");
        } else {
            final DqListener listener = new DqListener();
            dqListener = listener;
            // The listener is hooked before the driver thread starts, so it is already registered
            // once the driver runs and can raise events.
            hookPermanentDataQualityListener(listener);
            listener.start();
            appController.createAppThread(driver, AppThreadName.SqlDriver, ThreadPriority.important).start();
            // Looked up only after the driver exists, because get passes the driver to the table
            // factory.
            systemStatesTable = (SystemStatesTable)get(TableName.systemstates);
        }
    }

    public boolean isDatabaseReady() {
        return systemStatesTable.isDatabaseReady();
    }

    @NotNull
    public <T extends EngineDataTable<? extends java.lang.Enum<?>, ?>> T get(@NotNull final TableName tableName){
        AppController.mustBeEventThread(getClass());
        return tableFactory.get(tableName, driver);
    }

    /**
     * The wrapper removes itself from the table before forwarding, so the subscriber sees only the
     * first acceptNewTableData after subscribing.
     */
    public <C extends Enum<C>, T extends EngineDataTable<C, T>> T subscribeOnce(final TableName tableName, final TableSubscriber<C, T> subscriber) {
        final T table = get(tableName);
        table.subscribe(new SingleUse<C, T>(table, subscriber));
        return table;
    }

    @NotNull
    public <C extends Enum<C>, T extends EngineDataTable<C, T>> T subscribePermanently(final TableName tableName, @NotNull final TableSubscriber<C, T> subscriber) {
        final T table = get(tableName);
        table.subscribe(subscriber);
        return table;
    }

    public void sendPingRequest() {
        driver.sendPingRequest();
    }

    public void sendRequest(final SqlRequestFactory request, @NotNull final AuxResponseHandler... auxResponseHandlers) {
        driver.sendRequest(request, auxResponseHandlers);
    }

    public void reloadTable(final EngineDataTable<?, ?> table, @NotNull final AuxResponseHandler... auxResponseHandlers) {
        driver.reloadTable(table, auxResponseHandlers);
    }

    public void fireRestartRequired() {
        driver.fireDqEvent(DataQualityEvent.Type.restartRequired);
    }

    /**
     * Queues the listener until SchemaBuilder stores a schema. Once a schema exists, the listener
     * is called straight away on the calling event thread.
     */
    public void getSchema(final EngineSecuritySchemaListener listener) {
        AppController.mustBeEventThread(getClass());
        if (securitySchema == null) {
            engineSecuritySchemaListeners.add(listener);
        } else {
            // The schema is available immediately, not asynchronously
            listener.acceptSchema(securitySchema);
        }
    }

    //***************** DATA TABLE UTILITIES *****************************************************

    public static void unsubscribe(final EngineDataTable<?, ?> table, final TableSubscriber<?, ?> subscriber) {
        table.unsubscribe(subscriber);
    }

    //***************** ENGINE MESSAGE LISTENERS *************************************************

    public void hookPermanentDataQualityListener(final DataQualityListener listener) {
        driver.hookPermanentDqListener(listener);
    }

    /**
     * Listeners hooked with an owner panel can all be dropped together by passing that owner to
     * unhookAllDqListeners.
     */
    public void hookOwnedDqListener(@NotNull final TlPanel owner, final DataQualityListener listener) {
        driver.hookOwnedDqListener(owner, listener);
    }

    public void unhookAllDqListeners(@NotNull final TlPanel owner) {
        driver.unhookAllDqListeners(owner);
    }

    //***************** FINALIZATION *************************************************************

    public void destroy() {
        // halt turns a repeated destroy call into a no-op and stops the data-quality listener from
        // reacting to events raised during shutdown.
        if (!halt) {
            halt = true;
            if (dqListener != null && dqListener.timer != null) {
                dqListener.timer.stop();
            }

            // Destroy the driver on a separate thread rather than on the EDT
            new Thread(new Runnable() {
                @Override
                public void run() {
                    driver.destroy();
                }
            }).start();
            log.debug(null, "DataModel.destroy");
        }
    }

    //***************** LOGIN AND LOGOUT *********************************************************

    public void logout(final boolean fireMsg) {
        driver.logout(fireMsg);
    }

    public void sendLoginMsg(final String userName, final String password) {
        driver.sendLoginMsg(userName, password);
    }

    public SessionInfo getSessionInfo() {
        return driver.getSessionInfo();
    }

    public String getUserName() {
        return driver.getSessionInfo().getUserName();
    }

    public String getPassword() {
        return driver.getSessionInfo().getPassword();
    }

    /**
     * Changes only the password held in the driver's session info; this method itself sends
     * nothing to the engine.
     */
    public void replacePassword(final String newPassword) {
        driver.getSessionInfo().setPassword(newPassword);
    }

    public SqlDriver getDriver() {
        return driver;
    }

    /**
     * Replaces the driver for all later calls, but the driver thread and listener hook made in
     * start stay with the driver set at that time.
     */
    public void setDriver(final SqlDriver driver) {
        this.driver = driver;
    }

    /**
     * Wrapper used by subscribeOnce; it keeps the table so it can unsubscribe itself on the first
     * update.
     */
    private static class SingleUse<C extends Enum<C>, T extends EngineDataTable<C, T>> extends TableSubscriber<C, T> {
        private final T table;
        private final TableSubscriber<C, T> subscriber;

        SingleUse(final T table, final TableSubscriber<C, T> subscriber) {
            this.table = table;
            this.subscriber = subscriber;
        }

        @Override
        public void acceptNewTableData() {
            table.unsubscribe(this);
            subscriber.acceptNewTableData();
        }
    }

    /**
     * Permanent listener created by start. It reacts to session events and, as the response
     * handler of its own periodic finger requests, tracks when the user's session expires.
     */
    class DqListener extends DoNothingAdapter implements DataQualityListener {

        private final DateTimeFormatter dtf = new DateTimeFormatter();
        /**
         * Poll interval in milliseconds, starting at 300000 (five minutes). It never grows: a new
         * value is set only when the remaining time is shorter than the current period.
         */
        private long pollPeriod = 300000L;
        private Timer timer;

        @Override
        public void handleDataQualityEvent(@NotNull final DataQualityEvent event) {
            if (!halt) {
                switch (event.getType()) {
                    // Each login fetches a fresh security schema, which SchemaBuilder handles.
                    case loggedIn:
                        driver.sendRequest(new SchemaRequest(), new SchemaBuilder());
                        break;
                    // Losing the session clears the user's access in the current schema but keeps
                    // the schema object itself.
                    case commError:
                    case loggedOut:
                    case loginFailed:
                        if (securitySchema != null) {
                            securitySchema.resetUserAccess();
                        }
                        break;
                    // These two events also drop the connection, passing the event type on to the
                    // driver.
                    case watchdogTimeout:
                    case sessionExpired:
                        if (securitySchema != null) {
                            securitySchema.resetUserAccess();
                        }
                        driver.killConnection(event.getType());
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void handleEngineResponse(final ResponseType responseType, final ResponseHandler details) {
            final String userName = getUserName();
            if (userName == null) {
                log.warn(null, "Unexpected empty credentials in finger request");
            } else if (responseType == ResponseType.success) {
                final List<String> names = details.getColumnNames();
                final int nameCol = names.indexOf(USER);
                final int expirationCol = names.indexOf(EXPIRATION);
                final List<String> data = details.getRoData();
                final int nameIdx = data.indexOf(userName);
                if (nameIdx < 0) {
                    log.warn(null, "User name not found in finger response");
                    return;
                }
                final int expirationIdx = nameIdx + expirationCol - nameCol;
                final String dateTime = data.get(expirationIdx);

                // The literal none skips all adjustment and leaves the timer as it is.
                if (!"none".equals(dateTime)) {
                    final long msecs = dtf.ietfDateTimeToDelay(dateTime);

                    if (msecs > 0) {
                        // Polls at half the remaining time, but no more often than every 30 s.
                        // With 120000 ms left the period becomes 60000 ms; with 40000 ms left it
                        // becomes 30000 ms.
                        if (msecs < pollPeriod) {
                            pollPeriod = Math.max(msecs / 2, 30000L);
                        }

                        timer.setDelay((int)pollPeriod);
                    }

                    // With under a minute left, including a delay of zero or less, polling stops
                    // and the view shows the session-will-expire message.
                    if (msecs < 60000L) {
                        timer.stop();

                        appController.getAppView().setSessionExpiryTime(new Message(i18n.SESSION_WILL_EXPIRE));
                    }
                }
            }
        }

        /**
         * Creates the Swing timer; called once from start, after the listener is hooked. Each tick
         * sends a finger request through an EventThreadAction, with this listener as the response
         * handler.
         */
        void start() {
            final ActionListener listener = new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    new EventThreadAction() {

                        @Override
                        protected void invokeImpl() {
                            driver.sendRequest(new FingerRequest(), DqListener.this);
                        }
                    }.invoke();
                }
            };

            timer = new Timer((int)pollPeriod, listener);
            timer.start();
        }
    }

    /**
     * Response handler for the schema request made at each login.
     */
    class SchemaBuilder extends DoNothingAdapter {

        @Override
        public void handleEngineResponse(final ResponseType responseType, final ResponseHandler details) {
            // Any response type other than failure is treated as a schema.
            if (responseType == ResponseType.failure) {
                log.error(null, "Failed to get schema from engine: %s", details.getResponseStatus());
            } else {
                securitySchema = new EngineSecuritySchema(AppDataModel.this, details);
                // Listeners are notified from a copy after the queue is cleared. Because
                // securitySchema is already set, getSchema now answers later callers directly
                // instead of queuing them.
                final List<EngineSecuritySchemaListener> copy = GenericTypeFactory.newLL(engineSecuritySchemaListeners);
                engineSecuritySchemaListeners.clear();
                for (final EngineSecuritySchemaListener listener : copy) {
                    listener.acceptSchema(securitySchema);
                }
            }
        }
    }
}
