/*
 * Maps named device control commands to integer keys exchanged with an engine. Each constant
 * stores its low value combined with a fixed prefix in the top byte. A static lookup table, built
 * once all constants exist, indexes them by that combined key. getKey returns the full key to
 * send, and fromPartialEngineKey turns an engine value without the prefix back into a constant by
 * reapplying the prefix before the lookup.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

/**
 * Constants for control keys sent to an engine.
 * Never change the integer values once set.
 */
public enum ControlKey
{
    /**
     * Each argument is only the low part of the key. The constructor ORs in the prefix, so
     * ABORT_UPS_TEST ends up with getKey() == 0x32000010.
     */
    ABORT_UPS_TEST                              (0x10),
    BATTERY_TEST                                (0x1b ),
    BEGIN_RAMPSHED_CONFIG                       (0x44 ),
    CANCEL_SHUTDOWN                             (0x4c ),
    CYCLE_ALL_LOADS                             (0x55 ),
    CYCLE_BANK_2_LOAD                           (0x5c ),
    CYCLE_LOAD                                  (0x52 ),
    CYCLE__LOAD                                 (0x58 ),
    DECREASE_SHUTDOWN_GRACE_DELAY               (0x31 ),
    END_RAMPSHED_CONFIG                         (0x45 ),
    FLIP_DISPLAY                                (0x75 ),
    GET_OUTLET_STATE_1                          (0x7D ),
    GET_OUTLET_STATE_2                          (0x7F ),
    GET_OUTLET_STATE_3                          (0x80 ),
    GET_OUTLET_STATE_4                          (0x81 ),
    GET_OUTLET_STATE_5                          (0x82 ),
    GET_OUTLET_STATE_6                          (0x83 ),
    GET_OUTLET_STATE_7                          (0x84 ),
    GET_OUTLET_STATE_8                          (0x85 ),
    INCREASE_SHUTDOWN_GRACE_DELAY               (0x30 ),
    INITIALIZE_SEED_OUTLET_DELAY_QUERY          (0x39 ),
    INITIATE_SELF_TEST                          (0x4d ),
    INVERTER_ENABLE_OR_INHIBIT                  (0x05 ),
    MULTI_MESSAGE_BYTE_BLOB                     (0xb6 ),
    OPERATING_SYSTEM_RESTART                    (0x4a ),
    OPERATING_SYSTEM_SHUTDOWN                   (0x4b ),
    OS_SHUTDOWN_W_OR__UPS_TURN_OFF_AND_DELAYED_STARTUP (0x88 ),
    READ_HARDWARE_RAMP_SHED_SETTINGS            (0x38 ),
    REBOOT_DEVICE                               (0x02),
    RESET_AIR_FILTER_RUN_HOURS                  (0x90 ),
    RESET_AVR_TRANSITION_COUNT                  (0xc6 ),
    RESET_BATTERY_TRANSITION_COUNT              (0xc7 ),
    RESET_MAX_OUTPUT_CURRENT_1                  (0x76 ),
    RESET_MAX_OUTPUT_CURRENT_2                  (0x77 ),
    RESET_MAX_OUTPUT_CURRENT_3                  (0x78 ),
    RESET_MIN_OR_MAX_INPUT_VOLTAGE              (0x2b ),
    RESET_MIN_OUTPUT_CURRENT_1                  (0x79 ),
    RESET_MIN_OUTPUT_CURRENT_2                  (0x7a ),
    RESET_MIN_OUTPUT_CURRENT_3                  (0x7b ),
    RESET_STATS                                 (0xc8 ),
    RUNTIME_CALIBRATION                         (0x2f ),
    SAVE_RAMP_CONFIG                            (0x40 ),
    SAVE_SHED_CONFIG                            (0x41 ),
    SET_14DAY_SELF_TEST                         (0xb3 ),
    SET_AC_FAIL_AND_RESTORE_AUTOREBOOT          (0xb2 ),
    SET_AC_PRESENT_START_MODE                   (0xaa ),
    SET_AIR_FILTER_INTERVAL                     (0x9a ),
    SET_AIR_FILTER_INTERVAL_ENABLE              (0xa5 ),
    SET_AUDIBLE_ALARM                           (0x27 ),
    SET_AUTORESTART_ON_LOW_VOLTAGE_CUTOFF       (0x0a ),
    SET_AUTORESTART_ON_OVERLOAD                 (0x0c ),
    SET_AUTORESTART_ON_OVERTEMP                 (0xb5 ),
    SET_AUTORESTART_ON_SHUTDOWN                 (0x06 ),
    SET_AUTORESTART_ON_WAKEUP                   (0xb4 ),
    SET_AUTOSHED_ON_TRANSITION                  (0x74 ),
    SET_AUTO_START                              (0xbc ),
    SET_BATTERY_SAVE_SETTING                    (0xb7 ),
    SET_BATTERY_TEST                            (0xba ),
    SET_BEEP_ON_KEY                             (0xa0 ),
    SET_BUZZER_STATUS                           (0x13 ),
    SET_BYPASS_OUTPUT_STATUS                    (0xaf ),
    SET_BYPASS_RANGE                            (0xb0 ),
    SET_COLD_START                              (0xb9 ),
    SET_CONTACT_ALARM_LEVEL                     (0x59 ),
    SET_DEVICE_LOCATION                         (0xcf ),
    SET_DEVICE_NAME                             (0xce ),
    SET_ECONOMIC_MODE                           (0x8b ),
    SET_EPO_CONFIGURATION                       (0x26 ),
    SET_EXTERNAL_BATTERY_CONNECTED              (0xac ),
    SET_FAN_SPEED                               (0xbd ),
    SET_FREQUENCY_CONVERT_MODE                  (0xb8 ),
    SET_HIGH_RETURN_AIR_TEMP                    (0x9d ),
    SET_HIGH_SUPPLY_TEMP                        (0x9b ),
    SET_HIGH_TRANSFER_VOLTAGE                   (0x18 ),
    SET_IP_ADDRESS                              (0x7c ),
    SET_LAST_BATTERY_REPLACEMENT_DATE           (0x19 ),
    SET_LINE_SENSITIVITY                        (0xc5 ),
    SET_LOAD_BANK                               (0x46 ),
    SET_LOAD_RAMP_DELAY                         (0x33 ),
    SET_LOAD_RAMP_ENABLE                        (0x3c ),

