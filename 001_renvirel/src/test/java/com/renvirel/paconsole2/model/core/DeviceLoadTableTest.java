package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.edt.LoadsTable;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.panels.loads.PopoutLoadStatusLamp;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Who may switch which load of the PDU: the operator reads everything (default=ro) and holds load
 * realm 1, where loads 1, 2 and 4 are; load 3 is in realm 2 and load 4 can't be switched at all.
 */
class DeviceLoadTableTest {

    @Test
    void aReadOnlyUserSwitchesTheSwitchableLoadsOfTheirRealmsAndTheMainLoad() throws Exception {
        Console.start("-u", "operator", "-c", "operator123");
        Console.selectDevice(2);
        Console.click(i18n.MI_DEVICE);
        Console.click(i18n.MI_LOADS);
        waitFor(() -> Console.findAll(PopoutLoadStatusLamp.class, l -> l.isShowing()).size() == 4);

        onEdt(() -> {
            AppDataModel model = AppController.get().getModel();
            LoadsTable loads = model.get(TableName.loads);
            assertTrue(loads.isLoadControllable(2000));
            assertFalse(loads.isLoadControllable(2002));
            assertFalse(loads.isLoadControllable(2003));
            // The main load has no realm.
            assertTrue(((MainLoadsTable) model.get(TableName.mainloads)).isLoadControllable(2));
            // Only the lamps of loads 1 and 2 pop out switches.
            assertEquals(2, Console.findAll(PopoutLoadStatusLamp.class, l -> l.isShowing() && l.getPopupShower() != null).size());
            return null;
        });
    }
}
