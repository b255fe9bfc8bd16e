/*
 * Opens Preferences > Security > Users and edits the viewer row through its three popouts. The
 * facilities popout sets an access level, the realms popout ticks realms, and the address popout
 * validates several addresses. The test then breaks the name rule and shows that Save stores
 * nothing, mends the name and checks both user rows in the engine. Finally it removes another user
 * and checks that its row is cleared and made inactive. The helpers find cells by text or row
 * number, check whether a component lies inside a popout's editor, set a facility's access,
 * validate an address and dispose a popout's dialog.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.util.swing.popout.ipaddress.IpAddressPopout;
import com.renvirel.paconsole2.view.panels.preferences.security.users.facilities.FacilitiesEditorPopout;
import com.renvirel.paconsole2.view.panels.preferences.security.users.realms.RealmsEditorPopout;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JTextField;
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
 * Preferences > Security > Users: a user's facilities, realms and address through their popouts,
 * the address check, the name rule, removing a user, and Save.
 */
class LocalUsersTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheUsers() throws Exception {
        // The engine is kept so the saved rows can be read back with Console.sql.
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SECURITY);
        Console.choose(i18n.USERS);
        // The users grid loads after the page is chosen, so the viewer's name cell is awaited.
        waitFor(() -> name("viewer") != null);
    }

    @Test
    void aUsersFacilitiesRealmsAndAddressAreSavedOnceEveryNameKeepsTheRule() throws Exception {
        // The viewer's row number is what locates the three popouts in that row.
        int viewer = onEdt(() -> name("viewer").getRowNumber());

        // A facility given the default's access drops out of the string.
        FacilitiesEditorPopout facilities = onEdt(() -> inRow(FacilitiesEditorPopout.class, viewer));
        // The popout is opened before setAccess looks for cells inside its editor.
        Console.open(facilities);
        // With access "2", the string gains logging=rw.
        setAccess(facilities, "Logging", "2");
        assertEquals("default=ro,logging=rw", onEdt(facilities::getText));
        // Access "1" equals the default's, so logging drops out and only default=ro remains.
        setAccess(facilities, "Logging", "1");
        assertEquals("default=ro", onEdt(facilities::getText));
        // It is set back to "2" so that the saved facilities include logging=rw.
        setAccess(facilities, "Logging", "2");
        // Closing disposes the popout's dialog; the popout cell keeps the edited string for Save.
        close(facilities);

        RealmsEditorPopout realms = onEdt(() -> inRow(RealmsEditorPopout.class, viewer));
        Console.open(realms);
        onEdt(() -> {
            // Realms 2, 3 and 5 are ticked, each by a checkbox inside this popout whose trimmed
            // text is the realm number.
            for (String realm : new String[] {"2", "3", "5"})
                Console.find(GridCellCheckbox.class, c -> c.isShowing() && c.getText().trim().equals(realm) && inPopout(c, realms)).doClick();
            return null;
        });
        // Adjacent realms 2 and 3 collapse to the range 2-3, and 5 stays alone.
        assertEquals("2-3,5", onEdt(realms::getText));
        close(realms);

        IpAddressPopout address = onEdt(() -> inRow(IpAddressPopout.class, viewer));
        Console.open(address);
        // Text that is no address gives a verdict quoting the typed text.
        String unknown = validate(address, IpAddressType.v6, "not an address");
        assertTrue(unknown.contains("'not an address"), unknown);
        // A valid IPv6 address checked as IPv4 fails with the message formatted for the v4 type.
        assertEquals(String.format(i18n.VALIDATEIPERROR.getUserString(), IpAddressType.v4), validate(address, IpAddressType.v4, "fe80::77"));
        assertEquals(i18n.OK.getUserString(), validate(address, IpAddressType.hostName, "localhost"));
        // The same address is valid as IPv6, and it stays in the field to be saved.
        assertEquals(i18n.OK.getUserString(), validate(address, IpAddressType.v6, "fe80::77"));
        close(address);

        // A name of 5 characters breaks the rule (6 to 32), so nothing is saved until it is mended.
        Console.type(onEdt(() -> name("viewer")), "viewr");
        // The name "viewr" has 5 characters, outside 6 to 32, so this Save must be refused.
        Console.press(i18n.SAVE);
        // The refusal shows up as feedback containing the name rule hint.
        waitFor(() -> Console.feedback().contains(i18n.USER_NAME_GRAMMAR_HINT.getUserString()));
        // The viewer's facilities are still default=ro, so nothing from the popouts was stored.
        assertEquals(List.of("default=ro"), Console.sql(engine, "select facilities from localusers where id = 2"));

        // The name is looked up by its broken text and set back to viewer.
        Console.type(onEdt(() -> name("viewr")), "viewer");
        Console.press(i18n.SAVE);
        // Rows 1 and 2 come back flattened, four columns each: localadmin is unchanged, and viewer
        // has the three popout edits.
        eventually(() -> Console.sql(engine, "select name, facilities, realms, ipaddress from localusers where id in (1, 2) order by id")
                .equals(List.of("localadmin", "default=rw", "1-31", "::", "viewer", "default=ro,logging=rw", "2-3,5", "fe80::77")));

        // Removing a user clears its row and makes it inactive.
        Console.mouseClick(onEdt(() -> name("shortsession")));
        // The minus button turns enabled only once a row is selected by the click.
        waitFor(() -> Console.button(i18n.MINUSSIGN).isEnabled());
        Console.press(i18n.MINUSSIGN);
        Console.press(i18n.SAVE);
        // Row 900 must have rowstatus '2', an empty name and facilities default=none.
        eventually(() -> Console.sql(engine, "select rowstatus, name, facilities from localusers where id = 900")
                .equals(List.of("2", "", "default=none")));
    }

    private static GridCellText name(String name) {
        // The match is on the exact text, so "viewer" does not find "viewr".
        return Console.find(GridCellText.class, c -> c.isShowing() && c.getText().equals(name));
    }

    private static <T extends Component> T inRow(Class<T> type, int row) {
        // Every match is cast to GridCell, so only grid cell types belong in this lookup.
        return Console.find(type, c -> c.isShowing() && ((GridCell<?>) c).getRowNumber() == row);
    }

    private static boolean inPopout(Component c, PopoutGridCell popout) {
        // Cells count as inside a popout only when they descend from its custom editor content,
        // which separates them from grid cells with the same text.
        return SwingUtilities.isDescendingFrom(c, popout.getCustomEditorContent());
    }

    private static void setAccess(FacilitiesEditorPopout popout, String facility, String access) throws Exception {
        onEdt(() -> {
            // The facility's label gives the row number, which then picks the chooser on the same
            // row inside the popout.
            GridCellLabel label = Console.find(GridCellLabel.class, l -> l.isShowing() && facility.equals(l.getText()) && inPopout(l, popout));
            Console.find(GridCellChooser.class, c -> c.isShowing() && inPopout(c, popout)
                    && c.getRowNumber() == label.getRowNumber()).setSelectedChoice(access);
            return null;
        });
    }

    /** Types the address as a user does, presses Validate and waits for the verdict. */
    private static String validate(IpAddressPopout popout, IpAddressType type, String text) throws Exception {
        onEdt(() -> {
            // The type is chosen before the text is entered, so validation uses that type.
            popout.getTypeChooser().setSelectedItem(type);
            JTextField field = popout.getAddressField();
            // All but the last character are set directly and the last is sent as KEY_TYPED, so
            // the field's typing handling runs once; an empty text would throw here.
            field.setText(text.substring(0, text.length() - 1));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1)));
            // Validate is pressed in the same event-thread task, after the text is complete.
            popout.getValidate().doClick();
            return null;
        });
        // The indicator shows "Please wait..." while validating; any other text is the verdict.
        waitFor(() -> !popout.getIndicator().getText().equals(i18n.PLEASE_WAIT_DOT_DOT_DOT.getUserString()));
        return onEdt(() -> popout.getIndicator().getText());
    }

    private static void close(PopoutGridCell popout) throws Exception {
        onEdt(() -> {
            // Disposing the dialog closes the popout without pressing any of its buttons.
            popout.getDlg().dispose();
            return null;
        });
    }
}
