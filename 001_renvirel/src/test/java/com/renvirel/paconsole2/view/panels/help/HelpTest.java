package com.renvirel.paconsole2.view.panels.help;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Help > About: the system and version text, copied to the clipboard, and the user guide from the
 * engine's external resources.
 */
class HelpTest {

    @Test
    void theAboutTextIsCopiedAndTheUserGuideComesFromTheEngine() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_HELP);
        Console.click(i18n.MI_ABOUT_APP);
        // The user guide button is enabled once the engine names a user guide.
        waitFor(() -> help() != null && help().getDocsButton().isEnabled());
        onEdt(() -> {
            help().getClipboardButton().doClick();
            return null;
        });
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Rows of the stand-in's system details, one line each: TAB label TAB value.
        for (String row : new String[] {"Operating system:\tLinux", "Agent type:\t" + i18n.PALPC.getUserString(),
                "MAC address:\t00:00:00:00:00:00", "Driver version:\t1.0", "Engine version:\t12.6.63",
                "Java version:\t" + System.getProperty("java.version")})
            assertTrue(copied.contains("\n\t" + row + "\n"), row + " in " + copied);
        waitFor(() -> Console.feedback().equals(i18n.formatMsg(i18n.COPIED_N_BYTES_TO_CLIPBOARD, copied.getBytes().length).getUserString()));
    }

    private static Help help() {
        return Console.find(Help.class, Help::isShowing);
    }
}
