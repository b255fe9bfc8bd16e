/*
 * Joins real AppController clients to one EngineServer and checks three things: login, refusal,
 * and an update passing between clients. Each client has its own CmdLine, DefaultEventBus and
 * proxy AppView. The engine lives for the whole class, while each test's clients go into a list
 * and are destroyed after that test. Client creation and model reads go through onEdt and waits
 * poll with waitFor, so client code only runs on the event dispatch thread. Data quality events
 * are recorded by a permanent listener hooked as each client is built.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.CmdLine;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.network.PalNetworkModel;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.presenter.event.DefaultEventBus;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Clients joined the way PAL joins them (AppController, AppDataModel, SqlDriver, SqlConnection)
 * against the engine stand-in on a free port.
 */
class SqlConnectionTest {
    /**
     * Shared by all tests; each client's command line reads its port back with getPort.
     */
    private static EngineServer engine;
    /**
     * JUnit's default lifecycle makes a new instance per test method, so this list holds only the
     * current test's clients and teardown destroys just those.
     */
    private final List<AppController> clients = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void startEngine() throws Exception {
        // Logging must be booted first, as the app window's class does it.
        if (!Debug.isLoaded()) {
            Debug.appBoot();
        }
        // Port 0 lets the engine take whatever port is free.
        engine = new EngineServer(0);
    }

    @AfterAll
    static void stopEngine() throws Exception {
        engine.close();
    }

    @AfterEach
    void stopClients() throws Exception {
        onEdt(() -> {
            // Every client of the test is destroyed on the event dispatch thread, where its code
            // runs.
            clients.forEach(client -> client.destroy(false));
            return null;
        });
    }

    @Test
    void aLoggedInClientLoadsAnEngineTable() throws Exception {
        List<DataQualityEvent.Type> events = new CopyOnWriteArrayList<>();
        AppController client = connect("localadmin", "admin123", events);
        // Fetched on the event dispatch thread, then waited on until its subscription is valid
        // before any row is read.
        DevicesTable devices = onEdt(() -> client.getModel().get(TableName.devices));
        waitFor(() -> devices.isSubscriptionValid());
        assertTrue(events.contains(DataQualityEvent.Type.loggedIn));
        assertEquals("UPS 1", onEdt(() -> devices.getDeviceLabel(1)));
    }

    @Test
    void aWrongPasswordIsRefused() throws Exception {
        List<DataQualityEvent.Type> events = new CopyOnWriteArrayList<>();
        AppController client = connect("localadmin", "wrong", events);
        waitFor(() -> events.contains(DataQualityEvent.Type.loginFailed));
        // Besides the loginFailed event, the driver's SqlConnection itself must report no login.
        assertFalse(onEdt(() -> client.getModel().getDriver().getSql().isLoggedIn()));
    }

    @Test
    void anUpdateFromOneClientReachesAnotherSubscriber() throws Exception {
        // Two different users, so the change travels through the engine from one connection to the
        // other.
        AppController writer = connect("localadmin", "admin123", new CopyOnWriteArrayList<>());
        AppController reader = connect("viewer", "viewer123", new CopyOnWriteArrayList<>());
        DevicesTable written = onEdt(() -> writer.getModel().get(TableName.devices));
        DevicesTable read = onEdt(() -> reader.getModel().get(TableName.devices));
        // Both subscriptions must be valid first; otherwise the reader might load the table after
        // the change, and the test would not show a pushed update.
        waitFor(() -> written.isSubscriptionValid() && read.isSubscriptionValid());
        onEdt(() -> {
            written.setCell(2, DevicesTable.Col.location, "Rack 7");
            return null;
        });
        // Polled, since the new location reaches the reader only after the engine passes it on.
        waitFor(() -> "Rack 7".equals(read.getCell(2, DevicesTable.Col.location)));
    }

    /**
     * Starts a client that logs in with the given user, with an app view that shows nothing.
     */
    private AppController connect(String user, String password, List<DataQualityEvent.Type> events) throws Exception {
        // Points the client at the port the engine actually got.
        CmdLine cmdLine = new CmdLine(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()),
                "-ssl", "false", "-u", user, "-c", password});
        assertTrue(cmdLine.parse());
        EventBus eventBus = new DefaultEventBus();
        // A dynamic proxy for AppView: getEventBus returns the shared bus, methods returning
        // boolean answer false, and all other methods return null, so the client runs with no
        // window.
        AppView view = (AppView) Proxy.newProxyInstance(AppView.class.getClassLoader(), new Class<?>[] {AppView.class},
                (proxy, method, args) -> method.getName().equals("getEventBus") ? eventBus
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        AppController client = onEdt(() -> {
            // The listener is hooked in the same event-dispatch task that builds the client, so
            // events handled in later tasks reach the list.
            AppController created = new AppController(view, cmdLine, new PalNetworkModel()) { };
            created.getModel().hookPermanentDataQualityListener(event -> events.add(event.getType()));
            return created;
        });
        // Registered here so stopClients destroys it after the test.
        clients.add(client);
        return client;
    }


}
