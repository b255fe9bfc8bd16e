package com.renvirel.paconsole2.view.panels.restart;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * Preferences > Restart: reset the users and restart the engine.
 */
class ResetTest {

    @Test
    void aUserResetAndAnEngineRestartAreRequested() throws Exception {
        EngineServer engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.RESTART);
        waitFor(() -> Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).size() == 3);
        // Reset to factory, reset users, restart.
        onEdt(() -> {
            Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).get(1).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select resettofactory, resetusers from administration where id = 1").equals(List.of("0", "1")));

        onEdt(() -> {
            Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).get(2).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select restartengine from restart where id = 1").equals(List.of("1")));
        waitFor(() -> Console.feedback().equals(i18n.RESTART_REQUEST_SENT.getUserString()));
    }
}
