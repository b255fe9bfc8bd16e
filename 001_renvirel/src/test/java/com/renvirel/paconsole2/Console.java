package com.renvirel.paconsole2;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.startup.PAL;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.menus.StylableMenuButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;

/**
 * Starts the console the way its users do, through PAL.main, against an engine stand-in on a free
 * port, and finds and clicks its components. The console is a singleton, so each test class runs in
 * a JVM of its own (see the surefire configuration) and starts it once.
 */
public final class Console {
    private Console() {
    }

    /**
     * Starts an engine stand-in and the console with the given extra options; with -u and -c it
     * logs in at once, and this waits until it has.
     */
    public static EngineServer start(String... options) throws Exception {
        EngineServer engine = new EngineServer(0);
        List<String> args = new ArrayList<>(Arrays.asList("-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()),
                "-ssl", "false", "-wdp", "500"));
        args.addAll(Arrays.asList(options));
        PAL.main(args.toArray(new String[0]));
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof PAL && f.isShowing()));
        if (args.contains("-u")) {
            waitForLogin();
        }
        return engine;
    }

    public static void waitForLogin() throws Exception {
        waitFor(() -> AppController.get().getModel().getDriver().getSql().isLoggedIn()
                && menu(i18n.MI_STATUS).isShowing());
    }

    /** Clicks a menu button, as a user does. */
    public static void click(i18n cellName) throws Exception {
        waitFor(() -> menu(cellName).isShowing() && menu(cellName).isEnabled());
        onEdt(() -> {
            menu(cellName).doClick();
            return null;
        });
    }

    public static StylableMenuButton menu(i18n cellName) {
        return find(StylableMenuButton.class, b -> b.getCellName() == cellName);
    }

    /** The first component of the type that matches, in any window; call it on the event thread. */
    public static <T extends Component> T find(Class<T> type, Predicate<T> match) {
        List<T> found = findAll(type, match);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends Component> List<T> findAll(Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            collect(window, type, match, found);
        }
        return found;
    }

    private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> match, List<T> found) {
        if (type.isInstance(c) && match.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, match, found);
            }
        }
    }
}
