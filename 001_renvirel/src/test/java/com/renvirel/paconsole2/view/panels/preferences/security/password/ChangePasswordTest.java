/*
 * Opens Preferences > Security > Change Password, whose three showing password fields are current,
 * new and confirmation. save() fills them and presses Save. passwordIs() checks the result by
 * logging in to the engine with the password, and the session's model must hold it too. Both tests
 * share the engine and session, so each ends with admin123 restored for the other.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.password;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;

import java.util.List;

import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Preferences > Security > Change Password for the logged-in admin.
 */
class ChangePasswordTest {
    private static EngineServer engine;

    @BeforeAll
    static void showTheChangePasswordPage() throws Exception {
        // The engine is kept so passwordIs and the checks can log in and read the localusers row
        // with id 1.
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SECURITY);
        Console.choose(i18n.CHANGEPASSWORD);
        // save() indexes three showing fields, so all three must be present first.
        waitFor(() -> Console.findAll(JPasswordField.class, JPasswordField::isShowing).size() == 3);
    }

    /** The session goes on with the new password: a second change needs it as the current one. */
    @Test
    void thePasswordChangesAndTheSessionKeepsTheNewOne() throws Exception {
        save("admin123", "newpass99", "newpass99");
        // The engine must accept the new password for localadmin and hold it in the row.
        eventually(() -> passwordIs("newpass99"));
        // The feedback text must become the localized success message.
        waitFor(() -> Console.feedback().equals(i18n.PASSWORDCHGSUCCEEDED.getUserString()));
        assertEquals("newpass99", onEdt(() -> AppController.get().getModel().getPassword()));

        // Changing back with newpass99 as the current password shows the session took up the new
        // one; it also restores admin123.
        save("newpass99", "admin123", "admin123");
        eventually(() -> passwordIs("admin123"));
        waitFor(() -> AppController.get().getModel().getPassword().equals("admin123"));
    }

    /** 8 to 32 characters, confirmed, after the right current password. */
    @Test
    void aNewPasswordOutsideTheRulesIsNotSent() throws Exception {
        // "seven77" has 7 characters and the repeated x 33, one below and one above the 8-to-32
        // range.
        for (String wrong : new String[] {"seven77", "x".repeat(33)}) {
            save("admin123", wrong, wrong);
            // A rejected save gives nothing to wait for, so the test pauses briefly and then
            // checks that neither the engine nor the session changed.
            Thread.sleep(300);
            assertEquals(List.of("admin123"), Console.sql(engine, "select password from localusers where id = 1"));
            assertEquals("admin123", onEdt(() -> AppController.get().getModel().getPassword()));
        }
        // A wrong current password is cleared; a confirmation that differs clears both new fields.
        save("wrongpwd", "newpass99", "newpass99");
        // The field order is current, new, confirmation: only the current field is emptied.
        assertEquals(List.of("", "newpass99", "newpass99"), onEdt(ChangePasswordTest::fields));
        save("admin123", "newpass99", "newpass98");
        // Here the current password stays and both new fields are emptied.
        assertEquals(List.of("admin123", "", ""), onEdt(ChangePasswordTest::fields));
        // 32 characters are allowed.
        String longest = "y".repeat(32);
        save("admin123", longest, longest);
        // The 32-character password must be accepted by the engine, and then reach the session's
        // model.
        eventually(() -> passwordIs(longest));
        waitFor(() -> AppController.get().getModel().getPassword().equals(longest));
        // admin123 is restored, with the 32-character password as the current one.
        save(longest, "admin123", "admin123");
        eventually(() -> passwordIs("admin123"));
        waitFor(() -> AppController.get().getModel().getPassword().equals("admin123"));
    }

    private static void save(String... passwords) throws Exception {
        onEdt(() -> {
            List<JPasswordField> fields = Console.findAll(JPasswordField.class, JPasswordField::isShowing);
            // The arguments are taken in field order (current, new, confirmation); fewer than
            // three of them throws.
            for (int i = 0; i < 3; i++)
                fields.get(i).setText(passwords[i]);
            Console.button(i18n.SAVE).doClick();
            return null;
        });
    }

    /** Whether the engine takes the password for admin's login and has it in admin's row. */
    private static boolean passwordIs(String password) {
        try {
            // The login uses localadmin with the given password; a refused login throws, which the
            // catch turns into false.
            return Console.sql(engine, "localadmin", password, "select password from localusers where id = 1").equals(List.of(password));
        } catch (Exception notAuthenticated) {
            return false;
        }
    }

    private static List<String> fields() {
        // getPassword returns a char array, which is turned into a String for comparison.
        return Console.findAll(JPasswordField.class, JPasswordField::isShowing).stream().map(f -> new String(f.getPassword())).toList();
    }
}
