package com.renvirel.paconsole2;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.startup.PAL;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutWelcomeDialog;
import com.renvirel.paconsole2.view.menus.StylableMenuButton;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.panels.login.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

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
        return start(new EngineServer(0), options);
    }

    /**
     * Starts the console as above, against an engine stand-in the caller has already prepared.
     */
    public static EngineServer start(EngineServer engine, String... options) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("-a", "127.0.0.1", "-p", String.valueOf(engine.getPort()),
                "-ssl", "false", "-wdp", "500"));
        args.addAll(Arrays.asList(options));
        // The console keeps choices such as the last selected device in the user's preferences;
        // each run gets fresh ones, so that no test starts where another left off.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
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

    /**
     * What the named logger and those below it log at the level from now on; on "com.renvirel",
     * call it once the console has set up its logging, which replaces the handlers there were.
     */
    public static List<LogRecord> logged(String loggerName, LogLevel level) {
        List<LogRecord> records = new CopyOnWriteArrayList<>();
        Logger.getLogger(loggerName).addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel().equals(level.getJdkLevel()))
                    records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return records;
    }

    /** The exceptions logged with the records, which the console's logger hands on as a record's second parameter. */
    public static List<Throwable> thrown(List<LogRecord> records) {
        return records.stream().filter(r -> r.getParameters() != null).flatMap(r -> Arrays.stream(r.getParameters()))
                .filter(Throwable.class::isInstance).map(Throwable.class::cast).toList();
    }

    /** Logs out with the Log Out button and in again with the login panel's OK, and waits until it has. */
    public static void logOutAndIn() throws Exception {
        press(i18n.LOGOUT);
        waitFor(() -> find(Login.class, Component::isShowing) != null && button(i18n.OK).isEnabled());
        press(i18n.OK);
        waitForLogin();
    }

    /** Selects a device as a click on its row of the device list does. */
    public static void selectDevice(int deviceID) throws Exception {
        NetworkModel networkModel = AppController.get().getNetworkModel();
        waitFor(() -> networkModel.getAllDeviceNodes().stream().anyMatch(n -> n.getDeviceID() == deviceID));
        onEdt(() -> {
            networkModel.fireNodeSelectEvent(null, networkModel.getAllDeviceNodes().stream()
                    .filter(n -> n.getDeviceID() == deviceID).findFirst().get());
            return null;
        });
    }

    /**
     * Runs one statement on the engine stand-in over a connection of its own, logged in as admin as
     * a second console would be, and returns the cells of its result row by row.
     */
    public static List<String> sql(EngineServer engine, String statement) throws Exception {
        return sql(engine, "localadmin", "admin123", statement);
    }

    /** As {@link #sql(EngineServer, String)}, logged in as the given user. */
    public static List<String> sql(EngineServer engine, String user, String password, String statement) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", engine.getPort())) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            exchange(out, in, 1, "", "ping ");
            List<String> token = cells(exchange(out, in, 2, "<user>" + user + "</user><password>" + password + "</password>", "login "), "token");
            return cells(exchange(out, in, 3, "<token>" + token.get(0) + "</token>", statement), "data");
        }
    }

    private static String exchange(Writer out, Reader in, int messageId, String credentials, String query) throws Exception {
        out.write("<?xml version=\"1.0\" ?><request><clientId>0</clientId><credentials>" + credentials
                + "</credentials><messageId>" + messageId + "</messageId><query>"
                + query.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</query></request>");
        out.flush();
        StringBuilder reply = new StringBuilder();
        for (int c; reply.indexOf("</response>") < 0 && (c = in.read()) >= 0; ) {
            reply.append((char) c);
        }
        if (!reply.toString().contains("<responseStatus>RESPONSE_OK</responseStatus>"))
            throw new IllegalStateException(query + ": " + reply);
        return reply.toString();
    }

    private static List<String> cells(String reply, String tag) {
        List<String> cells = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(reply);
        while (m.find()) {
            cells.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return cells;
    }

    /** Types text into an editable grid cell in place of its contents, ending with a typed key. */
    public static void type(GridCellText cell, String text) throws Exception {
        onEdt(() -> {
            cell.setText(text.substring(0, text.length() - 1));
            cell.dispatchEvent(new KeyEvent(cell, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED,
                    text.charAt(text.length() - 1)));
            return null;
        });
        waitFor(() -> cell.getText().equals(text));
    }

    /**
     * Opens the popout of a grid cell as a press on it does, and OKs the greeting that a first
     * popout shows once.
     */
    public static void open(PopoutGridCell cell) throws Exception {
        SwingUtilities.invokeLater(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        waitFor(cell::isPopoutShowing);
        onEdt(() -> {
            StylableButton ok = find(StylableButton.class, b -> b.getCellName() == i18n.OK && b.isShowing()
                    && SwingUtilities.getWindowAncestor(b) instanceof PopoutWelcomeDialog);
            if (ok != null)
                ok.doClick();
            return null;
        });
    }

    /**
     * Clicks a component with the left mouse button, as a user does; posted to the event thread
     * without waiting, since a click may open a modal window.
     */
    public static void mouseClick(Component c) {
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * The grid cell to the right of the showing grid label with the given text, as in the grids of
     * label and value rows; call it on the event thread.
     */
    public static GridCell<?> cellBeside(String label) {
        GridCellLabel left = find(GridCellLabel.class, l -> l.isShowing() && label.equals(l.getText()));
        return left == null ? null : (GridCell<?>) find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && c.getParent() == left.getParent() && ((GridCell<?>) c).getRowNumber() == left.getRowNumber()
                && ((GridCell<?>) c).getColNumber() == left.getColNumber() + 1);
    }

    /** The showing button of a button panel (Save, Cancel, +, ...); call it on the event thread. */
    public static StylableButton button(i18n cellName) {
        return find(StylableButton.class, b -> b.getCellName() == cellName && b.isShowing());
    }

    /** Waits for the showing editable grid cell that holds the text, and returns it. */
    public static GridCellText textCell(String text) throws Exception {
        waitFor(() -> find(GridCellText.class, c -> c.isShowing() && c.getText().equals(text)) != null);
        return onEdt(() -> find(GridCellText.class, c -> c.isShowing() && c.getText().equals(text)));
    }

    /** Presses the showing button of a button panel, as a click on it does. */
    public static void press(i18n cellName) throws Exception {
        onEdt(() -> {
            button(cellName).doClick();
            return null;
        });
    }

    /** The text of the showing feedback line; call it on the event thread. */
    public static String feedback() throws BadLocationException {
        JTextPane text = find(JTextPane.class, t -> t.isShowing() && SwingUtilities.getAncestorOfClass(Feedback.class, t) != null);
        return text == null ? "" : text.getDocument().getText(0, text.getDocument().getLength()).trim();
    }

    /** Chooses an entry of the showing selection list, such as a Preferences page, as a click on it does. */
    public static void choose(i18n choice) throws Exception {
        waitFor(() -> {
            SelectionList list = find(SelectionList.class, SelectionList::isShowing);
            return list != null && !list.isEmpty();
        });
        onEdt(() -> {
            find(SelectionList.class, SelectionList::isShowing).setSelection(choice);
            return null;
        });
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
