package com.renvirel.paconsole2.view.panels.preferences.system;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * Preferences > System on a web card: the network watchdog probes and the miscellaneous settings.
 */
class SystemPrefsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheSystemPrefs() throws Exception {
        // Set before Console.start so the started console already sees it.
        System.setProperty("enable.webcard.features", "true");
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SYSTEM);
    }

    @Test
    void theWatchdogProbesAreSaved() throws Exception {
        Console.choose(i18n.MI_WATCHDOG);
        // The cell is fetched only after it exists, since the cast and the typing below would fail
        // on null.
        waitFor(() -> Console.cellBeside("Primary Host") != null);
        Console.type(onEdt(() -> (GridCellText) Console.cellBeside("Primary Host")), "10.0.0.1");
        onEdt(() -> {
            // The NTP probe comes first; its Enabled is off.
            Console.findAll(GridCellCheckbox.class, c -> c.isShowing() && !c.isSelected()).get(0).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select ntpprobeactive, pingprobeactive, pingprobeprimaryaddress from networkwatchdogsettings where id = 1")
                .equals(List.of("1", "1", "10.0.0.1")));
    }

    @Test
    void autoAcknowledgeSslAndTheRotatedLogFormatAreSaved() throws Exception {
        Console.choose(i18n.MI_MISCELLANEOUS);
        // Exactly two checkboxes are expected; the loop clicks both, and the checks below expect
        // autoacknowledge and usessl stored as 1.
        waitFor(() -> Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing).size() == 2);
        onEdt(() -> {
            for (GridCellCheckbox checkbox : Console.findAll(GridCellCheckbox.class, GridCellCheckbox::isShowing))
                checkbox.doClick();
            // The one showing chooser takes csv, the value expected in rotationsettings.format.
            Console.find(GridCellChooser.class, GridCellChooser::isShowing).setSelectedChoice("csv");
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select autoacknowledge from systemsettings where id = 1").equals(List.of("1")));
        eventually(() -> Console.sql(engine, "select usessl from networksettings where id = 1").equals(List.of("1")));
        eventually(() -> Console.sql(engine, "select format from rotationsettings where id = 1").equals(List.of("csv")));
    }
}
