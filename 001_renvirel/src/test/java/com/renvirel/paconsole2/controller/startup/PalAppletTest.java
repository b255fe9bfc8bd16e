package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.LogLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import standin.applet.AppletHost;
import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PalAppletTest {
    private static final Logger appControllerLog = Logger.getLogger(AppController.class.getName());

    /**
     * The applet, started by the host as appletviewer started it, boots without calling the page's
     * script, which only a browser has, and logs in to the engine and as the user its parameters give.
     */
    @Test
    void theAppletBootsAndLogsInWithItsParametersUnderTheAppletHost() throws Exception {
        List<String> fatalErrors = new CopyOnWriteArrayList<>();
        appControllerLog.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (LogLevel.fromJdkLevel(record.getLevel()) == LogLevel.FATAL)
                    fatalErrors.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        EngineServer engine = new EngineServer(0);
        AppletHost.main(new String[] {"-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()), "-ssl", "false",
                "-u", "localadmin", "-c", "admin123"});
        Console.waitForLogin();
        assertTrue(onEdt(() -> AppController.get().getAppView() instanceof PalApplet
                && ((PalApplet) AppController.get().getAppView()).isShowing()));
        assertEquals(List.of(), fatalErrors);
    }
}
