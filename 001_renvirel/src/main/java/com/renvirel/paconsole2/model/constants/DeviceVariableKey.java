/*
 * Maps numeric device-variable ids from the engine to named constants and back. Each constant
 * stores its id with a fixed device-variable prefix OR-ed into the top byte. A static index from
 * that combined key to the constant serves the two lookup methods: one takes full keys and the
 * other takes bare ids. While it builds that index, the enum also tries to load one class per
 * constant, named after the constant, from the package of the Example class. Any such class is
 * therefore initialized along with this enum.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.model.constants.devicevariables.Example;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Map;

/**
 * Constant names double as the simple names of the per-key classes looked up in the static block,
 * so renaming a constant changes which class is loaded. The number in parentheses is the low part
 * of the engine key.
 */
public enum DeviceVariableKey {

    /**
     * The leading underscore is needed because a Java identifier cannot start with a digit. The
     * class lookup still uses the name with the underscore, as _14day_test.
     */
    _14day_test(0x2b),
    ac_fail_and_restore_autoreboot(0x14),
    ac_present_start_mode(0x1e2),
    ac_sources(0x8a),
    alarm_status(0x1af),
    always_power_on(0x1e0),
    ar_beeper_status(0x19),
    ar_overload_status(0x7),
    ar_overtemp_status(0x8),
    ar_selftest_status(0x15),
    ar_shutdown_status(0x4),
    ar_voltage_status(0x6),
    ar_wakeup_status(0x5),
    ar_wdalarm_status(0x30),
    asset_tag(0x48),
    atomizer_days(0x1c7),
    audible_alarm_item_status(0x17),
    audible_alarm_status(0x2c),
    auto_fan(0x276),
    auto_ramp(0xb4),
    auto_ramp_on_transition(0xb5),
    auto_scroll(0x279),
    ar_wakeup(0x24),
    ar_voltage(0x25),
    ar_overload(0x26),
    ar_overtemp(0x27),
    ar_shutdown(0x23),
    auto_restart_status(0x3),
    auto_shed(0xb6),
    auto_shed_transition(0x10f),
    auto_start(0x1f5),
    avr_transition_count(0x205),
    batt_age(0x71),
    batt_age_threshold(0x1a6),
    battery_boost_state(0x7c),
    battery_buck_state(0x7d),
    battery_capacity(0x80),
    batt_charge(0x78),
    batt_remaining(0x6b),
    battery_charge_state(0x7e),
    batt_condition(0x77),
    battery_current(0x6d),
    battery_depleted(0x22e),
    battery_discharge_state(0x7f),
    batt_fully_charged(0x81),
    battery_low(0x22f),
    batt_minutes(0x6a),
    battery_minutes_remaining_value(0x83),
    battery_save_setting(0x1ee),
    battery_test(0x1f3),
    battery_transition_count(0x204),
    buzzer_status(0x2a),
    bypass_current(0xd6),
    bypass_current_1(0xd7),
    bypass_current_2(0xd8),
    bypass_current_3(0xd9),
    bypass_frequency(0xbc),
    bypass_line_count(0xcb),
    bypass_power(0xbe),
    bypass_power_1(0xd0),
    bypass_power_2(0xcc),
    bypass_power_3(0xcd),
    bypass_range(0x1ec),
    bypass_voltage(0xbd),
    bypass_voltage_1(0xd1),
    bypass_voltage_12(0xdb),
    bypass_voltage_2(0xce),
    bypass_voltage_3(0xcf),
    cd_fan_days(0x1c4),
    cd_fan_speed(0x1bc),
    cd_in_temp(0x1b6),
    cd_out_temp(0x1b5),
    circuit_breaker_1_status(0x1fe),
    circuit_breaker_2_status(0x1ff),
    circuit_breaker_3_status(0x200),
    circuit_breaker_4_status(0x24b),
    circuit_breaker_5_status(0x24c),
    circuit_breaker_6_status(0x24d),
    circuit_current_array(0x226),
    circuit_current_limit_array(0x227),
    circuit_current_max_array(0x229),
    circuit_current_min_array(0x228),
    circuit_power_array(0x225),
    cold_start(0x1f2),
    communications_verified(0x28),
    contact_1(0xe1),
    contact_1_alarm_level(0xe5),
    contact_1_description(0xed),
    contact_2(0xe2),
    contact_2_alarm_level(0xe6),
    contact_2_description(0xee),
    contact_3(0xe3),
    contact_3_alarm_level(0xe7),
    contact_3_description(0xef),
    contact_4(0xe4),
    contact_4_alarm_level(0xe8),
    contact_4_description(0xf0),
    cool_out(0x1b1),
    cool_status(0x272),
    cp_current(0x1be),
    cp_days(0x1c5),
    cp_hz(0x1bd),
    current(0x1d3),
    current_1_threshold_level(0x1a2),
    current_2_threshold_level(0x1a3),
    current_3_threshold_level(0x1a4),
    current_rating(0x10b),
    d_press(0x1ba),
    dehumid_status(0x273),
    days_unit_has_been_in_service(0x202),
    display_orientation(0x191),
    display_units(0x27b),
    economic_mode_status(0x1aa),
    economic_mode_supported(0x1a9),
    eeprom_0002(0x1ea),
    eeprom_001c(0x1ef),
    eeprom_0087(0x1f0),
    eev(0x1bf),
    epo_configuration(0x2d),
    epo_supported(0x2e),
    evap_fan_days(0x1c3),
    /**
     * Shares id 0x1f6 with fan_speed_pref below, so both report the key 0x340001f6 from getKey.
     */
    evap_fan_pref(0x1f6),
    evap_fan_speed(0x1bb),
    evap_temp(0x1b8),
    ext_batt_pack_connected(0x1e5),
    fan_current(0x1d4),
    /**
     * Declared after evap_fan_pref with the same id, so the static block logs a replacement
     * warning and the index keeps this constant. fromEngineKey(0x340001f6) returns fan_speed_pref,
     * never evap_fan_pref.
     */
    fan_speed_pref(0x1f6),
    fan_status(0x1ab),
    fault_state(0x22),
    features_availability(0x1df),
    filter_alarm(0x1d7),
    filter_hrs(0x1c2),
    filter_intvl(0x1cc),
    firmware(0x3c),
    firmware_checksum(0xd),
    firmware_generation(0xe),
    firmware_version1(0xb),
    firmware_version2(0xc),
    frequency_convert_mode(0x1f1),
    h2o_contact(0x20a),
    h2o_pump_days(0x1c6),
    h_return_temp(0x1d0),
    h_supply_temp(0x1cd),
    hardware(0x20b),
    high_tx_voltage_lower_bound(0xa8),
    high_tx_voltage_upper_bound(0xa9),
    humidity(0x7b),
    humidity_low_limit(0xeb),
    humidity_percentage(0xe0),
    humidity_upper_limit(0xec),
    in_contact_type(0x1da),
    input_bad_alarm(0x98),
    input_current(0x88),
    input_current_1(0xa1),
    input_current_2(0x99),
    input_current_3(0x9a),
    input_current_limit_per_phase(0x221),
    input_frequency_3(0x9c),
    input_frequency_rating(0x95),
    input_line_bads(0x1a7),
    input_line_count(0x85),
    input_power(0x89),
    input_power_1(0xa3),
    input_power_2(0x9d),
    input_power_3(0x9e),
    input_voltage_12(0xaa),
    input_voltage_3(0xa0),
    input_voltage_l1l2(0x24f),
    input_voltage_l2l3(0x250),
    input_voltage_l3l1(0x251),
    input_voltage_l1n(0x252),
    input_voltage_l2n(0x253),
    input_voltage_l3n(0x254),
    input_voltage_nominal(0x26b),
    intensity(0x27c),
    international(0x42),
    key_beep(0x1d2),
    l_result(0xf),
    last_battery_replacement_date(0x79),
    last_reason_for_ac_failure(0x1e6),
    last_reason_for_shutdown(0x1e7),
    line_sensitivity(0x206),
    line_state(0x94),
    load_available_measurements(0x110),
    load_bank_groups(0xdc),
    load_bank_selection(0x5f),
    bank_controllable(0xb8),
    bank_total(0xb7),
    load_configuration_bits(0x65),
    load_controllable_bits(0x20d),
    load_controllable_bits_1(0x21a),
    load_controllable_bits_2(0x21b),
    load_current_array_1(0x22a),
    load_current_array_2(0x22b),
    load_power_array_1(0x22c),
    load_power_array_2(0x22d),
    load_state(0xbb),
    load_status(0xb9),
    load_status_bank_1(0xc1),
    load_status_bank_2(0xc2),
    load_status_bank_3(0xf6),
    load_status_bank_4(0xf7),
    load_status_bank_5(0xfc),
    load_status_bank_6(0xfd),
    load_status_bank_7(0xfe),
    load_status_bank_8(0xff),
    load_status_value_1(0x208),
    load_status_value_2(0x209),
    loads_per_bank(0xdd),
    location(0x231),
    low_tx_voltage_lower_bound(0xa6),
    low_tx_voltage_upper_bound(0xa7),
    main_load_controllable(0x1a5),
    maximum_input_voltage_1(0x192),
    maximum_input_voltage_2(0x193),
    maximum_input_voltage_3(0x194),
    maximum_output_current_1(0x199),
    maximum_output_current_2(0x19a),
    maximum_output_current_3(0x19b),
    minimum_input_voltage_1(0x195),
    minimum_input_voltage_2(0x196),
    minimum_input_voltage_3(0x197),
    minimum_output_current_1(0x19c),
    minimum_output_current_2(0x19d),
    minimum_output_current_3(0x19e),
    mode(0x1b0),
    /**
     * A constant named name is legal in an enum and does not hide the inherited name() method. The
     * static block still calls name() on it and gets "name" for the class lookup.
     */
    name(0x230),
    next_battery_replacement_date(0x7a),
    batt_nom_voltage(0x70),
    nominal_output_frequency(0x1e9),
    nominal_output_voltage(0x1e8),
    number_of_circuits(0x1a),
    number_of_phases(0x20c),
    off_mode(0x1eb),
    off_on_inc(0x1d8),
    off_on_leak(0x1f8),
    out_contact(0x1d9),
    out_contact_src(0x1d6),
    output_bad_alarm(0xbf),
    output_current(0xb1),
    output_current_1(0xd2),
    output_current_2(0xc3),
    output_current_3(0xc4),
    output_current_target(0x10e),
    output_delay_query_result(0x60),
    output_frequency_1(0x19f),
    output_frequency_2(0x1a0),
    output_frequency_3(0x1a1),
    output_line_count(0xaf),
    output_load(0xb3),
    output_load_(0xde),
    output_load_1(0xd3),
    output_load_2(0xc5),
    output_load_3(0xc6),
    output_load_factor(0x1),
    output_load_status(0x1dd),
    output_off_alarm(0xc0),
    output_power(0xb2),
    output_power_1(0xd4),
    output_power_2(0xc7),
    output_power_3(0xc8),
    output_power_supported(0x1dc),
    output_power_total(0x198),
    output_relay_default(0x29f),
    output_relay_source(0x29e),
    output_source(0xad),
    output_source_value(0x108),
    output_voltage_1(0xd5),
    output_voltage_12(0xda),
    output_voltage_2(0xc9),
    output_voltage_3(0xca),
    output_voltage_lower_bound(0x1ad),
    output_voltage_upper_bound(0x1ac),
    overload_alarm_threshold(0x1ed),
    power_on_delay(0x35),
    protocol_id(0x44),
    ramp_delays(0x210),
    ramp_delays_1(0x216),
    ramp_delays_2(0x217),
    ramp_enable_bits(0x20e),
    ramp_enable_bits_1(0x212),
    ramp_enable_bits_2(0x213),
    ramp_shed_sync(0x1a8),
    receptacle_circuit_map(0x21c),
    receptacle_phase_map_1(0x21e),
    receptacle_phase_map_2(0x21f),
    receptacle_phase_map_3(0x220),
    relative_battery_voltage(0x2),
    restart_on_shutdown(0x31),
    return_temp(0x1b4),
    sc_press(0x1b9),
    sc_temp(0x1b7),
    scaled_input_voltage(0x92),
    scheme(0x27a),
    seconds_on_battery(0x69),
    self_test_in_progress(0x9),
    self_test_status1(0xa),
    serial_no(0x3d),
    set_point(0x1f4),
    shed_delays(0x211),
    shed_delays_1(0x218),
    shed_delays_2(0x219),
    shed_enable_bits(0x20f),
    shed_enable_bits_1(0x214),
    shed_enable_bits_2(0x215),
    shutdown_after_setting(0x207),
    shutdown_grace_delay(0x49),
    site_wiring(0x2f),
    sleep_status(0x275),
    supply_temp(0x1b3),
    tap_state(0x8e),
    temp(0x270),
    temp_differential_alarm(0x1cf),
    temp_set_point(0x271),
    temperature_alarm(0x13),
    temperature_c(0xf1),
    temperature_f(0xdf),
    temperature_low_limit(0xe9),
    temperature_upper_limit(0xea),
    total_load_current(0x235),
    true_on_off(0x1e1),
    turn_off_delay(0x32),
    undefined_features(0x1e4),
    units(0x1fc),
    va_rating(0x21),
    va_rating_new(0x11),
    va_rating_old(0x12),
    w_result(0x10),
    wakeup_delay(0x33),
    wakeup_delay_percentage(0x34),
    water_status(0x274),
    watchdog_alarm_supported(0x55),
    watchdog_retry(0x1e3),
    watchdog_supported(0x50),
    watt_hours(0x203),
    batt_status(0x68),
    batt_temp_c(0x6e),
    batt_temp_f(0x6f),
    batt_volt(0x6c),
    batt_volt_condition(0x74),
    dev_id(0x3e),
    dev_mode(0x8c),
    dev_primary(0xab),
    dev_secondary(0xac),
    dev_type(0x36),
    fault_alarm(0x29),
    high_xfer_volt(0x97),
    input_freq(0x86),
    input_freq1(0xa2),
    input_freq2(0x9b),
    input_nom_freq(0x93),
    input_nom_volt(0x8d),
    input_volt(0x87),
    input_volt1(0xa4),
    input_volt2(0x9f),
    load_threshold_pct(0x1de),
    load_threshold_total(0x109),
    low_batt_warning(0x73),
    low_xfer_volt(0x96),
    max_input_volt(0x90),
    max_ouput_current(0x10c),
    min_input_volt(0x8f),
    min_output_current(0x10d),
    output_freq(0xae),
    output_volt(0xb0),
    test_date(0x46),
    test_status(0x4a),
    wd_alarm(0x54),
    wd_delay(0x52),
    wd_status(0x51),

