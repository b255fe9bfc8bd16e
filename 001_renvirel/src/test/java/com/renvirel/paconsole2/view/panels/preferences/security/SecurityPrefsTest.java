/*
 * Opens Preferences on one console session for three tests. The first sets the authorization
 * scheme on the AAA page and checks the aaasettings row. The second fills a free RADIUS server
 * slot, one whose address cell shows "::", enables it and checks the radiushosts row with id 5001.
 * The third, on an engine started without web-card features, checks that the Network list offers
 * only Services and SMTP and that the System list has six entries ending in Miscellaneous.
 * choices() waits for the showing SelectionList to fill, then copies its model's entries as
 * strings.
 */
package com.renvirel.paconsole2.view.panels.preferences.security;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Preferences > Security: the AAA scheme and the RADIUS servers; and, on an engine that is no web
 * card, the Network and System lists without the web card pages.
 */
class SecurityPrefsTest {
    private static EngineServer engine;

    @BeforeAll
    static void startTheConsole() throws Exception {
        // The engine is kept so the tests can read the saved settings back with Console.sql.
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
    }

    @Test
    void theAaaSchemeIsSaved() throws Exception {
        Console.click(i18n.MI_SECURITY);
        Console.choose(i18n.AAA_PREFS);
        // The AAA page shows two choosers, and the test waits for both before using them.
        waitFor(() -> Console.findAll(GridCellChooser.class, GridCellChooser::isShowing).size() == 2);
        onEdt(() -> {
            // Authorization comes first; AaaScheme LOCAL_THEN_RADIUS is 3.
            Console.findAll(GridCellChooser.class, GridCellChooser::isShowing).get(0).setSelectedChoice("3");
            // Save is pressed in the same event-thread task as the choice, so it saves the new
            // value.
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        // Authorization becomes '3' while accounting keeps '1'.
        eventually(() -> Console.sql(engine, "select authorizationscheme, accountingscheme from aaasettings where id = 1").equals(List.of("3", "1")));
    }

    @Test
    void aFreeRadiusServerSlotIsFilledAndEnabled() throws Exception {
        Console.click(i18n.MI_SECURITY);
        Console.choose(i18n.RADIUS_SERVERS);
        // The first text cell showing "::" is taken as the address of a free slot.
        GridCellText address = Console.textCell("::");
        Console.type(address, "192.168.1.31");
        onEdt(() -> {
            // The checkbox in column 0 of the same row is the one that enables the slot.
            Console.find(GridCellCheckbox.class, c -> c.isShowing() && c.getRowNumber() == address.getRowNumber() && c.getColNumber() == 0).doClick();
            Console.button(i18n.SAVE).doClick();
            return null;
        });
        // The slot is saved with rowstatus '1' and the typed address.
        eventually(() -> Console.sql(engine, "select rowstatus, address from radiushosts where id = 5001").equals(List.of("1", "192.168.1.31")));
    }

    @Test
    void webCardPagesAreNotOfferedByAnEngineThatIsNoWebCard() throws Exception {
        Console.click(i18n.MI_NETWORK);
        // Without web-card features, Network offers exactly two pages.
        assertEquals(List.of(i18n.SERVICES.getUserString(), i18n.SMTP.getUserString()), choices());
        Console.click(i18n.MI_SYSTEM);
        List<String> system = choices();
        // The System list has six entries, the sixth (index 5) being Miscellaneous.
        assertEquals(6, system.size());
        assertEquals(i18n.MI_MISCELLANEOUS.getUserString(), system.get(5));
    }

    private static List<String> choices() throws Exception {
        // The list fills after the menu click, so reading waits until its model has entries.
        waitFor(() -> list() != null && list().getModel().getSize() > 0);
        return onEdt(() -> {
            List<String> choices = new ArrayList<>();
            ListModel<?> model = list().getModel();
            for (int i = 0; i < model.getSize(); i++)
                choices.add(model.getElementAt(i).toString());
            return choices;
        });
    }

    private static JList<?> list() {
        // Only a showing JList inside a SelectionList counts, which leaves out other lists on
        // screen.
        return Console.find(JList.class, l -> l.isShowing() && SwingUtilities.getAncestorOfClass(SelectionList.class, l) != null);
    }
}
