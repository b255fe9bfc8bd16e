/*
 * Drives the Event Actions page, with device 2 selected, against an engine started once for the
 * class, and checks the engine's tables with SQL. A new action is made in these steps: choose its
 * type in the general or device-dependent ActionSelectionList, press the plus button, type a name
 * into the new row and open its popout. Then tick targets, pick a trigger device and an event
 * cell, close the popout and press Save. A refusal is read from the console's feedback text, and
 * Cancel must then remove the unsaved row. The BeforeEach click returns to the page, so each test
 * starts there wherever the previous one ended.
 */
package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.constants.ActionType;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.JListChooser;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.addressbook.AddressBook;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Configuration > Event Actions with the PDU selected: a general and a device action made in the
 * action popout (targets, trigger device and event), the summaries of seeded actions, actions
 * refused for a missing target or parameter, and the link to the address book.
 */
class EventActionsTest {
    /**
     * Shared by all tests for SQL access to the action tables.
     */
    private static EngineServer engine;

    @BeforeAll
    static void showTheEventActions() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(2);
        Console.click(i18n.MI_ACTIONS);
    }

    @BeforeEach
    void showThePage() throws Exception {
        Console.click(i18n.MI_EVENT_ACTIONS);
    }

    @Test
    void anEmailActionIsSavedWithItsRecipientAndTrigger() throws Exception {
        // The second argument names an existing action of the type, which must show before the
        // plus button is pressed. The third argument is the new action's name.
        ActionPopout popout = add(i18n.ACTIONTYPE_EMAIL, "Mail operations", "Mail facilities");
        target("Facilities");
        trigger(2, "Overload:2");
        save(popout);

        // The saved action is looked up by its description. Its id then selects the eventactions
        // and actionlinks rows, which are compared with ids from the seed data.
        eventually(() -> Console.sql(engine, "select key from actions where description = 'Mail facilities'").equals(List.of("2")));
        String id = Console.sql(engine, "select id from actions where description = 'Mail facilities'").get(0);
        eventually(() -> Console.sql(engine, "select objectid, actionclearid from eventactions where actionid = " + id).equals(List.of("2003", "0")));
        eventually(() -> Console.sql(engine, "select linkid from actionlinks where actionid = " + id).equals(List.of("3002")));
    }

    @Test
    void aLoadControlActionSwitchesALoadOfTheSelectedDevice() throws Exception {
        ActionPopout popout = add(i18n.ACTIONTYPE_LOAD, "Switch off backups", "Switch the core switch");
        target("Core switch");
        trigger(2, "Overload:2");
        save(popout);

        // LoadAction off = 1 is the default load action.
        eventually(() -> Console.sql(engine, "select key, deviceid, datatype from actions where description = 'Switch the core switch'")
                .equals(List.of("8", "2", "1")));
        // Same lookup by description as for the email action. Here one link row and one trigger
        // row are expected.
        String id = Console.sql(engine, "select id from actions where description = 'Switch the core switch'").get(0);
        eventually(() -> Console.sql(engine, "select linkid from actionlinks where actionid = " + id).equals(List.of("2001")));
        eventually(() -> Console.sql(engine, "select objectid from eventactions where actionid = " + id).equals(List.of("2003")));
    }

    @Test
    void theSummaryNamesTheTargetTriggersDelayAndRepeat() throws Exception {
        choose(i18n.ACTIONTYPE_EMAIL, "Mail everyone");
        // Waits until the summary is filled in before its full text is compared.
        waitFor(() -> summary("Mail everyone").getText().startsWith("Send"));
        // The summary joins the target, trigger device and event, delay and repeat interval of the
        // seeded action.
        assertEquals("Send an email to All when UPS 1 reports Battery Low after 1 min 0 s repeating every 5 min 0 s",
                onEdt(() -> summary("Mail everyone").getText()));
        assertEquals("Send an email to Operations when UPS 1 reports On Battery or Utility Restored immediately",
                onEdt(() -> summary("Mail operations").getText()));
    }

    @Test
    void anActionWithoutItsRecipientsOrItsOidIsRefused() throws Exception {
        // A new email action with no recipient ticked; its popout is closed at once.
        close(add(i18n.ACTIONTYPE_EMAIL, "Mail operations", "Mail nobody"));
        refused(i18n.SELECT_EMAIL_DESTINATIONS);

        // This SNMP set action gets a target and a trigger but no OID, so only the OID check is
        // left to refuse it.
        ActionPopout popout = add(i18n.ACTIONTYPE_SNMP_SET, "Set alarm flag", "Set no OID");
        target("NMS primary");
        trigger(1, "On Battery:1");
        close(popout);
        refused(i18n.SET_OID_ACTIONS_MUST_HAVE_OID);
        // Both refused actions must be absent from the database after Cancel.
        assertTrue(Console.sql(engine, "select id from actions where description in ('Mail nobody', 'Set no OID')").isEmpty());
    }

    @Test
    void withoutEmailContactsAnEmailActionLeadsToTheAddressBook() throws Exception {
        // Each contact comes back as three strings in a row: id, email and name. The finally block
        // reinserts them in steps of three.
        List<String> contacts = Console.sql(engine, "select id, email, name from smtpcontacts");
        // Only contacts with a positive id are deleted.
        Console.sql(engine, "delete from smtpcontacts where id > 0");
        try {
            choose(i18n.ACTIONTYPE_EMAIL, "Mail operations");
            // With no e-mail contacts, the summary cell shows this link text instead of a summary.
            String link = new Message(i18n.ADDRESS_BOOK_HAS_NO_EMAILS_CLICK_TO_EDIT).getUserString();
            waitFor(() -> summary("Mail operations").getText().equals(link));
            Console.mouseClick(onEdt(() -> summary("Mail operations")));
            waitFor(() -> Console.find(AddressBook.class, AddressBook::isShowing) != null);
        } finally {
            // Reinserts the saved contacts even when an assertion above fails, so later tests see
            // the seeded address book again.
            for (int i = 0; i < contacts.size(); i += 3) {
                Console.sql(engine, String.format("insert into smtpcontacts (id, email, name) values (%s, '%s', '%s')",
                        contacts.get(i), contacts.get(i + 1), contacts.get(i + 2)));
            }
        }
    }

    /**
     * Chooses the action type in the general or device list and waits for one of its actions.
     */
    private static void choose(i18n type, String shownAction) throws Exception {
        // The list may not be showing yet, so the test waits before it selects the type on the
        // event thread.
        waitFor(() -> list(type) != null);
        onEdt(() -> {
            list(type).setSelection(type);
            return null;
        });
        waitFor(() -> summary(shownAction) != null);
    }

    private static ActionSelectionList list(i18n type) {
        // A type that needs a target device belongs in the device-dependent list. Other types
        // belong in the general list.
        boolean device = ActionType.FACTORY.fromI18nKey(type).needsTargetDevice();
        // Empty lists are skipped, so a list that is showing but not yet filled is never picked.
        return Console.find(ActionSelectionList.class, l -> l.isShowing() && !l.isEmpty() && l.isDeviceDependant() == device);
    }

    /**
     * Adds an action of the type, names it and opens its popout.
     */
    private static ActionPopout add(i18n type, String shownAction, String name) throws Exception {
        choose(type, shownAction);
        // The plus button adds a row whose action is tentative, which newAction then finds.
        Console.press(i18n.PLUSSIGN);
        waitFor(() -> newAction() != null);
        ActionPopout popout = onEdt(EventActionsTest::newAction);
        // Finds the editable name cell in the new action's row. The search is limited to the
        // Actions panel, so cells of other grids with the same row number don't match.
        Console.type(onEdt(() -> Console.find(GridCellText.class, c -> c.isShowing() && c.isEditable()
                && c.getRowNumber() == popout.getRowNumber() && SwingUtilities.getAncestorOfClass(Actions.class, c) != null)), name);
        Console.open(popout);
        return popout;
    }

    private static ActionPopout newAction() {
        // A popout whose actions property is tentative at index 0 belongs to an unsaved action.
        // After Cancel, none must remain.
        return Console.find(ActionPopout.class, p -> p.isShowing() && p.getActionsProperty().isTentative(0));
    }

    /** The summary cell of the named action. */
    private static ActionPopout summary(String name) {
        // Finds the name cell first, then the popout in the same row. It returns null when either
        // is missing, which the waitFor conditions read as not ready yet.
        Component nameCell = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && ((GridCell<?>) c).getCellContents().equals(name) && SwingUtilities.getAncestorOfClass(Actions.class, c) != null);
        return nameCell == null ? null : Console.find(ActionPopout.class, p -> p.isShowing()
                && p.getRowNumber() == ((GridCell<?>) nameCell).getRowNumber());
    }

    /** Ticks a target of the open popout. */
    private static void target(String name) throws Exception {
        // Buttons are matched by their visible text, so the first showing button with that label
        // is the one clicked.
        waitFor(() -> Console.find(AbstractButton.class, b -> b.isShowing() && name.equals(b.getText())) != null);
        onEdt(() -> {
            Console.find(AbstractButton.class, b -> b.isShowing() && name.equals(b.getText())).doClick();
            return null;
        });
    }

    /** Picks the trigger device and clicks the event cell it then offers. */
    private static void trigger(int deviceID, String event) throws Exception {
        onEdt(() -> {
            // The chooser takes the device id as text, and the event cells on offer depend on the
            // device chosen.
            Console.find(JListChooser.class, Component::isShowing).setSelectedChoice(String.valueOf(deviceID));
            return null;
        });
        waitFor(() -> eventCell(event) != null);
        // The cell is clicked through its component, as a user would click it.
        Console.mouseClick(onEdt(() -> eventCell(event).asComponent()));
        // Waits until the cell is selected, so the popout is not closed before the trigger is
        // taken.
        waitFor(() -> eventCell(event).isCellSelected());
    }

    private static GridCell<?> eventCell(String event) {
        // The search is not limited to one panel, so the event text must be unique among showing
        // grid cells.
        return (GridCell<?>) Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                && ((GridCell<?>) c).getCellContents().equals(event));
    }

    /** Closes the popout, as Escape does. */
    private static void close(ActionPopout popout) throws Exception {
        onEdt(() -> {
            // Disposing the dialog leaves the edited action in the page, where Save or Cancel then
            // acts on it.
            popout.getDlg().dispose();
            return null;
        });
    }

    private static void save(ActionPopout popout) throws Exception {
        close(popout);
        Console.press(i18n.SAVE);
    }

    /** Save is refused with the message, and Cancel drops the new action. */
    private static void refused(i18n reason) throws Exception {
        Console.press(i18n.SAVE);
        waitFor(() -> Console.feedback().contains(new Message(reason).getUserString()));
        Console.press(i18n.CANCEL);
        // newAction giving null shows that the tentative row is gone.
        waitFor(() -> newAction() == null);
    }
}
