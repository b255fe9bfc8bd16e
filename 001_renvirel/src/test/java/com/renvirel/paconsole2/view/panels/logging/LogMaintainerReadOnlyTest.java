/*
 * Checks, signed in with the viewer account, that the event, data and accounting log pages each
 * show Refresh while their Clear (rotate) button stays hidden.
 */
package com.renvirel.paconsole2.view.panels.logging;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.resources.i18n;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The log pages with read-only access: each log page offers Refresh but not Clear.
 */
class LogMaintainerReadOnlyTest {

    @Test
    void aReadOnlyUserCanRefreshButNotClearTheLogs() throws Exception {
        Console.start("-u", "viewer", "-c", "viewer123");
        for (i18n log : new i18n[] {i18n.MI_EVENT, i18n.MI_DATA, i18n.MI_ACCOUNTING}) {
            LogPage.open(log);
            assertTrue(onEdt(() -> LogPage.button(i18n.REFRESH_LOG).isShowing()), log.name());
            // isVisible tests the button's own flag, so a false here means the button itself is
            // hidden, not just that its page is off screen.
            assertFalse(onEdt(() -> LogPage.button(i18n.ROTATE_LOG).isVisible()), log.name());
        }
    }
}
