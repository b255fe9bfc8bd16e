package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.renvirel.paconsole2.Console;

import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The power flow of the overview, on one cord for the UPS and on two for the PDU that has
 * a second source, with the voltages beside it.
 */
class PowerFlowPanelTest {

    @Test
    void theUpsFlowsOnOneCordAndTheTwoSourcePduOnTwo() throws Exception {
        Console.start("-u", "localadmin", "-c", "admin123");
        waitFor(() -> panel() != null && panel().activeRenderer == panel().getSingleLineRenderer()
                && "100 %".equals(panel().getBatteryVoltageLabel().getText()));
        onEdt(() -> {
            assertEquals("120 V", panel().getInputVoltageLabel().getText());
            assertEquals("120 V", panel().getOutputVoltageLabel().getText());
            return null;
        });

        Console.selectDevice(2);
        waitFor(() -> panel().activeRenderer == panel().getDualLineRenderer());
        onEdt(() -> {
            assertEquals("121 V", panel().getInputVoltageLabel().getText());
            assertFalse(panel().getBatteryVoltageLabel().isVisible());
            return null;
        });
    }

    private static PowerFlowPanel panel() {
        return Console.find(PowerFlowPanel.class, PowerFlowPanel::isShowing);
    }
}
