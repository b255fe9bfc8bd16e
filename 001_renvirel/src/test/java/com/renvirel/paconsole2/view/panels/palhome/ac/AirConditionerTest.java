/*
 * Runs the air-conditioner panel of device 4 against one engine, in a fixed order, because each
 * test starts from the state the previous one left. The order is readings, then Stop and Start,
 * then set points clamped to their limits, then a switch to Celsius, and last leaving the device.
 * Panel checks poll with waitFor and engine checks poll the variables table with eventually, since
 * changes reach the other side only after a delay.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.engine.EngineServer;

import static com.renvirel.paconsole2.Edt.eventually;
import static com.renvirel.paconsole2.Edt.onEdt;
import static com.renvirel.paconsole2.Edt.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Jobs 15 and 16: the air-conditioner unit's home panel, its Start and Stop buttons, its set point
 * and its temperature unit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AirConditionerTest {
    /**
     * Used to read the engine's variables table and see what the panel sent.
     */
    private static EngineServer engine;

    @BeforeAll
    static void start() throws Exception {
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.selectDevice(4);
        // Setup waits until the panel shows and reads Cooling, so the tests start from a running
        // unit.
        waitFor(() -> panel() != null && panel().getModeDisplaySingle().getLcdText().trim().equals("MODE: Cooling"));
    }

    @Test
    @Order(1)
    void theUnitShowsItsAirFlowsThermometersAndFans() throws Exception {
        // The gauges must reach the engine's values (load 70, return air 76.1) before the text
        // fields are read.
        waitFor(() -> panel().getLoadIndicatorRadialBargraph().getValue() == 70 && panel().getReturnAirLinearBargraph().getValue() == 76.1);
        onEdt(() -> {
            assertEquals("76.1 F", panel().getReturnAir().getTextValue("return_temp"));
            assertEquals("Medium", panel().getReturnAir().getTextValue("evap_fan_speed"));
            assertEquals("58.5 F", panel().getSupplyAirFlow().getTextValue("supply_temp"));
            assertEquals("High", panel().getCondenserAirFlow().getTextValue("cd_fan_speed"));
            assertEquals("72", panel().getSetpoint().getText());
            assertFalse(panel().getPumpFailedLabel().isVisible());
            return null;
        });
    }

    @Test
    @Order(2)
    void stopAndStartRunTheUnitsControls() throws Exception {
        onEdt(() -> {
            // The button panel's cancel button acts as Stop: the mode turns Off, the load falls to
            // 0 and the ok button becomes enabled.
            panel().getButtonPanel().getCancelButton().doClick();
            return null;
        });
        waitFor(() -> panel().getModeDisplaySingle().getLcdText().trim().equals("MODE: Off")
                && panel().getButtonPanel().getOkButton().isEnabled() && panel().getLoadIndicatorRadialBargraph().getValue() == 0);
        onEdt(() -> {
            // The ok button acts as Start; once the unit is running it is disabled again and Stop
            // is enabled.
            panel().getButtonPanel().getOkButton().doClick();
            return null;
        });
        waitFor(() -> panel().getModeDisplaySingle().getLcdText().trim().equals("MODE: Cooling")
                && panel().getButtonPanel().getCancelButton().isEnabled() && !panel().getButtonPanel().getOkButton().isEnabled());
    }

    @Test
    @Order(3)
    void aSetPointOutsideItsLimitsIsSentAsTheLimit() throws Exception {
        // 40 lies below the lower limit, so the engine receives 55.0; 99 lies above the upper
        // limit, so it receives 90.0.
        setPoint("40");
        eventually(() -> Console.sql(engine, "select value from variables where id = 1036").equals(List.of("55.0")));
        setPoint("99");
        eventually(() -> Console.sql(engine, "select value from variables where id = 1036").equals(List.of("90.0")));
        // The field shows the clamped 90.0 and is enabled again once the send is done.
        waitFor(() -> panel().getSetpoint().getText().equals("90.0") && panel().getSetpoint().isEnabled());
    }

    @Test
    @Order(4)
    void aUnitChangeHoldsTheMenusUntilTheEngineHasConvertedTheUnit() throws Exception {
        assertTrue(onEdt(() -> {
            // The click must set the change flag and the C unit within the same event-thread call,
            // before the engine answers.
            panel().getCelsiusButton().doClick();
            return AppController.get().isAcUnitChanging() && AppController.get().getTemperatureUnit().equals("C");
        }));
        // The engine's variable 1037 reads 0 once it has taken the Celsius switch.
        eventually(() -> Console.sql(engine, "select value from variables where id = 1037").equals(List.of("0")));
        // 90.0 F converts to (90 - 32) × 5/9 = 32.2 C, and the change flag must clear too.
        waitFor(() -> panel().getSetpoint().getText().equals("32.2") && !AppController.get().isAcUnitChanging());
        // Menus such as Details are held while the unit changes, so this waits for them to come
        // back.
        waitFor(() -> Console.menu(i18n.MI_DETAILS).isEnabled());
        onEdt(() -> {
            // Return air of 76.1 F reads (76.1 - 32) × 5/9 = 24.5 C.
            assertEquals("24.5 C", panel().getReturnAir().getTextValue("return_temp"));
            assertTrue(panel().getFahrenheitButton().isEnabled());
            return null;
        });
    }

    @Test
    @Order(5)
    void leavingTheUnitStopsItsAnimation() throws Exception {
        Console.selectDevice(1);
        // Leaving the unit must end its load-indicator animation thread, which is found by its
        // thread name.
        eventually(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ACLoadIndicator")));
    }

    /**
     * Types into the set-point field and fires its action, as pressing Enter does.
     */
    private static void setPoint(String text) throws Exception {
        onEdt(() -> {
            panel().getSetpoint().setText(text);
            panel().getSetpoint().postActionEvent();
            return null;
        });
    }

    /**
     * Null when no air-conditioner panel is showing, which the setup's wait relies on.
     */
    private static AirConditioner panel() {
        return Console.find(AirConditioner.class, AirConditioner::isShowing);
    }
}
