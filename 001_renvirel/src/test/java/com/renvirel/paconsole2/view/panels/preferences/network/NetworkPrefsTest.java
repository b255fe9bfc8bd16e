/*
 * Enables the web-card features through a system property and creates its own engine. It inserts a
 * second IPv4 interface before the console connects, then opens Preferences > Network. Each test
 * chooses a page, edits grid cells found by the label beside them or by their current text,
 * presses Save, and polls the engine's tables for the stored values. The Internet test also
 * changes the engine directly to turn the second interface to DHCP and checks how the page locks
 * its address.
 */
package com.renvirel.paconsole2.view.panels.preferences.network;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.grid.GridCell;

import java.awt.Component;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Preferences > Network on a web card: services, the SMTP relay, and the addresses (of two
 * interfaces) and host name.
 */
class NetworkPrefsTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheNetworkPrefs() throws Exception {
        // The property is set before the console starts, since the web-card pages this class opens
        // depend on it.
        System.setProperty("enable.webcard.features", "true");
        // The engine is built here, not by Console.start, so the extra interface row exists before
        // the console first reads the settings.
        engine = new EngineServer(0);
        // A second interface.
        Console.sql(engine, "insert into ipv4settings (id, method, ipv4address, subnetmask, gateway) values (2, 'static', '10.1.1.5', '255.0.0.0', '10.0.0.1')");
        // The console starts against the prepared engine rather than a fresh one.
        Console.start(engine, "-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_NETWORK);
    }

    @Test
    void serviceSettingsAreSaved() throws Exception {
        Console.choose(i18n.SERVICES);
        // The page loads its cells after being chosen, so the SNMP v1 checkbox is awaited.
        waitFor(() -> Console.cellBeside("SNMP v1") != null);
        onEdt(() -> {
            ((GridCellCheckbox) Console.cellBeside("SNMP v1")).doClick();
            return null;
        });
        // The HTTP Port cell is looked up on the event thread, then 8080 is typed into it.
        Console.type(onEdt(() -> (GridCellText) Console.cellBeside("HTTP Port")), "8080");
        Console.press(i18n.SAVE);
        // The SNMP v1 click must end up as '1' and the port as '8080' in the views row with id 1.
        eventually(() -> Console.sql(engine, "select enablesnmpv1, httpport from views where id = 1").equals(List.of("1", "8080")));
    }

    @Test
    void theSmtpRelayIsSaved() throws Exception {
        Console.choose(i18n.SMTP);
        waitFor(() -> Console.cellBeside("Relay Address") != null);
        // The Relay Address cell appears once the SMTP page has loaded, as awaited above.
        Console.type(onEdt(() -> (GridCellText) Console.cellBeside("Relay Address")), "10.0.0.25");
        onEdt(() -> {
            ((GridCellCheckbox) Console.cellBeside("PLAIN")).doClick();
            return null;
        });
        // One Save stores both the relay address and the PLAIN checkbox.
        Console.press(i18n.SAVE);
        // The relay address must come back as typed and smtpplain must be '1'.
        eventually(() -> Console.sql(engine, "select smtprelayaddress, smtpplain from smtpsettings where id = 1").equals(List.of("10.0.0.25", "1")));
    }

    @Test
    void theGatewayAndHostNameAreSaved() throws Exception {
        Console.choose(i18n.INTERNET);
        // When the second interface turns to DHCP, its address is locked and the first one's
        // gateway stays open.
        Console.textCell("10.1.1.5");
        // The change is made in the engine, not the page, so the console has to notice it by
        // itself.
        Console.sql(engine, "update ipv4settings set method = 'dhcp' where id = 2");
        // The second interface's address cell turning disabled shows that the page took up the
        // DHCP method.
        waitFor(() -> {
            Component dhcp = Console.find(Component.class, c -> c instanceof GridCell && c.isShowing()
                    && "10.1.1.5".equals(((GridCell<?>) c).getCellContents()));
            return dhcp != null && !dhcp.isEnabled();
        });
        // The first interface is still static, so its gateway cell must remain editable.
        assertTrue(onEdt(Console.textCell("192.168.1.1")::isEnabled));
        Console.type(Console.textCell("192.168.1.1"), "192.168.1.254");
        Console.press(i18n.SAVE);
        // The first interface's method stays 'static' and its gateway is the typed value.
        eventually(() -> Console.sql(engine, "select method, gateway from ipv4settings where id = 1").equals(List.of("static", "192.168.1.254")));

        Console.choose(i18n.DNS);
        // The current host name locates the cell that gets the new name.
        Console.type(Console.textCell("ups-card"), "ups-card2");
        Console.press(i18n.SAVE);
        // Only the host name changes; the domain name is still example.com.
        eventually(() -> Console.sql(engine, "select hostname, domainname from hostnamesettings where id = 1").equals(List.of("ups-card2", "example.com")));
    }
}
