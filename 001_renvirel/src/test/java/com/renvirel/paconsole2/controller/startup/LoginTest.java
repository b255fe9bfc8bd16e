package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

class LoginTest {

    @Test
    void aGoodUserGivenOnTheCommandLineReachesTheMenusAndTheDevices() throws Exception {
        Console.start("-u", "admin", "-c", "admin123");
        DevicesTable devices = onEdt(() -> AppController.get().getModel().get(TableName.devices));
        waitFor(devices::isSubscriptionValid);
        assertEquals("UPS 1", onEdt(() -> devices.getDeviceLabel(1)));
    }
}
