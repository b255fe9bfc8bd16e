package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter;

import com.renvirel.paconsole2.Console;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.datetime.TimeZones;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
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
 * Preferences > System > Date/Time on a web card: the card's time, zone and DST rules as stored;
 * the NTP interval limits; saving NTP, the zone and DST; a save the engine refuses; setting the
 * card clock from the PC. The tests share one console and run in name order, so the stored values
 * are seen before they change.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class DateTimePrefsPresenterTest {
    private static EngineServer engine;
    private static DateTimePrefsPresenter.Display display;

    @BeforeAll
    static void showDateAndTime() throws Exception {
        System.setProperty("enable.webcard.features", "true");
        engine = Console.start("-u", "localadmin", "-c", "admin123");
        Console.click(i18n.MI_PREFERENCES);
        Console.click(i18n.MI_SYSTEM);
        Console.choose(i18n.MI_DATESLASHTIME);
        // Taken on the event thread from the running application's presenter; every later test
        // reuses this display.
        display = onEdt(() -> AppController.get().getAppView().getDateTimePrefsPresenter().getDisplay());
        // Passes once the view shows, the glass panel is hidden and the local time label has text,
        // so the first test reads loaded values.
        waitFor(() -> display.getDateTimePrefsView().isShowing() && !display.getGlassPanel().isVisible()
                && !display.getTimeLocalLabel().getText().isEmpty());
    }

    @Test
    void theCardTimeZoneAndDstRulesShowAsStored() throws Exception {
        onEdt(() -> {
            assertEquals("June 15, 2024 12:30:00 PM GMT", display.getTimeUTCLabel().getText());
            // 12:30 UTC is 8:30 in US/Eastern with DST on 15 June.
            assertTrue(display.getTimeLocalLabel().getText().contains("8:30:00 AM"), display.getTimeLocalLabel().getText());
            assertTrue(display.getTimeLocalLabel().getText().endsWith("in Daylight Savings Time"));
            assertEquals(TimeZones.US_EASTERN.toString(), display.getTimeZoneSelectorComboBox().getSelectedItem().toString());
            assertTrue(display.getUseDSTCheckBox().isSelected());
            // 3.2.1/02:00:00 and 11.1.1/02:00:00
            assertEquals("Second Sunday March", rule(display.getDstStartOrderComboBox().getSelectedItem(), display.getDowDstStartComboBox().getSelectedItem(), display.getMonthDstStartComboBox().getSelectedItem()));
            assertEquals("First Sunday November", rule(display.getDstEndOrderComboBox().getSelectedItem(), display.getDowDstEndComboBox().getSelectedItem(), display.getMonthDstEndComboBox().getSelectedItem()));
            return null;
        });
    }

    @Test
    void theNtpIntervalIsKeptWithin2To1440AndNtpIsSaved() throws Exception {
        onEdt(() -> {
            // Clicked only when not selected, so NTP ends up chosen whatever state the console is
            // in.
            if (!display.getNtpButton().isSelected())
                display.getNtpButton().doClick();
            // 1 and 1441 lie just outside 2..1440, and the empty text has no number; each must
            // leave errors.
            for (String wrong : new String[] {"1", "1441", ""}) {
                display.getIntervalTextFieldNumeric().setText(wrong);
                assertTrue(display.getValidationResultModel().getResult().hasErrors(), wrong);
            }
            // Both bounds pass; 30 is left in the field and is the period expected below.
            for (String right : new String[] {"2", "1440", "30"}) {
                display.getIntervalTextFieldNumeric().setText(right);
                assertFalse(display.getValidationResultModel().getResult().hasErrors(), right);
            }
            display.getNtpSourcePrimaryTextField().setText("10.0.0.5");
            display.getButtonPanel().getSaveButton().doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select enabled, period, primaryaddress, secondaryaddress from sntpsettings where id = 1")
                .equals(List.of("1", "30", "10.0.0.5", "192.168.1.6")));
    }

    @Test
    void theWaitEndsWhenTheEngineRefusesASave() throws Exception {
        waitFor(() -> !display.getGlassPanel().isVisible());
        engineDdl("alter table sntpsettings add constraint refused check (primaryaddress <> '10.0.0.9')");
        onEdt(() -> {
            display.getNtpSourcePrimaryTextField().setText("10.0.0.9");
            display.getButtonPanel().getSaveButton().doClick();
            return null;
        });
        // Passes only when the refused save has both ended the wait and put errors into the
        // validation result.
        waitFor(() -> !display.getGlassPanel().isVisible() && display.getValidationResultModel().getResult().hasErrors());
        // Dropped again so the next test's saves are not refused.
        engineDdl("alter table sntpsettings drop constraint refused");
    }

    @Test
    void theZoneAndDstAreSavedAndTheCardClockIsSetFromThePc() throws Exception {
        waitFor(() -> !display.getGlassPanel().isVisible());
        onEdt(() -> {
            display.getTimeZoneSelectorComboBox().setSelectedItem(TimeZones.US_CENTRAL);
            // The first test found DST selected, so this click clears it and enabledst is expected
            // as 0. US/Central is 6 hours west of UTC, so the offset is 6 × 3600 = 21600 seconds.
            display.getUseDSTCheckBox().doClick();
            if (!display.getNtpButton().isSelected())
                display.getNtpButton().doClick();
            display.getButtonPanel().getSaveButton().doClick();
            return null;
        });
        // Seconds west of UTC.
        eventually(() -> Console.sql(engine, "select timezoneoffset, enabledst from timesettings where id = 1").equals(List.of("21600", "0")));

        waitFor(() -> !display.getGlassPanel().isVisible());
        // Read in GMT, the zone of the UTC label, before the card clock is set from the PC;
        // rtcsettings.year and that label must then carry this year.
        int year = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR);
        onEdt(() -> {
            // Choosing the RTC source is expected to store NTP as disabled, as checked below.
            display.getRtcButton().doClick();
            display.getButtonPanel().getSaveButton().doClick();
            return null;
        });
        eventually(() -> Console.sql(engine, "select year from rtcsettings where id = 1").equals(List.of(String.valueOf(year))));
        eventually(() -> Console.sql(engine, "select enabled from sntpsettings where id = 1").equals(List.of("0")));
        waitFor(() -> display.getTimeUTCLabel().getText().contains(String.valueOf(year)));
    }

    /** Changes the stand-in's tables, which its protocol doesn't do. */
    private static void engineDdl(String ddl) throws Exception {
        Field database = EngineServer.class.getDeclaredField("database");
        database.setAccessible(true);
        Object db = database.get(engine);
        Field connection = db.getClass().getDeclaredField("connection");
        connection.setAccessible(true);
        try (Statement statement = ((Connection) connection.get(db)).createStatement()) {
            statement.execute(ddl);
        }
    }

    private static String rule(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts)
            text.append(text.length() > 0 ? " " : "").append(part);
        return text.toString();
    }
}
