package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.panels.login.Login;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A session the engine ends a minute after login (user shortsession of seed-start.sql): finger
 * reports the expiration, the console warns, and once the session has ended the engine's refusal
 * drops the console to the login panel, and the warning stops blinking.
 */
class SessionExpiryTest {

    @Test
    void fingerWarnsOfTheEndingSessionAndTheEndedSessionDropsToTheLogin() throws Exception {
        Console.start("-u", "shortsession", "-c", "shortsession123");
        long loggedIn = System.currentTimeMillis();
        List<DataQualityEvent.Type> events = new CopyOnWriteArrayList<>();
        onEdt(() -> {
            AppController.get().getModel().hookPermanentDataQualityListener(e -> events.add(e.getType()));
            return null;
        });

        pollFinger();
        waitFor(() -> warning() != null);
        assertTrue(onEdt(() -> Console.menu(i18n.MI_STATUS).isShowing()));

        Thread.sleep(Math.max(0, loggedIn + 61000 - System.currentTimeMillis()));
        pollFinger();
        waitFor(() -> Console.find(Login.class, Component::isShowing) != null);
        assertTrue(events.contains(DataQualityEvent.Type.sessionExpired), events::toString);
        onEdt(() -> {
            assertNull(warning());
            assertFalse(Console.menu(i18n.MI_STATUS).isShowing());
            return null;
        });
        // The warning's blinker stops with it.
        eventually(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("AlphaBlinker")));
    }

    /**
     * Runs the finger poll now that the model's timer would first run five minutes after the start.
     */
    private static void pollFinger() throws Exception {
        onEdt(() -> {
            Object watchdog = field(AppController.get().getModel().getDriver(), "watchdog");
            for (Object listener : (Iterable<?>) field(watchdog, "dataQualityListeners")) {
                if (listener instanceof AppDataModel.DqListener) {
                    for (ActionListener tick : ((Timer) field(listener, "timer")).getActionListeners()) {
                        tick.actionPerformed(null);
                    }
                }
            }
            return null;
        });
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static StylableLabel warning() {
        return Console.find(StylableLabel.class, l -> l.isShowing() && i18n.SESSION_WILL_EXPIRE.getUserString().equals(l.getText()));
    }
}
