package com.renvirel.paconsole2.view.panels.restart;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.view.panels.login.Login;
import com.renvirel.paconsole2.view.panels.palhome.devices.Devices;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * Preferences > Restart: reset the users, then restart the engine, which drops the connection; the
 * console reconnects, asks for a login again, and then shows the device list ready for a selection.
 */
class ResetTest {

    @Test
    void aUserResetPutsBackTheSeededUsersAndARestartLeadsBackToTheLoginPanel() throws Exception {
        EngineServer engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.sql(engine, "insert into localusers (name, password, facilities) values ('added', 'added123', 'default=ro')");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.RESTART);
        waitFor(() -> Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).size() == 3);
        // Reset to factory, reset users, restart.
        onEdt(() -> {
            Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).get(1).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select resetusers from administration where id = 1").equals(List.of("0"))
                && Console.sql(engine, "select name from localusers order by id").equals(List.of("localadmin", "viewer", "shortsession", "operator")));

        onEdt(() -> {
            Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).get(2).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        waitFor(() -> Console.find(Login.class, Component::isShowing) != null && Console.button(i18n.OK).isEnabled());
        eventually(() -> Console.sql(engine, "select restartengine, restartrequired from restart where id = 1").equals(List.of("0", "0")));

        // Logged in again, the console is back on the overview, whose device list takes a selection.
        Console.press(i18n.OK);
        Console.waitForLogin();
        waitFor(() -> {
            JTextComponent pdu = Console.find(JTextComponent.class, c -> c.isShowing() && "PDU 1".equals(c.getText())
                    && SwingUtilities.getAncestorOfClass(Devices.class, c) != null);
            return pdu != null && pdu.isEnabled();
        });
    }
}