    SET_LOAD_SHED_DELAY                         (0x32 ),
    SET_LOAD_SHED_ENABLE                        (0x3d ),
    SET_LOW_TRANSFER_VOLTAGE                    (0x17 ),
    SET_NEXT_BATTERY_REPLACEMENT_DATE           (0x1a ),
    SET_NOMINAL_OUTPUT_FREQUENCY                (0xae ),
    SET_NOMINAL_OUTPUT_VOLTAGE                  (0x8C ),
    SET_OUTPUT_RELAY_DEFAULT                    (0xa7 ),
    SET_OUTPUT_RELAY_SOURCE                     (0xa4 ),
    SET_OVERLOAD_ALARM_THRESHOLD                (0xb1 ),
    SET_POWER_ON_DELAY                          (0x2a ),
    SET_RAMP_SHED_MASKS                         (0xcb ),
    SET_REMOTE_CONTROL                          (0xa8 ),
    SET_SET_POINT                               (0xbb ),
    SET_SHUTDOWN_AFTER_SETTING                  (0xc9 ),
    SET_STANDBY_INPUT_CONTACT                   (0xa6 ),
    SET_STANDBY_WATER_LEAK                      (0xbf ),
    SET_UNITS                                   (0xc2 ),
    SET_UNIT_ID                                 (0x04 ),
    SET_WATCHDOG_ALARM                          (0xc4 ),
    SET_WATCHDOG_RETRY                          (0xab ),
    SET_WATCHDOG_STATUS                         (0xc3 ),
    SET_WATCHDOG_TIMER                          (0xad ),
    SET_WATER_LEAK                              (0xa9 ),
    SET_WATER_LEAK_CONTACT_TYPE                 (0xca ),
    SHUTDOWN                                    (0x47 ),
    SHUT_DOWN_DEVICE                            (0x01 ),
    START_RAMP_SEQUENCE                         (0x6f),
    START_SHED_SEQUENCE                         (0x70),
    STOP_RAMP                                   (0x86 ),
    STOP_SHED                                   (0x87 ),
    TEST_ALARM                                  (0x2e ),
    TEST_FOR_10_SECONDS                         (0x1c ),
    TURN_ALL_LOADS_OFF                          (0x54 ),
    TURN_ALL_LOADS_ON                           (0x53),
    TURN_BANK_2_LOAD_OFF                        (0x5a ),
    TURN_BANK_2_LOAD_ON                         (0x5b),
    TURN_LOADS_OFF                              (0x71),
    TURN_LOADS_ON                               (0x72),
    TURN_LOAD_OFF                               (0x51 ),
    TURN_LOAD_ON                                (0x50),
    TURN_ON_DEVICE                              (0xCD ),
    TURN__LOAD_OFF                              (0x56 ),
    TURN__LOAD_ON                               (0x57 ),
    WRITE_RAMPSHED_CONFIG                       (0x3f )
    ;


