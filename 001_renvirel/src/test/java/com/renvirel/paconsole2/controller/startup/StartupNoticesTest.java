package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.view.shutdown.ShutdownDlg;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * The notices the engine's state brings up after login: a damaged driver file, a database that is
 * not ready, and a shutdown countdown. The engine's rows change through a second connection, as
 * they do when the engine's state changes.
 */
class StartupNoticesTest {
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = new EngineServer(0);
        Console.sql(engine, "update systemdetails set driverfilestatus = '1' where id = 1");
        Console.start(engine, "-u", "localadmin", "-c", "admin123");
    }

    @Test
    void aDriverFileErrorReportedAtStartShowsUntilClicked() throws Exception {
        waitFor(() -> showing(DriverFileErrorWindow.class) != null);
        Console.mouseClick(onEdt(() -> showing(DriverFileErrorWindow.class).getHtmlPane()));
        waitFor(() -> showing(DriverFileErrorWindow.class) == null);
    }

    @Test
    void theDatabaseNotReadyWindowShowsWhileTheEngineSaysSo() throws Exception {
        // SystemStateStatus inprogress = 2, ready = 4, for the Devices service.
        Console.sql(engine, "update systemstates set state = '2' where id = 1");
        waitFor(() -> showing(DatabaseNotReadyWindow.class) != null);
        Console.sql(engine, "update systemstates set state = '4' where id = 1");
        waitFor(() -> showing(DatabaseNotReadyWindow.class) == null);
    }

    @Test
    void theShutdownCountdownShowsTheSecondsLeftClosesAtZeroAndShowsAgainForTheNext() throws Exception {
        Console.sql(engine, "update shutdownsettings set secsbeforeshutdown = '30' where id = 1");
        waitFor(() -> "The system shuts down in 30 seconds.".equals(countdown()));
        Console.sql(engine, "update shutdownsettings set secsbeforeshutdown = '12' where id = 1");
        waitFor(() -> "The system shuts down in 12 seconds.".equals(countdown()));
        Console.sql(engine, "update shutdownsettings set secsbeforeshutdown = '0' where id = 1");
        waitFor(() -> showing(ShutdownDlg.class) == null);
        // The next countdown shows the window again.
        Console.sql(engine, "update shutdownsettings set secsbeforeshutdown = '20' where id = 1");
        waitFor(() -> "The system shuts down in 20 seconds.".equals(countdown()));
    }

    private static <T extends Window> T showing(Class<T> type) {
        return Console.find(type, Window::isShowing);
    }

    /** The text of the showing shutdown window, or null. */
    private static String countdown() {
        ShutdownDlg dlg = showing(ShutdownDlg.class);
        return dlg == null ? null
                : Console.find(JLabel.class, l -> SwingUtilities.isDescendingFrom(l, dlg) && l.getText().startsWith("The system")).getText();
    }
}
