/*
 * Checks the resource bundle against the i18n enum and the image list. The bundle's keys must
 * equal the enum names. Each key in FORMAT_ARGS must show every argument its callers pass. The
 * ramp and shed labels must accept a load number and a delay. Two MessageFormat keys must keep
 * their placeholder. Each ImageName must resolve to a URL and load as an image wider than one
 * pixel. The argument counts are filled once into the static FORMAT_ARGS in the BeforeAll method,
 * before any test reads them.
 */
package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.util.debug.Debug;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.renvirel.paconsole2.resources.i18n.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PaConsoleResourcesTest {

    /** Keys used as String.format formats, with the number of arguments their callers pass. */
    private static final Map<i18n, Integer> FORMAT_ARGS = new LinkedHashMap<>();

    /**
     * Runs once for the class. Debug.appBoot is called only when Debug is not loaded yet, so a JVM
     * where other test classes already booted it is left as it is.
     */
    @BeforeAll
    static void boot() {
        // i18n needs the logging that Debug.appBoot sets up.
        if (!Debug.isLoaded()) {
            Debug.appBoot();
        }
        // Zero-argument keys are formatted with an empty array. A % conversion left in their text
        // would throw MissingFormatArgumentException, so these texts must hold no unescaped
        // placeholder.
        for (i18n key : new i18n[] {CONTROL_EXECUTE_ACTIONS_MUST_HAVE_CTLS, EMAIL_TEST_FAIL, FAILED_TO_REFRESH,
                LOAD_CTL_ACTION_MUST_HAVE_A_LOAD, PASSWORD_HINT, PWD_GRAMMAR_HINT, SESSION_WILL_EXPIRE,
                SET_OID_ACTIONS_MUST_HAVE_DATA_TYPE, SET_OID_ACTIONS_MUST_HAVE_OID, SET_OID_ACTIONS_MUST_HAVE_VALUE,
                TRAP_ACTIONS_MUST_HAVE_TARGETS, USER_NAME_GRAMMAR_HINT})
            FORMAT_ARGS.put(key, 0);
        for (i18n key : new i18n[] {AC_RENDER_FILE_NOT_FOUND_ERROR, ALARMS_HELP_RO, APP_TZ_INSTRUCTIONS,
                CANNOT_SAVE_CHANGES_BECAUSE, CLICK_TO_SET_TZ, CONNECTED_TO_POWERALERT_PLAIN,
                CONNECTED_TO_POWERALERT_SSL, CONTROL_MSG_SENT, COPIED_N_BYTES_TO_CLIPBOARD, CORRECT_NAME_OR_PWD_ERROR,
                CORRECT_INVALID_PASSWORD, CORRECT_NON_MATCHING_PASSWORDS, DEVICE_DELETE_HINT,
                DISCOVERY_ALREADY_STARTED, DISCOVERY_INITIATED, DISCOVERY_INSTRUCTIONS_DELUXE,
                DISCOVERY_INSTRUCTIONS_WEBCARD, DST_NOT_SUPPORTED, DUPLICATEEMAILADDRESS, DUPLICATEEMAILNAME,
                ENTER_AN_ACTION_NAME, ESTABLISHING_CONNECTION, FAILED_TO_SAVE_TO_ENGINE, HOSTNAME_VALIDATION_HINT,
                INTERVAL_MUST_BE_15, INTERVAL_ON_1_TIME_ACTION, IP4_VALIDATION_HINT, IP6_VALIDATION_HINT, LOAD_AMPS,
                LOAD_POWER, LOGGED_OUT_OF, LOGIN_FAILED, LOOKING_FOR_ENGINE, MAXVARIABLEVALUEEXCEEDED,
                MINVARIABLEVALUEEXCEEDED, MSC_AND_N_OTHERS, MSC_NAMED_CONTROL, MSC_NAMED_SCRIPT, MSC_TO_SOMEONE,
                NUMBER_FORMAT_ERROR, PARAMETER_HINT, PRESS_CANCEL_TO_RELOAD, RESULTCOUNT, SELECT_DEVICE_FROM,
                SESSION_EXPIRED, TIME_ZONE_HINT, TZ_SAVED, VALIDATEIPERROR})
            FORMAT_ARGS.put(key, 1);
        for (i18n key : new i18n[] {ACTION_NAMED_YADA_EXISTS, ALARMS_HELP_RW, APP_WINDOW_SIZE, EMAILDOMAINMISSING,
                FILLINENAMEANDADDRESS, LOGGED_IN_PLAIN, LOGGED_IN_SSL, LOGGING_IN_TO_AS, LOGIN_INSTRUCTIONS,
                LOG_MAX_TOO_LARGE, LOG_MAX_TOO_SMALL, LOG_VIEWER_BUTTONS_HELP, MSC_AFTER_MMSS, MSC_INTERVAL_MMSS,
                MISC_PREFS_INSTRUCTIONS_PC, MSC_LOAD_NAME_AND_ACTION, MSC_LOAD_NUMBER_AND_ACTION, ONE_EVENT,
                PACONSOLE2_VERSION, PARAMETER_COUNT_ZERO_HINT, PASSWORD_CHG_INSTRUCTIONS, POPOUTWELCOME,
                PRESS_RETURN_OR_ABANDON, RADIUS_INSTRUCTIONS, REQUIREDVERSION, UPDATE_AVAILABLE, USER_WILL_BE_DELETED})
            FORMAT_ARGS.put(key, 2);
        for (i18n key : new i18n[] {MISC_PREFS_INSTRUCTIONS_CARD, ONE_EVENT_OR_ANOTHER, ONE_EVENT_OR_N_OTHERS,
                SCHEDULE_INSTRUCTIONS})
            FORMAT_ARGS.put(key, 3);
        FORMAT_ARGS.put(LOCAL_USER_INSTRUCTIONS, 4);
        FORMAT_ARGS.put(PC_COPYRIGHT_MSG, 9);
        FORMAT_ARGS.put(CARD_COPYRIGHT_MSG, 10);
    }

    @Test
    void theBundleHoldsExactlyTheI18nKeys() {
        // Compares sets, so order is ignored, and a bundle key without an enum constant fails just
        // as an enum name without a bundle entry does.
        Set<String> names = Arrays.stream(i18n.values()).map(Enum::name).collect(Collectors.toSet());
        assertEquals(names, PaConsoleResources.get().keySet());
    }

    @Test
    void everyFormatKeyTakesAllOfItsCallersArguments() {
        for (Map.Entry<i18n, Integer> entry : FORMAT_ARGS.entrySet()) {
            // Each argument is a distinct marker such as <arg0> and <arg1>, so the message can
            // name the one the text dropped. A two-argument key whose text has only one %s formats
            // to text with <arg0> but not <arg1>.
            Object[] args = new Object[entry.getValue()];
            for (int i = 0; i < args.length; i++) {
                args[i] = "<arg" + i + ">";
            }
            // String.format ignores surplus arguments without complaint, which is why every marker
            // is checked below. Too few arguments throw instead.
            String text = String.format(entry.getKey().getUserString(), args);
            for (Object arg : args) {
                assertTrue(text.contains((String)arg), entry.getKey() + " leaves out " + arg);
            }
        }
        // Labels of RampAction and ShedAction, which RampShedEditValue also formats with a load
        // number and a delay; they may leave the arguments out but must take no more.
        for (i18n key : new i18n[] {REMAIN_OFF, TURN_ON_AFTER_DELAY, REMAINON, TURN_OFF_AFTER_RDELAY, UNKNOWN}) {
            // Passing 1 and "00:30" throws only if the label asks for a third argument or uses a
            // conversion the value can't take, such as %d for the text.
            String.format(key.getUserString(), 1, "00:30");
        }
        // These two texts use MessageFormat {0} placeholders, not String.format conversions, so
        // they are checked apart from FORMAT_ARGS.
        assertTrue(MessageFormat.format(PALCONSOLE.getUserString(), "12.06.0062").contains("12.06.0062"));
        assertTrue(MessageFormat.format(SYSTEMSHUTTINGDOWN.getUserString(), 30).contains("30"));
    }

    @Test
    void everyImageLoads() {
        for (ImageName name : ImageName.values()) {
            // Fails when no URL can be found for the name, before any attempt is made to load the
            // image.
            assertNotNull(getImageURL(name), name.toString());
            // An unreadable file gives a 1x1 stand-in.
            assertTrue(getImage(name, 0, 0).getWidth(null) > 1, name.toString());
        }
    }
}
