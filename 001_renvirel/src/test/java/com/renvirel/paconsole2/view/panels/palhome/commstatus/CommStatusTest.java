/*
 * Checks the connection status line against one engine, in a fixed order. A quiet link must
 * outlive a 2 s watchdog timeout. A restart request in the engine's restart table must light the
 * lamp, and its window must send the restart. Closing the engine must show the console searching,
 * until it reconnects to a new engine on the same port. The last test relies on the reconnect the
 * second one ends with.
 */
package com.renvirel.paconsole2.view.panels.palhome.commstatus;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.panels.login.Login;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The connection status line and what the engine's state does to it: the watchdog's pings, the
 * restart-required lamp and the restart it sends, and the engine going away and coming back on the same
 * port.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommStatusTest {
    /**
     * Replaced in the last test by a new server on the same port, so it is not final.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        // Pings every 500 ms (Console's -wdp) keep the link alive past a 2 s watchdog timeout.
        engine = Console.start("-u", "localadmin", "-c", "admin123", "-wdto", "2000");
    }

    @Test
    @Order(1)
    void theWatchdogPingsAQuietLinkSoItOutlivesTheWatchdogTimeout() throws Exception {
        // CopyOnWriteArrayList, because the listener adds on the event thread while the test
        // thread reads the list.
        List<DataQualityEvent.Type> events = new CopyOnWriteArrayList<>();
        onEdt(() -> {
            AppController.get().getModel().hookPermanentDataQualityListener(e -> events.add(e.getType()));
            return null;
        });
        // Five seconds spans more than two watchdog timeouts, long enough for one to fire if the
        // pings stopped.
        Thread.sleep(5000);
        assertFalse(events.contains(DataQualityEvent.Type.watchdogTimeout), events::toString);
        assertEquals("Logged in to 127.0.0.1 as localadmin", onEdt(CommStatusTest::status));
    }

    @Test
    @Order(2)
    void theRestartLampLightsWhenTheEngineAsksAndItsWindowSendsTheRestart() throws Exception {
        // Setting the flag in the engine's restart table is what makes the lamp appear.
        Console.sql(engine, "update restart set restartrequired = '1' where id = 1");
        waitFor(() -> lamp() != null);
        // The window is offered on web cards, or when forced as here.
        System.setProperty("force.restart.required", "true");
        Console.mouseClick(onEdt(CommStatusTest::lamp));
        waitFor(() -> bootButton(i18n.OK) != null);
        onEdt(() -> {
            bootButton(i18n.OK).doClick();
            return null;
        });
        // The engine restarts and drops the link, which closes the window; the console reconnects.
        waitFor(() -> bootButton(i18n.OK) == null && login() != null);
        // After the restart the engine clears both the restart request and the required flag.
        eventually(() -> Console.sql(engine, "select restartengine, restartrequired from restart where id = 1").equals(List.of("0", "0")));
    }

    @Test
    @Order(3)
    void theLossOfTheEngineShowsAndTheConsoleReconnectsWhenItIsBack() throws Exception {
        // The port is saved so the new server listens where the console keeps looking.
        int port = engine.getPort();
        engine.close();
        waitFor(() -> status().equals("Looking for the engine at 127.0.0.1...") && login() != null);

        engine = new EngineServer(port);
        waitFor(() -> status().equals("Connected to the engine at 127.0.0.1"));
        // An enabled OK button on the login shows the console can be used again.
        waitFor(() -> Console.button(i18n.OK).isEnabled());
    }

    private static StylableLabel lamp() {
        return Console.find(StylableLabel.class, l -> l.isShowing() && i18n.RESTART_REQUIRED.getUserString().equals(l.getText()));
    }

    /**
     * Only buttons inside the engine boot window count, so an OK elsewhere on screen is not picked
     * up.
     */
    private static StylableButton bootButton(i18n cellName) {
        return Console.find(StylableButton.class, b -> b.getCellName() == cellName && b.isShowing()
                && SwingUtilities.getWindowAncestor(b) instanceof EngineBootWindow);
    }

    private static Login login() {
        return Console.find(Login.class, Component::isShowing);
    }

    private static String status() {
        return AppController.get().getAppView().getCommStatusMsg();
    }
}
