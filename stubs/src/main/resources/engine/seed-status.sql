-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- what the status pages show (overview, EnviroSense, air conditioner, details, alarms, device list).
-- Values are the engine's text forms (see seed.sql); ids 1000-1999 and devices 3 and 4 belong to this file.

-- Devices: DeviceType envirosense = 3, ac = 4; device 1000 is inactive (RowStatus notInService = 2).
INSERT INTO devices (id, rowstatus, datedeactivated, dateinstalled, devicetype, discoverymethod, familyid, groupid, label, loadcurrentsupported, loadpowersupported, loadgroupsupported, location, portmode, portname, product, protocol, protocollabel, protocoltype, rampmethod, region, secsonbattery, shedmethod, state, syncprogress, vendor, role, keyword, importance) VALUES
    (3, '1', '', '2024-02-01', '3', 'usb', '3', '0', 'EnviroSense 1', '0', '0', '0', 'Server room', '', 'USB', 'Stand-in EnviroSense', 'standin', 'Stand-in', '0', '0', '', '0', '0', '0', '100', 'Stand-in', '', '', '0'),
    (4, '1', '', '2024-02-01', '4', 'usb', '4', '0', 'Cooling 1', '0', '0', '0', 'Server room', '', 'USB', 'Stand-in Cooling Unit', 'standin', 'Stand-in', '0', '0', '', '0', '0', '0', '100', 'Stand-in', '', '', '0'),
    (1000, '2', '2024-06-30', '2023-03-01', '1', 'serial', '1', '0', 'Old UPS', '0', '0', '0', 'Storage', '', 'COM1', 'Stand-in UPS 700', 'standin', 'Stand-in', '0', '0', '', '0', '0', '5', '100', 'Stand-in', '', '', '0');

