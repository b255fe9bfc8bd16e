/*
 * Starts the console with -h and waits for the Invalid Command Line dialog. It checks that the
 * dialog echoes the arguments received and lists the options, then closes it with its button.
 * Finally it checks that the console goes on to show the login panel. help finds the showing
 * dialog by its title and returns null once the dialog is gone.
 */
package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.view.panels.login.Login;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The command line of the desktop start: an option it does not know shows the help.
 */
class PALTest {

    @Test
    void anUnknownOptionShowsTheOptionsAndTheConsoleGoesOnToTheLogin() throws Exception {
        Console.start("-h");
        waitFor(() -> help() != null);
        onEdt(() -> {
            JDialog help = help();
            assertEquals("Invalid Command Line", help.getTitle());
            String text = Console.find(JTextArea.class, a -> SwingUtilities.isDescendingFrom(a, help)).getText();
            // The echoed line begins with an -a option that this test did not pass, so
            // Console.start adds it ahead of the -h given here.
            assertTrue(text.startsWith("Got '-a 127.0.0.1 "), text);
            assertTrue(text.contains("-h '") && text.contains("-u USER") && text.contains("-ssl true|false"), text);
            // Presses the first JButton found inside the dialog.
            Console.find(JButton.class, b -> SwingUtilities.isDescendingFrom(b, help)).doClick();
            return null;
        });
        // Both must hold in one poll: the dialog has closed and the login panel is showing.
        waitFor(() -> help() == null && Console.find(Login.class, Component::isShowing) != null);
    }

    private static JDialog help() {
        return Console.find(JDialog.class, d -> d.isShowing() && "Invalid Command Line".equals(d.getTitle()));
    }
}
