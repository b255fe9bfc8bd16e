/*
 * Drives one console, started without credentials, through four tests that share its state: first
 * screen, refused login, accepted login, then log out. MethodOrderer.OrderAnnotation fixes that
 * order, because each test starts where the previous one left the frame. The helpers find the
 * login panel, the OK and Log Out buttons and the status message in the live component tree. They
 * are called within waitFor or onEdt, so they run on the event dispatch thread.
 */
package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.view.panels.login.Login;
import com.renvirel.paconsole2.view.panels.palhome.devices.Devices;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The console started without credentials: its first screen, a wrong and a good login through the
 * login panel, and the Log Out button.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

    @BeforeAll
    static void start() throws Exception {
        // Started once for the class and never restarted, so the @Order numbers decide which state
        // each test sees.
        Console.start();
    }

    @Test
    @Order(1)
    void theFrameOpensOnTheLoginPanelWithTheConnectionShownAndTheMenusHidden() throws Exception {
        // Waits for OK to be enabled as well as the panel showing, as logIn does, before the frame
        // is inspected.
        waitFor(() -> login() != null && ok().isEnabled());
        onEdt(() -> {
            PAL frame = Console.find(PAL.class, Component::isShowing);
            assertEquals("Management Console 12.06.0062", frame.getTitle());
            // Only lower bounds are checked; the message supplier reports the actual size when the
            // check fails.
            assertTrue(frame.getWidth() >= 1044 && frame.getHeight() >= 795, frame.getSize()::toString);
            assertEquals("Connected to the engine at 127.0.0.1", status());
            assertFalse(Console.menu(i18n.MI_STATUS).isShowing());
            assertFalse(Console.find(Devices.class, d -> true).isShowing());
            assertFalse(logout().isEnabled());
            // OK and Cancel each have a place of their own.
            assertFalse(ok().getBounds().intersects(Console.button(i18n.CANCEL).getBounds()));
            return null;
        });
    }

    @Test
    @Order(2)
    void aWrongPasswordShowsTheFailureAndTheLoginPanelStays() throws Exception {
        logIn("localadmin", "wrong");
        waitFor(() -> status().equals("Login to 127.0.0.1 failed"));
        // OK has to become usable again after the refusal, which the next test's logIn also waits
        // for.
        waitFor(() -> ok().isEnabled());
        onEdt(() -> {
            assertTrue(login().isShowing());
            assertFalse(Console.menu(i18n.MI_STATUS).isShowing());
            return null;
        });
    }

    @Test
    @Order(3)
    void aGoodUserReachesTheMenusAndTheDeviceList() throws Exception {
        logIn("localadmin", "admin123");
        Console.waitForLogin();
        // Polled, since the status text may change after the login itself has completed.
        waitFor(() -> status().equals("Logged in to 127.0.0.1 as localadmin"));
        onEdt(() -> {
            assertTrue(Console.find(Devices.class, d -> true).isShowing());
            assertTrue(logout().isEnabled());
            // login() gives null once no Login panel is showing.
            assertTrue(login() == null);
            return null;
        });
    }

    @Test
    @Order(4)
    void logOutReturnsToTheLoginPanel() throws Exception {
        // Log Out is enabled by the previous test's login; waiting guards against the frame still
        // settling.
        waitFor(() -> logout().isEnabled());
        onEdt(() -> {
            logout().doClick();
            return null;
        });
        waitFor(() -> login() != null && status().equals("Logged out of 127.0.0.1"));
        onEdt(() -> {
            assertFalse(Console.menu(i18n.MI_STATUS).isShowing());
            assertFalse(Console.find(Devices.class, d -> true).isShowing());
            assertFalse(logout().isEnabled());
            return null;
        });
    }

    /** Fills in the name and password of the login panel and presses OK. */
    private static void logIn(String name, String password) throws Exception {
        waitFor(() -> login() != null && ok().isEnabled());
        onEdt(() -> {
            // The name field is the enabled plain text field inside the login panel;
            // JPasswordField extends JTextField, so it is excluded here and filled on its own
            // below.
            Console.find(JTextField.class, f -> f.isEnabled() && !(f instanceof JPasswordField)
                    && SwingUtilities.isDescendingFrom(f, login())).setText(name);
            Console.find(JPasswordField.class, f -> SwingUtilities.isDescendingFrom(f, login())).setText(password);
            // Pressed in the same event-dispatch task that filled the fields, so nothing runs
            // between filling and pressing.
            ok().doClick();
            return null;
        });
    }

    private static Login login() {
        return Console.find(Login.class, Component::isShowing);
    }

    private static StylableButton ok() {
        return Console.button(i18n.OK);
    }

    private static StylableButton logout() {
        // An identity comparison, which holds when the button keeps the very i18n.LOGOUT object it
        // was made with.
        return Console.find(StylableButton.class, b -> b.getCellName() == i18n.LOGOUT);
    }

    private static String status() {
        return AppController.get().getAppView().getCommStatusMsg();
    }
}
