-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- what the Device pages show (controls, loads, load groups, events, local discovery). Loaded after seed.sql;
-- ids 2000-2999. Values are the engine's text forms: enum cells hold ordinals, booleans 1/0.

-- The PDU switches its loads: ramp and shed by software (RampShedMethod software = 1), load groups,
-- and a main load that can be switched.
UPDATE devices SET rampmethod = '1', shedmethod = '1', loadgroupsupported = '1' WHERE id = 2;
UPDATE mainloads SET controllable = '1' WHERE id = 2;

-- An operator who reads everything and switches only the loads of realm 1.
INSERT INTO localusers (id, expiration, facilities, idletimeout, ipaddress, ipmask, name, password, realms, snmpprotocol, v3authpassword) VALUES
    (2000, '0', 'default=ro', '0', '::', '::', 'operator', 'operator123', '1', '0', '');

-- Controls of the UPS; the last is neither displayable nor available, so it is not listed.
INSERT INTO controls (id, actionable, available, deviceid, displayable, execute, groupid, grouplabel, isdefault, key, label, loggable, schedulable, shortlabel) VALUES
    (2000, '1', '1', '1', '1', '0', '3', 'Device', '0', '872415275', 'Battery Self Test', '1', '1', 'Self Test'),
    (2001, '1', '1', '1', '1', '0', '3', 'Device', '0', '872415276', 'Shut Down Output', '1', '1', 'Shut Down'),
    (2002, '1', '1', '1', '1', '0', '3', 'Device', '0', '872415277', 'Silence Alarm', '1', '0', 'Silence'),
    (2003, '0', '0', '1', '0', '0', '3', 'Device', '0', '872415278', 'Factory Calibration', '0', '0', 'Calibrate');

-- The parameters of the first two controls (datatype 2 = decimal).
INSERT INTO controlcommands (id, controlid, datatype, deviceid, key, label, maxvalue, minvalue, value, available) VALUES
    (2000, '2000', '2', '1', '872415279', 'Test Duration (s)', '600', '10', '30', '1'),
    (2001, '2001', '2', '1', '872415280', 'Shutdown Delay (s)', '3600', '0', '120', '1'),
    (2002, '2001', '2', '1', '872415281', 'Restart Delay (s)', '3600', '0', '60', '1');

-- The PDU's total output current and power, which the Loads page shows above its grid.
INSERT INTO variables (id, datatype, deviceid, displaygraph, displaylog, displaymeter, displaytext, displayvalue, editable, groupid, grouplabel, key, label, linenum, maxvalue, minvalue, purposeid, purposelabel, quickstatus, scalecriticallow, scalehighcritical, scalelownormal, scalemax, scalemin, scalenormalhigh, shortlabel, state, suffix, tolerance, value, "unknown") VALUES
    (2000, '2', '2', '0', '1', '0', '1', '6.4', '0', '9', 'Output', '872415409', 'Output Current', '0', '0', '0', '1', 'Status', '0', '', '', '', '', '', '', 'Out A', '0', 'A', '', '6.4', '0'),
    (2001, '2', '2', '0', '1', '0', '1', '770', '0', '9', 'Output', '872415640', 'Total Output Power', '0', '0', '0', '1', 'Status', '0', '', '', '', '', '', '', 'Out W', '0', 'W', '', '770', '0');

-- The PDU's loads: key = load number; LoadState off 1, on 2; RampAction remainOff 0, onAfterDelay 1;
-- ShedAction remainOn 0, offAfterDelay 1; delays in seconds; groupid 0 = no group; realms 1 (loads 1, 2, 4)
-- and 2 (load 3). Load 4 can't be switched.
INSERT INTO loads (id, circuit, controllable, current, curpwrsupported, description, deviceid, execute, groupid, key, phase, power, rampaction, rampdata, rampdatatype, realm, shedaction, sheddata, sheddatatype, state, label, role, keyword, importance) VALUES
    (2000, '1', '1', '2.10', '1', 'File server', '2', '0', '2000', '1', '1', '252', '1', '5', '0', '1', '1', '300', '0', '2', 'Load 1', '', '', '0'),
    (2001, '1', '1', '1.55', '1', 'Core switch', '2', '0', '2000', '2', '1', '186', '1', '10', '0', '1', '0', '0', '0', '2', 'Load 2', '', '', '0'),
    (2002, '2', '1', '2.75', '1', 'Backup array', '2', '0', '0', '3', '1', '330', '0', '0', '0', '2', '1', '60', '0', '1', 'Load 3', '', '', '0'),
    (2003, '2', '0', '0', '0', 'Console', '2', '0', '0', '4', '1', '0', '0', '0', '0', '1', '0', '0', '0', '2', 'Load 4', '', '', '0');

-- The PDU's load groups (LoadState on 2, off 1).
INSERT INTO loadgroups (id, description, deviceid, execute, key, name, state) VALUES
    (2000, 'Keep these running', '2', '0', '1', 'Critical', '2'),
    (2001, 'Shed first', '2', '0', '2', 'Spare', '1');

-- Events of both devices: category is a DeviceState (critical 1, warning 2, informational 3);
-- rowstatus active 1 = enabled, notInService 2 = disabled.
INSERT INTO events (id, rowstatus, category, deviceid, displayable, key, labelclr, labelset, response, shortlabel, state, userevent) VALUES
    (2000, '1', '1', '1', '1', '1', 'Utility Restored', 'On Battery', '', 'On Batt', '0', '0'),
    (2001, '1', '2', '1', '1', '2', 'Battery Normal', 'Battery Low', '', 'Batt Low', '0', '0'),
    (2002, '2', '3', '1', '1', '3', 'Self Test Ended', 'Self Test Started', '', 'Test', '0', '0'),
    (2003, '1', '1', '2', '1', '4', 'Load Restored', 'Overload', '', 'Overload', '0', '0'),
    (2004, '2', '3', '2', '1', '5', 'Load Off Cleared', 'Load Switched Off', '', 'Load Off', '0', '0');

-- Local discovery (settings row 1): USB on, serial off, no discovery running.
INSERT INTO localdiscoverysettings (id, enableserial, enableusb, portsexcluded, portsincluded, discoveryinprogress, execute) VALUES
    (1, '0', '1', '', '', '0', '0');
