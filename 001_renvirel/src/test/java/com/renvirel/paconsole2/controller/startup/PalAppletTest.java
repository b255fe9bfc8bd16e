package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.LogLevel;

import java.util.List;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

import standin.applet.AppletHost;
import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PalAppletTest {
    /**
     * The applet, started by the host as appletviewer started it, boots without calling the page's
     * script, which only a browser has, and logs in to the engine and as the user its parameters give.
     */
    @Test
    void theAppletBootsAndLogsInWithItsParametersUnderTheAppletHost() throws Exception {
        List<LogRecord> fatalErrors = Console.logged(AppController.class.getName(), LogLevel.FATAL);
        EngineServer engine = new EngineServer(0);
        AppletHost.main(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()), "-ssl", "false",
                "-u", "localadmin", "-c", "admin123"});
        Console.waitForLogin();
        assertTrue(onEdt(() -> AppController.get().getAppView() instanceof PalApplet
                && ((PalApplet) AppController.get().getAppView()).isShowing()));
        assertEquals(List.of(), fatalErrors.stream().map(LogRecord::getMessage).toList());
    }
}