    /**
     * Static fields and blocks initialize in textual order after the enum constants. This logger
     * is therefore ready before the static block below uses it.
     */
    private static final FormattingLogger log = Debug.getLog(ControlKey.class);


    /**
     * This holds the full prefixed value, never the bare constructor argument, and is fixed once
     * the constant is built.
     */
    private final int key;

    /**
     * The map is keyed by the full prefixed key. It cannot be filled from the constructor, because
     * enum constants are created before this field is assigned, so it would still be null there.
     * The static block fills it instead, and the shown code only reads it afterwards.
     */
    private static final Map<Integer, ControlKey> map = GenericTypeFactory.newHM(512);
    static
    {
        for ( ControlKey key : ControlKey.values() )
        {
            // If two constants share a low value, the warning names both. The put then still runs,
            // so the later constant in declaration order replaces the earlier one and
            // fromPartialEngineKey returns the later constant.
            if ( map.containsKey(key.key) )
            {
                log.warn(null, "Trying to replace ControlKey.%s with %s", map.get(key.key), key );
            }
            map.put(key.key, key);
        }
    }

    /* "Device control" prefix placed in the top byte of every key. */
    private static final int KEY_DEVICE_CONTROL = (0x32 << 24);


    /* **************************************************************************************************************** */

    ControlKey(int key)
    {
        // For example, CANCEL_SHUTDOWN passes 0x4c and stores 0x32000000 | 0x4c = 0x3200004C.
        // KEY_DEVICE_CONTROL is declared further down, yet it can be read here because it is a
        // compile-time constant and is inlined. Turning it into a computed value would make it
        // read as 0 during construction.
        this.key = KEY_DEVICE_CONTROL | key;
    }

    /* **************************************************************************************************************** */

    public int getKey()
    {
        // This is the prefixed value, suitable for sending as is.
        return key;
    }


    /**
     * Get a ControlKey from an engine generated key that excludes the "device control" key
     * prefix, which is 0x32.
     *
     * @param engineValue The key from the engine.
     * @return the ControlKey, or null if not found.
     */
    public static ControlKey fromPartialEngineKey(int engineValue)
    {
        // The method restores the prefix before the lookup. An engine value of 0x4c becomes
        // 0x3200004C and yields CANCEL_SHUTDOWN. A value that already carries the prefix maps the
        // same way, because ORing the prefix again changes nothing. A value with other top-byte
        // bits, such as 0x01000010, becomes 0x33000010 and yields null, as does a low value no
        // constant uses, such as 0x03.
        return map.get((KEY_DEVICE_CONTROL | engineValue));
    }
}
