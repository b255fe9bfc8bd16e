package com.renvirel.paconsole2.view.panels.preferences.system.rotation;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Preferences > System: application logging, and the event log's size and rotation actions.
 */
class RotationActionsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheSystemPrefs() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SYSTEM);
    }

    @Test
    void applicationLoggingAndTheEventLogsSizeAndRotationActionsAreSaved() throws Exception {
        // All four settings show on the first visit to a console that is no applet.
        Console.choose(i18n.MI_APPLOGGING);
        // Three choosers must show; index 1 is the one expected to store debug in the file column.
        waitFor(() -> Console.findAll(GridCellChooser.class, GridCellChooser::isShowing).size() == 3);
        onEdt(() -> {
            Console.findAll(GridCellChooser.class, GridCellChooser::isShowing).get(1).setSelectedChoice("debug");
            return null;
        });
        // The size cell is found by its stored text 1024 and changed to 2048.
        Console.type(Console.textCell("1024"), "2048");
        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select console, file, maxsize, system from applogsettings where id = 1").equals(List.of("info", "debug", "2048", "error")));

        Console.choose(i18n.MI_EVENTLOGGING);
        Console.type(Console.textCell("1000"), "20000");
        Console.press(i18n.SAVE);
        // 20000 is refused with feedback naming 10000, and the stored size stays 1000.
        waitFor(() -> Console.feedback().contains("10000"));
        assertEquals(List.of("1000"), Console.sql(engine, "select eventlog from rotationsettings where id = 1"));
        // The refused text is still in the cell, so the cell is found by 20000.
        Console.type(Console.textCell("20000"), "5000");
        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select eventlog from rotationsettings where id = 1").equals(List.of("5000")));

        // A new action sends the event log to an HTTP contact; the e-mail action is removed.
        Console.press(i18n.PLUSSIGN);
        // Clicking the chooser that shows smtp selects that action's row, which must enable the
        // minus button.
        Console.mouseClick(onEdt(() -> Console.find(GridCellChooser.class, c -> c.isShowing() && c.getCellContents().equals("smtp"))));
        waitFor(() -> Console.button(i18n.MINUSSIGN).isEnabled());
        Console.press(i18n.MINUSSIGN);
        Console.press(i18n.SAVE);
        // contact holds the HTTP contact's id as text, hence the cast in the join.
        eventually(() -> Console.sql(engine, "select r.log, r.protocol from rotationactions r join httpcontacts h on r.contact = cast(h.id as varchar)")
                .equals(List.of("event", "http")));
        eventually(() -> Console.sql(engine, "select count(*) from rotationactions").equals(List.of("1")));
    }
}
