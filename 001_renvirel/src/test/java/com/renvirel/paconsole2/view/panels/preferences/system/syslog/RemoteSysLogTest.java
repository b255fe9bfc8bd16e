package com.renvirel.paconsole2.view.panels.preferences.system.syslog;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Preferences > System > Remote Syslog: the free target is filled in and enabled; the host of an
 * active target can't be changed.
 */
class RemoteSysLogTest {
    private static EngineServer engine;

    @BeforeAll
    static void showRemoteSyslog() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SYSTEM);
        Console.choose(i18n.MI_REMOTESYSLOG);
        // The active target's host must be listed before the test starts.
        waitFor(() -> host("192.168.1.60") != null);
    }

    @Test
    void aSyslogTargetIsAddedButAnActiveTargetKeepsItsHost() throws Exception {
        Console.type(onEdt(() -> host("192.168.1.60")), "192.168.1.61");
        Console.press(i18n.SAVE);
        waitFor(() -> Console.feedback().contains(i18n.CANNOT_MODIFY_ACTIVE_SYSLOG_HOST.getUserString()));
        assertEquals(List.of("192.168.1.60"), Console.sql(engine, "select host from remotesyslogs where id = 5000"));
        // Cancel discards the refused edit before the free row is looked for.
        Console.press(i18n.CANCEL);

        waitFor(() -> host("") != null);
        GridCellText free = onEdt(() -> host(""));
        Console.type(free, "10.0.0.60");
        onEdt(() -> {
            // The status checkbox is the first column of the free target's row.
            Console.find(GridCellCheckbox.class, c -> c.isShowing() && c.getRowNumber() == free.getRowNumber() && c.getColNumber() == 0).doClick();
            return null;
        });
        Console.press(i18n.SAVE);
        // No port is typed, so 514 is the port the row is expected to hold.
        eventually(() -> Console.sql(engine, "select rowstatus, host, port from remotesyslogs where id = 5001").equals(List.of("1", "10.0.0.60", "514")));
        assertEquals(List.of("192.168.1.60"), Console.sql(engine, "select host from remotesyslogs where id = 5000"));
    }

    private static GridCellText host(String host) {
        // Returns null while no showing cell matches, which the waits poll for; an empty text
        // matches the free target.
        return Console.find(GridCellText.class, c -> c.isShowing() && c.getText().equals(host) && c.getColNumber() == 4);
    }
}
