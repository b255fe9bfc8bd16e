/*
 * Drives the IP lookup frame through its own Swing components, touching them only inside onEdt and
 * polling with waitFor for results that arrive later. It looks up a name that cannot resolve, then
 * localhost, reading each result from the frame's list; it then copies the first address through
 * the list's popup menu, checks the system clipboard, and double-clicks the row, after which the
 * frame must no longer be displayable.
 */
package com.renvirel.iplookup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

class IpLookupTest {

    @Test
    void anUnknownNameShowsItsFailureAndLocalhostsAddressIsCopiedAndAccepted() throws Exception {
        IpLookupFrame.main(new String[0]);
        IpLookupFrame frame = onEdt(() -> Console.find(IpLookupFrame.class, f -> f.isShowing()));
        JList list = onEdt(() -> Console.find(JList.class, l -> true));

        // The reserved .invalid top-level domain never resolves, so the list must hold exactly one
        // entry, the unknown-host message.
        lookUp("no-such-host.invalid");
        waitFor(() -> list.getModel().getSize() == 1
                && i18n.UNKNOWNHOST.getUserString().equals(list.getModel().getElementAt(0)));

        lookUp("localhost");
        waitFor(() -> list.getModel().getSize() > 0 && "127.0.0.1".equals(list.getModel().getElementAt(0)));

        onEdt(() -> {
            list.setSelectedIndex(0);
            // A right click at 5,5 flagged as a popup trigger, with the first row already
            // selected, so Copy takes that row.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            Console.find(JMenuItem.class, m -> m.getText().equals(i18n.COPY.getUserString())).doClick();
            return null;
        });
        assertEquals("127.0.0.1", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        onEdt(() -> {
            // A double left click on the list accepts the selected address; the wait below passes
            // only once the frame has been disposed.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor(() -> !frame.isDisplayable());
    }

    private static void lookUp(String host) throws Exception {
        onEdt(() -> {
            Console.find(JTextField.class, f -> true).setText(host);
            Console.find(StylableButton.class, b -> b.getText().equals(i18n.GO.getUserString())).doClick();
            return null;
        });
    }
}
