-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- what start-up and login need. Files named engine/seed*.sql are loaded after schema.sql in name order.
-- Values are the engine's text forms: enum cells hold ordinals, booleans 1/0, DATE yyyy-MM-dd.

-- Users (facilities: facility=access,... with access none/ro/rw; realms: load realm numbers).
INSERT INTO localusers (id, expiration, facilities, idletimeout, ipaddress, ipmask, name, password, realms, snmpprotocol, v3authpassword) VALUES
    (1, '0', 'default=rw', '0', '::', '::', 'localadmin', 'admin123', '1-31', '0', ''),
    (2, '0', 'default=ro', '0', '::', '::', 'viewer', 'viewer123', '', '0', '');

-- The database is ready (SystemStateService Devices, SystemStateStatus ready = 4).
INSERT INTO systemstates (id, key, name, state, info) VALUES (1, '2', 'Devices', '4', '');

-- Row 1: driver file fine, AgentType palPC = 1.
INSERT INTO systemdetails (id, os, agenttype, locale, mac, driverversion, engineversion, driverfilestatus, lastknownipaddresses, cardserialnumber, engineversionextended) VALUES
    (1, 'Linux', '1', 'en_US', '00:00:00:00:00:00', '1.0', '12.6.63', '0', '127.0.0.1', '', '12.6.63');

INSERT INTO restart (id, restartrequired, restartengine) VALUES (1, '0', '0');

-- Row id = agentID 1; a negative countdown shows no shutdown dialog.
INSERT INTO shutdownsettings (id, hibernationenabled, hibernationsupported, secsbeforeshutdown, shutdownrequired) VALUES (1, '0', '0', '-1', '0');

-- Devices: DeviceType ups = 1, pdu = 2; DeviceState normal = 0.
INSERT INTO devices (id, datedeactivated, dateinstalled, devicetype, discoverymethod, familyid, groupid, label, loadcurrentsupported, loadpowersupported, loadgroupsupported, location, portmode, portname, product, protocol, protocollabel, protocoltype, rampmethod, region, secsonbattery, shedmethod, state, syncprogress, vendor, role, keyword, importance) VALUES
    (1, '', '2024-01-15', '1', 'usb', '1', '0', 'UPS 1', '0', '0', '0', 'Server room', '', 'USB', 'Stand-in UPS 1500', 'standin', 'Stand-in', '0', '0', '', '0', '0', '0', '100', 'Stand-in', '', '', '0'),
    (2, '', '2024-01-15', '2', 'usb', '2', '0', 'PDU 1', '1', '1', '0', 'Server room', '', 'USB', 'Stand-in PDU 20A', 'standin', 'Stand-in', '0', '0', '', '0', '0', '0', '100', 'Stand-in', '', '', '0');

