/*
 * Starts the console with a Script subclass named through the script:1 system property. It checks
 * that the script receives the login, logout and lost-connection events, in that order of steps.
 * Recorder keeps each event in a static list because the test holds no reference to the instance
 * the console builds from the class name.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.resources.i18n;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.waitFor;

class ScriptsTest {

    /** A caller's script, named to the console by -Dscript:1=... */
    public static class Recorder extends Script {
        /**
         * A thread-safe list, so the script's adds and the waitFor polls may run on different
         * threads.
         */
        static final List<DataQualityEvent.Type> events = new CopyOnWriteArrayList<>();

        @Override
        public void onDataQualityEvent(Scripts scripts, DataQualityEvent.Type qual) {
            events.add(qual);
        }
    }

    @Test
    void aScriptNamedAtStartHearsTheLoginTheLogoutAndTheLostConnection() throws Exception {
        // Set before Console.start so the name is already there when the console starts.
        System.setProperty("script:1", Recorder.class.getName());
        EngineServer engine = Console.start("-u", "localadmin", "-c", "admin123");
        waitFor(() -> Recorder.events.contains(DataQualityEvent.Type.loggedIn));

        Console.press(i18n.LOGOUT);
        waitFor(() -> Recorder.events.contains(DataQualityEvent.Type.loggedOut));

        // Closing the engine drops the connection, which the script must then hear as commError.
        engine.close();
        waitFor(() -> Recorder.events.contains(DataQualityEvent.Type.commError));
    }
}
