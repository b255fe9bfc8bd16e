/*
 * Maps numeric device-event ids from the engine to named constants. Each constant stores its id
 * with a fixed event prefix OR-ed into the top byte. A static index from that key to the constant
 * is built once after all constants exist, and it serves lookups by bare id.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

public enum EventKey {

    _overload(0x2),
    batt_age(0x1),
    batt_bad(0x14),
    batt_capacity(0x7),
    batt_low(0x5),
    cd_in_sensor(0x1c),
    cd_out_sensor(0x1d),
    circuit_breaker_1_open(0x3a),
    circuit_breaker_2_open(0x3b),
    circuit_breaker_3_open(0x3c),
    comm_lost(0x3),
    compressor(0x35),
    contact_1_in_alarm(0xd),
    contact_2_in_alarm(0xe),
    contact_3_in_alarm(0xf),
    contact_4_in_alarm(0x10),
    current_changed(0x15),
    current_level_1_above_threshold(0x16),
    current_level_2_above_threshold(0x17),
    current_level_3_above_threshold(0x18),
    dpress_sensor(0x20),
    evap_cool(0x2d),
    evap_frozen(0x2e),
    evap_sensor(0x1f),
    filter(0x21),
    filter_hrs(0x22),
    gen_fault(0x6),
    h2o_leak(0x37),
    h2o_pump(0x26),
    h_d_press(0x2f),
    h_fan_current(0x39),
    h_return_temp(0x2b),
    h_supply_temp(0x2c),
    hh_d_press(0x31),
    humidity_beyond_limits(0x12),
    in_contact(0x25),
    inv_comm(0x24),
    l_charge(0x27),
    l_fan_current(0x38),
    line_press(0x34),
    ll_sc_press(0x33),
    /**
     * Ids such as 0x100002 reach past the low 16 bits yet still fit below the prefix byte, so
     * load_1_off gets the key 0x33100002.
     */
    load_1_off(0x100002),
    load_2_off(0x100003),
    load_3_off(0x100004),
    load_4_off(0x100005),
    load_5_off(0x100006),
    load_6_off(0x100007),
    load_7_off(0x100008),
    load_8_off(0x100009),
    load_level_exceeded(0x13),
    loads_not_all_on(0x100001),
    on_batt(0x4),
    output_off(0xc),
    output_source_on_bypass(0x19),
    primary(0xa),
    return_sensor(0x1b),
    sc_sensor(0x1e),
    scpress_sensor(0x23),
    secondary(0xb),
    supply_sensor(0x1a),
    temp_high(0x9),
    temperature_beyond_limits(0x11),
    test_failed(0x8),
    ;

    private static final FormattingLogger log = Debug.getLog(EventKey.class);


    /**
     * Engine key: 0x33 in the most significant byte,
     * combined with the event id.
     */
    private final int key;
    /**
     * A compile-time constant, so the constructor may use it while the constants are still being
     * created.
     */
    private static final int KEY_DEVICE_EVENT = 0x33000000;


    /**
     * Filled by the static block below, which runs after every constant is constructed.
     */
    private static final Map<Integer, EventKey> map = GenericTypeFactory.newHM(512);
    static {
        for (EventKey key : EventKey.values()) {
            // Two constants with one id are only logged; the later one in declaration order
            // replaces the earlier one in the index.
            if (map.containsKey(key.key)) {
                log.warn(null, "Trying to replace EventKey.%s with %s", map.get(key.key), key);
            }
            map.put(key.key, key);
        }
    }

    EventKey(int key) {
        this.key = KEY_DEVICE_EVENT | key;
    }

    public int getKey() {
        return key;
    }

    /**
     * OR-ing the prefix makes a bare id and a full key equivalent. 0x4 and 0x33000004 both return
     * on_batt, and ids with no constant return null.
     */
    public static EventKey fromPartialEngineKey(int engineValue) {
        return map.get(KEY_DEVICE_EVENT | engineValue);
    }
}