-- Variables. datatype 1 integer, 2 decimal, 3 string, 7 enum integer; groupid DeviceVariableGroup (device 3,
-- contact 4, input 8, environment 11); purposeid VariablePurpose (status 1, personal 2, equipment 3,
-- threshold 4, behavior 5). The PDU (device 2) gets a second power cord (ac_sources 0x8a = 2, dev_secondary 0xac).
-- The AC's set point and high supply and return temperatures are the three Behavior temperatures that the
-- console counts in the new unit after a unit change.
INSERT INTO variables (id, datatype, deviceid, displaygraph, displaylog, displaymeter, displaytext, displayvalue, editable, groupid, grouplabel, key, label, linenum, maxvalue, minvalue, purposeid, purposelabel, quickstatus, scalecriticallow, scalehighcritical, scalelownormal, scalemax, scalemin, scalenormalhigh, shortlabel, state, suffix, tolerance, value, "unknown") VALUES
    (1000, '7', '2', '0', '0', '0', '1', 'two', '0', '3', 'Device', '872415370', 'AC Sources', '0', '0', '0', '3', 'Equipment', '0', '', '', '', '', '', '', 'ac_sources', '0', '', '', '2', '0'),
    (1001, '7', '2', '0', '1', '0', '1', 'Present', '0', '3', 'Device', '872415404', 'Secondary Input', '0', '0', '0', '1', 'Status', '4', '', '', '', '', '', '', 'dev_secondary', '0', '', '', '0', '0'),
    (1002, '3', '2', '0', '0', '0', '1', 'Rack 4', '1', '3', 'Device', '872415304', 'Asset Tag', '0', '0', '0', '2', 'Personal', '0', '', '', '', '', '', '', 'asset_tag', '0', '', '', 'Rack 4', '0'),
    (1010, '2', '3', '1', '1', '1', '1', '72.5', '0', '11', 'Environment', '872415455', 'Temperature', '0', '0', '0', '1', 'Status', '1', '50', '95', '60', '122', '32', '85', 'temperature_f', '0', 'F', '', '72.5', '0'),
    (1011, '2', '3', '1', '1', '1', '1', '22.5', '0', '11', 'Environment', '872415473', 'Temperature', '0', '0', '0', '1', 'Status', '1', '10', '35', '15', '50', '0', '30', 'temperature_c', '0', 'C', '', '22.5', '0'),
    (1012, '2', '3', '1', '1', '1', '1', '45', '0', '11', 'Environment', '872415456', 'Humidity', '0', '0', '0', '1', 'Status', '2', '10', '90', '20', '100', '0', '80', 'humidity_percentage', '0', '%', '', '45', '0'),
    (1013, '7', '3', '0', '1', '0', '1', 'Closed', '0', '4', 'Contact', '872415457', 'Contact 1', '1', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'contact_1', '0', '', '', '1', '0'),
    (1014, '7', '3', '0', '1', '0', '1', 'Open', '0', '4', 'Contact', '872415458', 'Contact 2', '2', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'contact_2', '0', '', '', '0', '0'),
    (1015, '7', '3', '0', '1', '0', '1', 'Open', '0', '4', 'Contact', '872415459', 'Contact 3', '3', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'contact_3', '0', '', '', '0', '0'),
    (1016, '7', '3', '0', '1', '0', '1', 'Closed', '0', '4', 'Contact', '872415460', 'Contact 4', '4', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'contact_4', '2', '', '', '1', '0'),
    (1017, '3', '3', '0', '0', '0', '1', 'Rack door', '1', '4', 'Contact', '872415469', 'Contact 1 Description', '1', '0', '0', '2', 'Personal', '0', '', '', '', '', '', '', 'contact_1_description', '0', '', '', 'Rack door', '0'),
    (1018, '3', '3', '0', '0', '0', '1', 'Smoke detector', '1', '4', 'Contact', '872415470', 'Contact 2 Description', '2', '0', '0', '2', 'Personal', '0', '', '', '', '', '', '', 'contact_2_description', '0', '', '', 'Smoke detector', '0'),
    (1019, '3', '3', '0', '0', '0', '1', 'Water sensor', '1', '4', 'Contact', '872415471', 'Contact 3 Description', '3', '0', '0', '2', 'Personal', '0', '', '', '', '', '', '', 'contact_3_description', '0', '', '', 'Water sensor', '0'),
    (1020, '3', '3', '0', '0', '0', '1', 'Back door', '1', '4', 'Contact', '872415472', 'Contact 4 Description', '4', '0', '0', '2', 'Personal', '0', '', '', '', '', '', '', 'contact_4_description', '0', '', '', 'Back door', '0'),
    (1021, '2', '3', '0', '0', '0', '1', '95', '1', '11', 'Environment', '872415466', 'Temperature Upper Limit', '0', '122', '32', '4', 'Threshold', '0', '', '', '', '', '', '', 'temperature_upper_limit', '0', 'F', '', '95', '0'),
    (1022, '2', '3', '0', '0', '0', '1', '50', '1', '11', 'Environment', '872415465', 'Temperature Low Limit', '0', '122', '32', '4', 'Threshold', '0', '', '', '', '', '', '', 'temperature_low_limit', '0', 'F', '', '50', '0'),
    (1023, '2', '3', '0', '0', '0', '1', '90', '1', '11', 'Environment', '872415468', 'Humidity Upper Limit', '0', '100', '0', '4', 'Threshold', '0', '', '', '', '', '', '', 'humidity_upper_limit', '0', '%', '', '90', '0'),
    (1030, '7', '4', '0', '1', '0', '1', 'Cooling', '0', '3', 'Device', '872415664', 'Mode', '0', '0', '0', '1', 'Status', '1', '', '', '', '', '', '', 'mode', '0', '', '', '2', '0'),
    (1031, '2', '4', '1', '1', '0', '1', '58.5', '0', '11', 'Environment', '872415667', 'Supply Air Temperature', '0', '0', '0', '1', 'Status', '2', '', '', '', '', '', '', 'supply_temp', '0', 'F', '', '58.5', '0'),
    (1032, '2', '4', '1', '1', '0', '1', '76.1', '0', '11', 'Environment', '872415668', 'Return Air Temperature', '0', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'return_temp', '0', 'F', '', '76.1', '0'),
    (1033, '7', '4', '0', '1', '0', '1', 'Medium', '0', '3', 'Device', '872415675', 'Evaporator Fan Speed', '0', '0', '0', '1', 'Status', '4', '', '', '', '', '', '', 'evap_fan_speed', '0', '', '', '3', '0'),
    (1034, '7', '4', '0', '1', '0', '1', 'High', '0', '3', 'Device', '872415676', 'Condenser Fan Speed', '0', '0', '0', '1', 'Status', '5', '', '', '', '', '', '', 'cd_fan_speed', '0', '', '', '2', '0'),
    (1035, '1', '4', '1', '1', '0', '1', '60', '0', '3', 'Device', '872415677', 'Compressor Frequency', '0', '0', '0', '1', 'Status', '6', '', '', '', '', '', '', 'cp_hz', '0', 'Hz', '', '60', '0'),
    (1036, '2', '4', '0', '1', '0', '1', '72', '1', '11', 'Environment', '872415732', 'Set Point', '0', '90', '55', '5', 'Behavior', '0', '', '', '', '', '', '', 'set_point', '0', 'F', '', '72', '0'),
    (1037, '7', '4', '0', '1', '0', '1', 'English', '1', '3', 'Device', '872415740', 'Units', '0', '0', '0', '5', 'Behavior', '0', '', '', '', '', '', '', 'units', '0', '', '', '1', '0'),
    (1038, '2', '4', '0', '1', '0', '1', '80', '1', '11', 'Environment', '872415693', 'High Supply Temperature', '0', '90', '55', '5', 'Behavior', '0', '', '', '', '', '', '', 'h_supply_temp', '0', 'F', '', '80', '0'),
    (1039, '2', '4', '0', '1', '0', '1', '95', '1', '11', 'Environment', '872415696', 'High Return Temperature', '0', '104', '68', '5', 'Behavior', '0', '', '', '', '', '', '', 'h_return_temp', '0', 'F', '', '95', '0');