-- Variables shown by the overview: key = 0x34000000 | DeviceVariableKey id; groupid DeviceVariableGroup
-- (device 3, battery 7, input 8, output 9) with grouplabel its English text; datatype 2 = decimal,
-- 7 = enum integer; purposeid VariablePurpose status = 1; state DeviceState normal = 0.
INSERT INTO variables (id, datatype, deviceid, displaygraph, displaylog, displaymeter, displaytext, displayvalue, editable, groupid, grouplabel, key, label, linenum, maxvalue, minvalue, purposeid, purposelabel, quickstatus, scalecriticallow, scalehighcritical, scalelownormal, scalemax, scalemin, scalenormalhigh, shortlabel, state, suffix, tolerance, value, "unknown") VALUES
    (1, '2', '1', '1', '1', '1', '1', '120', '0', '8', 'Input', '872415367', 'Input Voltage', '0', '0', '0', '1', 'Status', '1', '90', '140', '100', '150', '0', '130', 'In V', '0', 'V', '', '120', '0'),
    (2, '2', '1', '1', '1', '1', '1', '60', '0', '8', 'Input', '872415366', 'Input Frequency', '0', '0', '0', '1', 'Status', '2', '55', '65', '57', '70', '0', '63', 'In Hz', '0', 'Hz', '', '60', '0'),
    (3, '7', '1', '0', '1', '0', '1', 'Utility', '0', '3', 'Device', '872415372', 'Device Mode', '0', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'Mode', '0', '', '', '0', '0'),
    (4, '2', '1', '1', '1', '1', '1', '120', '0', '9', 'Output', '872415408', 'Output Voltage', '0', '0', '0', '1', 'Status', '1', '90', '140', '100', '150', '0', '130', 'Out V', '0', 'V', '', '120', '0'),
    (5, '2', '1', '1', '1', '1', '1', '2.5', '0', '9', 'Output', '872415797', 'Total Load Current', '0', '0', '0', '1', 'Status', '2', '', '12', '', '15', '0', '10', 'Load A', '0', 'A', '', '2.5', '0'),
    (6, '2', '1', '1', '1', '1', '1', '35', '0', '9', 'Output', '872415411', 'Output Load', '0', '0', '0', '1', 'Status', '3', '', '100', '', '120', '0', '80', 'Load %', '0', '%', '', '35', '0'),
    (7, '2', '1', '1', '1', '1', '1', '100', '0', '7', 'Battery', '872415339', 'Battery Capacity', '0', '0', '0', '1', 'Status', '1', '10', '', '25', '100', '0', '', 'Batt %', '0', '%', '', '100', '0'),
    (8, '2', '1', '1', '1', '1', '1', '27.1', '0', '7', 'Battery', '872415340', 'Battery Voltage', '0', '0', '0', '1', 'Status', '2', '20', '30', '22', '32', '0', '29', 'Batt V', '0', 'V', '', '27.1', '0'),
    (9, '2', '1', '1', '1', '1', '1', '42', '0', '7', 'Battery', '872415338', 'Runtime Remaining', '0', '0', '0', '1', 'Status', '3', '5', '', '10', '120', '0', '', 'Runtime', '0', 'min', '', '42', '0'),
    (10, '2', '2', '1', '1', '1', '1', '121', '0', '8', 'Input', '872415367', 'Input Voltage', '0', '0', '0', '1', 'Status', '1', '90', '140', '100', '150', '0', '130', 'In V', '0', 'V', '', '121', '0'),
    (11, '2', '2', '1', '1', '1', '1', '60', '0', '8', 'Input', '872415366', 'Input Frequency', '0', '0', '0', '1', 'Status', '2', '55', '65', '57', '70', '0', '63', 'In Hz', '0', 'Hz', '', '60', '0'),
    (12, '7', '2', '0', '1', '0', '1', 'Present', '0', '3', 'Device', '872415403', 'Primary Input', '0', '0', '0', '1', 'Status', '3', '', '', '', '', '', '', 'Primary', '0', '', '', '0', '0'),
    (13, '2', '2', '1', '1', '1', '1', '121', '0', '9', 'Output', '872415408', 'Output Voltage', '0', '0', '0', '1', 'Status', '1', '90', '140', '100', '150', '0', '130', 'Out V', '0', 'V', '', '121', '0'),
    (14, '2', '2', '1', '1', '1', '1', '6.4', '0', '9', 'Output', '872415797', 'Total Load Current', '0', '0', '0', '1', 'Status', '2', '', '18', '', '20', '0', '16', 'Load A', '0', 'A', '', '6.4', '0');

-- The enum values of the two enum variables (dev_mode of the UPS, dev_primary of the PDU).
INSERT INTO variableenums (id, deviceid, enabled, key, value, displayvalue) VALUES
    (1, '1', '1', '872415372', '0', 'Utility'),
    (2, '1', '1', '872415372', '1', 'OnBattery'),
    (3, '1', '1', '872415372', '2', 'Bypass'),
    (4, '2', '1', '872415403', '0', 'Present'),
    (5, '2', '1', '872415403', '1', 'NotPresent');

-- The main load of each device, which the overview's power flow shows (LoadState on = 2).
INSERT INTO mainloads (id, controllable, deviceid, execute, key, state) VALUES
    (1, '0', '1', '0', '0', '2'),
    (2, '0', '2', '0', '0', '2');
