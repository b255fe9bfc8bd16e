/*
 * Drives the address book for a console logged in as localadmin. Console.choose switches between
 * its contact lists, and cells are edited in place. Edits are sent with Save and checked in the
 * engine's contact tables with SQL. Each refusal is checked against feedback text built from the
 * same Message the page shows. A test message is sent from a contact cell's right-click menu, and
 * its result is read from the cell's tooltip after a mouse-enter event. All three tests share one
 * console and database, so the first test's added, renamed and removed contacts remain for the
 * others.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Configuration > Address Book: contacts added, edited and removed in their lists, e-mail and HTTP
 * entries refused, and the result of a test message in a contact's tooltip.
 */
class AddressBookTest {
    /**
     * The exact tooltip text expected on a contact after its test message.
     */
    private static final String NOT_SENT = "Not sent: the engine stand-in sends no messages";
    private static EngineServer engine;

    @BeforeAll
    static void showTheAddressBook() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_ACTIONS);
        Console.click(i18n.MI_ADDRESSBOOK);
    }

    @Test
    void contactsAreAddedEditedAndRemovedAndCancelKeepsThemAsTheyWere() throws Exception {
        // show waits for a known cell, so the list has really switched before a row is added.
        show(i18n.EMAIL, "Operations");
        add("Night shift", "night@example.com");
        Console.press(i18n.SAVE);
        // The new row is looked up by its address, and its name must match the text typed.
        eventually(() -> Console.sql(engine, "select name from smtpcontacts where email = 'night@example.com'").equals(List.of("Night shift")));

        show(i18n.SNMP_V3_TEXT, "nmsuser");
        // Replaces the text of the SNMPv3 contact's cell; the query below expects it in the
        // community column of row 3005.
        Console.type(onEdt(() -> cell("nmsuser")), "nmsadmin");
        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select community, snmpprotocol from snmpcontacts where id = 3005").equals(List.of("nmsadmin", "3")));

        show(i18n.HTTPS, "Status page");
        // The row must be selected before the minus button is enabled.
        Console.mouseClick(onEdt(() -> cell("Status page")));
        waitFor(() -> Console.button(i18n.MINUSSIGN).isEnabled());
        Console.press(i18n.MINUSSIGN);
        Console.press(i18n.SAVE);
        eventually(() -> Console.sql(engine, "select id from httpcontacts where id = 3004").isEmpty());
        // The other seeded HTTP contact, row 3003, must still be there after the removal.
        assertEquals(List.of("Cloud monitor"), Console.sql(engine, "select name from httpcontacts where id = 3003"));

        show(i18n.SNMP_V2C_TEXT, "Lab v2c");
        // Edits the port. Cancel must then bring back the old value on screen and leave the
        // database unchanged.
        Console.type(onEdt(() -> cell("1162")), "2162");
        Console.press(i18n.CANCEL);
        waitFor(() -> cell("1162") != null);
        assertEquals(List.of("1162"), Console.sql(engine, "select port from snmpcontacts where id = 3004"));
    }

    @Test
    void duplicateAndMalformedEntriesAreRefusedWithTheirMessages() throws Exception {
        show(i18n.EMAIL, "Operations");
        // Operations is already a name in the list, so Save must be refused with the
        // duplicate-name message.
        add("Operations", "desk@example.com");
        refused(new Message(i18n.DUPLICATEEMAILNAME, "Operations"));
        // Each later step corrects the previous entry and brings in a new one in the same row, so
        // the refusals come one at a time.
        Console.type(onEdt(() -> newRow(0)), "Front desk");
        Console.type(onEdt(() -> newRow(1)), "ops@example.com");
        refused(new Message(i18n.DUPLICATEEMAILADDRESS, "ops@example.com"));
        Console.type(onEdt(() -> newRow(1)), "desk.example.com");
        // This message takes the address and the contact's name as its two arguments.
        refused(new Message(i18n.EMAILDOMAINMISSING, "desk.example.com", "Front desk"));
        // Cancel drops the unsaved row, and the SQL check below confirms that it never reached the
        // engine.
        cancel();

        show(i18n.HTTP, "Ticket hook");
        // Removing the URI's leading slash must be refused.
        Console.type(onEdt(() -> cell("/hooks/power")), "hooks/power");
        refused(new Message(i18n.URI_MUST_START_WITH_SLASH));
        cancel();
        assertTrue(Console.sql(engine, "select id from smtpcontacts where name = 'Front desk'").isEmpty());
        assertEquals(List.of("/hooks/power"), Console.sql(engine, "select uri from httpcontacts where id = 3001"));
    }

    @Test
    void theResultOfATestMessageShowsInTheContactsTooltip() throws Exception {
        show(i18n.EMAIL, "Operations");
        // The menu item must match exactly; e-mail and HTTP contacts offer differently worded
        // items.
        sendTest("ops@example.com", "Send a test message to this e-mail.");
        // The engine records the request in messageservice. For the HTTP contact, the contacts
        // column holds its id, 3001, not its name.
        eventually(() -> Console.sql(engine, "select state from messageservice where contacts = 'ops@example.com'").equals(List.of("active")));
        waitFor(() -> NOT_SENT.equals(tooltip("ops@example.com")));

        show(i18n.HTTP, "Ticket hook");
        sendTest("Ticket hook", "Send a test message to this target.");
        eventually(() -> Console.sql(engine, "select state from messageservice where contacts = '3001'").equals(List.of("active")));
        waitFor(() -> NOT_SENT.equals(tooltip("Ticket hook")));
    }

    private static void show(i18n list, String shownCell) throws Exception {
        Console.choose(list);
        waitFor(() -> cell(shownCell) != null);
    }

    /** Adds a row and types its first two cells. */
    private static void add(String first, String second) throws Exception {
        Console.press(i18n.PLUSSIGN);
        // The empty-text check makes sure the row found is the newly added one and not the last
        // filled row.
        waitFor(() -> newRow(0) != null && newRow(0).getText().isEmpty());
        Console.type(onEdt(() -> newRow(0)), first);
        Console.type(onEdt(() -> newRow(1)), second);
    }

    /** The cell of the last row in the column; call it on the event thread. */
    private static GridCellText newRow(int column) {
        // Keeps the cell with the highest row number among the showing cells of the column, which
        // is taken as the row just added.
        GridCellText last = null;
        for (GridCellText c : Console.findAll(GridCellText.class, g -> g.isShowing() && g.getColNumber() == column
                && SwingUtilities.getAncestorOfClass(AddressBook.class, g) != null)) {
            if (last == null || c.getRowNumber() > last.getRowNumber())
                last = c;
        }
        return last;
    }


    private static void cancel() throws Exception {
        Console.press(i18n.CANCEL);
    }

    private static void refused(Message reason) throws Exception {
        Console.press(i18n.SAVE);
        waitFor(() -> Console.feedback().contains(reason.getUserString()));
    }

    /** Selects the contact's row and picks the menu item its right-click menu offers. */
    private static void sendTest(String contact, String item) throws Exception {
        JComponent cell = (JComponent) onEdt(() -> cell(contact));
        Console.mouseClick(cell);
        // Posts a right-button press on the event thread with its popup-trigger flag set, so the
        // cell reacts as to a right-click and opens its menu.
        SwingUtilities.invokeLater(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                0, 2, 2, 1, true, MouseEvent.BUTTON3)));
        waitFor(() -> Console.find(JMenuItem.class, m -> m.isShowing() && item.equals(m.getText())) != null);
        onEdt(() -> {
            Console.find(JMenuItem.class, m -> m.isShowing() && item.equals(m.getText())).doClick();
            return null;
        });
    }

    /** The tooltip a contact's cell has once the mouse enters it; call it on the event thread. */
    private static String tooltip(String contact) {
        JComponent cell = (JComponent) cell(contact);
        // Sends a mouse-enter at (2, 2) with no modifiers so the cell can update its tooltip. The
        // text is then read straight from the component instead of from a shown tooltip window.
        cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 2, 2, 0, false));
        return cell.getToolTipText();
    }

    /** The showing address book cell with the text; call it on the event thread. */
    private static GridCellText cell(String text) {
        // Matches exact cell contents, and only inside AddressBook, so a cell with the same text
        // in another panel is ignored.
        return Console.find(GridCellText.class, g -> g.isShowing() && g.getCellContents().equals(text)
                && SwingUtilities.getAncestorOfClass(AddressBook.class, g) != null);
    }
}