    /**
     * Placeholder value; the {@link Example} class name serves as the
     * template for locating a class per key.
     */
    Example(-1);

    /**
     * Used only for the duplicate-id warning in the static block.
     */
    private static final FormattingLogger log = Debug.getLog(DeviceVariableKey.class);

    /**
     * Engine key: 0x34 in the most significant byte,
     * combined with the variable id.
     */
    private final int key;
    /**
     * A compile-time constant, so the enum constructor may read it even though the constants are
     * built before the other static fields. With id 0x2b, _14day_test gets the key 0x3400002b.
     */
    private static final int KEY_DEVICE_VARIABLE = 0x34000000;

    /**
     * Index from full engine key to constant. It is filled once in the static block below, which
     * must come after this declaration so the map exists when the loop runs.
     */
    private static final Map<Integer, DeviceVariableKey> map = GenericTypeFactory.newHM(512);

    static {
        // values() yields the constants in declaration order, and that order decides which
        // constant wins when two share a key.
        for (DeviceVariableKey key : DeviceVariableKey.values()) {
            // A repeated key is only logged, not rejected; the put below then overwrites the
            // earlier constant.
            if (map.containsKey(key.key)) {
                log.warn(null, "Trying to replace DeviceVariableKey.%s with %s", map.get(key.key), key);
            }
            map.put(key.key, key);

            // Runs for every constant, Example included, because the class lookup sits in the same
            // loop as the index build.
            try {
                Class<?> example = Example.class;
                // Swaps the simple name in Example's fully qualified name for the constant's name
                // and keeps the package. For batt_age this gives
                // com.renvirel.paconsole2.model.constants.devicevariables.batt_age.
                final String name = example.getName().replace(example.getSimpleName(), key.name());
                // Class.forName loads and initializes the named class, so its static initializers
                // run now. The returned Class is discarded; only that side effect matters.
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                /* Not every key has a matching class. */
            }
        }
    }



    /**
     * Runs once per constant during enum initialization, before the static block builds the index.
     */
    DeviceVariableKey (int key) {
        // Example passes -1, and -1 OR-ed with the prefix is still -1, so its key is -1 rather
        // than a prefixed value.
        this.key = KEY_DEVICE_VARIABLE | key;
    }

    /**
     * Returns the full prefixed key, for example 0x340001af for alarm_status, and fromEngineKey
     * accepts this value back.
     */
    public int getKey() {
        return key;
    }

    /**
     * Expects the full key, including the 0x34 top byte. A bare id such as 0x1af finds nothing,
     * and any key with no constant yields null.
     */
    public static DeviceVariableKey fromEngineKey(int engineValue)  {
        return map.get(engineValue);
    }

    /**
     * Adds the prefix before the lookup, so a bare id and a full key work alike. 0x1af and
     * 0x340001af both map to alarm_status, because OR-ing the prefix a second time changes
     * nothing.
     */
    public static DeviceVariableKey fromPartialEngineKey(int engineValue) {
        // An argument of -1 stays -1 after the OR and so returns Example; ids with no constant
        // return null.
        return map.get(KEY_DEVICE_VARIABLE | engineValue);
    }
}