-- Enum values of the enum variables above.
INSERT INTO variableenums (id, deviceid, enabled, key, value, displayvalue) VALUES
    (1000, '2', '1', '872415370', '1', 'one'),
    (1001, '2', '1', '872415370', '2', 'two'),
    (1002, '2', '1', '872415404', '0', 'Present'),
    (1003, '2', '1', '872415404', '1', 'NotPresent'),
    (1010, '4', '1', '872415664', '0', 'Off'),
    (1011, '4', '1', '872415664', '1', 'Idle'),
    (1012, '4', '1', '872415664', '2', 'Cooling'),
    (1013, '4', '1', '872415664', '3', 'ShuttingDown'),
    (1014, '4', '1', '872415740', '0', 'Metric'),
    (1015, '4', '1', '872415740', '1', 'English');

-- Events: key = 0x33000000 | EventKey id; category DeviceState; state 1 = in alarm. Contact 4 and the UPS's
-- on-battery event are in alarm, the AC's pump is not.
INSERT INTO events (id, category, deviceid, displayable, key, labelclr, labelset, response, shortlabel, state, userevent) VALUES
    (1000, '1', '3', '1', '855638029', 'Contact 1 normal', 'Contact 1 in alarm', 'Check the rack door', 'contact_1_in_alarm', '0', '0'),
    (1001, '1', '3', '1', '855638030', 'Contact 2 normal', 'Contact 2 in alarm', 'Check for smoke', 'contact_2_in_alarm', '0', '0'),
    (1002, '1', '3', '1', '855638031', 'Contact 3 normal', 'Contact 3 in alarm', 'Check for water', 'contact_3_in_alarm', '0', '0'),
    (1003, '1', '3', '1', '855638032', 'Contact 4 normal', 'Contact 4 in alarm', 'Check the back door', 'contact_4_in_alarm', '1', '0'),
    (1004, '1', '4', '1', '855638054', 'Pump normal', 'Pump failed', 'Service the condensate pump', 'h2o_pump', '0', '0'),
    (1005, '2', '1', '1', '855638020', 'On utility power', 'On battery', 'Check the utility power', 'on_batt', '1', '0'),
    (1006, '3', '1', '1', '855638021', 'Battery normal', 'Battery low', 'Save your work', 'batt_low', '0', '0');

-- Controls of the AC unit: key = 0x32000000 | ControlKey id (TURN_ON_DEVICE 0xcd, SHUT_DOWN_DEVICE 0x01).
INSERT INTO controls (id, actionable, available, deviceid, displayable, execute, groupid, grouplabel, isdefault, key, label, loggable, schedulable, shortlabel) VALUES
    (1000, '1', '1', '4', '1', '0', '0', 'Device', '0', '838861005', 'Turn On Device', '1', '1', 'turn_on_device'),
    (1001, '1', '1', '4', '1', '0', '0', 'Device', '0', '838860801', 'Shut Down Device', '1', '1', 'shut_down_device');

-- Alarms: category DeviceState (critical 1, warning 2, informational 3); rowstatus 1 = active, 2 = cleared;
-- objectkey = the event's key.
INSERT INTO alarms (id, rowstatus, acknowledged, category, date, datecleared, description, detail, deviceid, objectkey, time) VALUES
    (1000, '1', '0', '1', '2024-07-01 09:15:00+00:00', '', 'Contact 4 in alarm', 'Back door open', '3', '855638032', '09:15:00'),
    (1001, '1', '0', '2', '2024-07-01 10:20:00+00:00', '', 'On battery', 'Utility power lost', '1', '855638020', '10:20:00'),
    (1002, '1', '1', '3', '2024-07-01 11:00:00+00:00', '', 'Battery low', 'Battery below 25 %', '1', '855638021', '11:00:00'),
    (1003, '2', '0', '1', '2024-06-30 08:00:00+00:00', '2024-06-30 08:30:00+00:00', 'Pump failed', 'Condensate pump failed', '4', '855638054', '08:00:00'),
    (1004, '2', '1', '2', '2024-06-29 18:05:00+00:00', '2024-06-29 18:06:00+00:00', 'On battery', 'Utility power dipped', '1', '855638020', '18:05:00');
