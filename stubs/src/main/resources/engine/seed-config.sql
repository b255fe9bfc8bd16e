-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- what the Configuration pages show: the address book, the event actions and the scheduled tasks of the
-- devices of seed.sql. Ids 3000-3999; the events, controls and loads come from seed-device.sql.

-- Address book: e-mail contacts.
INSERT INTO smtpcontacts (id, email, name) VALUES
    (3001, 'ops@example.com', 'Operations'),
    (3002, 'facilities@example.com', 'Facilities');

-- SNMP destinations; snmpprotocol is SnmpVersion v1 = 1, v2c = 2, v3 = 3 (community holds the v3 user).
INSERT INTO snmpcontacts (id, name, address, port, snmpprotocol, community, password, v3authpassword) VALUES
    (3001, 'NMS primary', '192.0.2.10', '162', '1', 'public', '', ''),
    (3002, 'NMS backup', '192.0.2.11', '162', '1', 'public', '', ''),
    (3003, 'Monitoring v2c', '192.0.2.20', '162', '2', 'monitor', '', ''),
    (3004, 'Lab v2c', '192.0.2.21', '1162', '2', 'lab', '', ''),
    (3005, 'Secure NMS', '192.0.2.30', '162', '3', 'nmsuser', 'privsecret', 'authsecret'),
    (3006, 'Audit NMS', '192.0.2.31', '162', '3', 'audit', 'privaudit', 'authaudit');

-- HTTP and HTTPS targets; protocol is the scheme text (HttpProtocolType).
INSERT INTO httpcontacts (id, name, protocol, address, port, uri, user, password) VALUES
    (3001, 'Ticket hook', 'http', '192.0.2.40', '80', '/hooks/power', '', ''),
    (3002, 'Chat hook', 'http', '192.0.2.41', '8080', '/notify', 'bot', 'botpass'),
    (3003, 'Cloud monitor', 'https', 'monitor.example.com', '443', '/api/events', 'pal', 'palpass'),
    (3004, 'Status page', 'https', 'status.example.com', '8443', '/incident', '', '');

-- Which action types the engine offers: one row per ActionType, whose row id and key are the type's
-- ordinal (ActionMatrixTable.isSetAllowed looks the row up by that value); eventset/eventclr = the Event Occurs/
-- Event Clears trigger columns (ramp runs on clears only, shed on sets only). eventLog (7) is no menu choice.
INSERT INTO actionmatrix (id, control, eventclr, eventset, key, load, name, schedule) VALUES
    (2, '0', '1', '1', '2', '0', '2', '0'),
    (3, '0', '1', '1', '3', '0', '3', '0'),
    (4, '0', '0', '1', '4', '0', '4', '0'),
    (5, '0', '0', '1', '5', '0', '5', '1'),
    (6, '0', '1', '1', '6', '0', '6', '0'),
    (7, '0', '1', '1', '7', '0', '7', '0'),
    (8, '0', '1', '1', '8', '1', '8', '1'),
    (9, '0', '1', '0', '9', '1', '9', '0'),
    (10, '0', '0', '1', '10', '1', '10', '0'),
    (11, '0', '1', '1', '11', '0', '11', '0'),
    (12, '1', '1', '1', '12', '0', '12', '1');

-- General actions (key = ActionType: emailNotify 2, scriptExecute 3, osShutdown 4, snmpTrap 6, snmpSet 11;
-- datatype of snmpSet = SnmpDataType integer 2 / string 4); delay and interval in seconds.
INSERT INTO actions (id, count, datatype, delay, description, deviceid, "interval", key, lasttimefired, path, value) VALUES
    (3001, '1', '', '0', 'Mail operations', '0', '0', '2', '', '', ''),
    (3002, '3', '', '60', 'Mail everyone', '0', '300', '2', '', '', ''),
    (3003, '1', '', '0', 'Trap the NMS', '0', '0', '6', '', '', ''),
    (3004, '2', '', '30', 'Trap monitoring', '0', '120', '6', '', '', ''),
    (3005, '1', '2', '0', 'Set alarm flag', '0', '0', '11', '', '1.3.6.1.4.1.99999.1.1.0', '1'),
    (3006, '1', '4', '10', 'Set alarm text', '0', '0', '11', '', '1.3.6.1.4.1.99999.1.2.0', 'on battery'),
    (3007, '1', '', '0', 'Run notify script', '0', '0', '3', '', '/opt/power/notify.sh', ''),
    (3008, '1', '', '120', 'Run cleanup script', '0', '0', '3', '', '/opt/power/cleanup.sh', ''),
    (3009, '1', '', '300', 'Shut down this host', '0', '0', '4', '', '', ''),
    (3010, '1', '', '600', 'Late host shutdown', '0', '0', '4', '', '', '');

-- The recipients of the actions: linkid is the contact's id (0 = all contacts).
INSERT INTO actionlinks (id, actionid, linkid, value) VALUES
    (3001, '3001', '3001', ''),
    (3002, '3002', '0', ''),
    (3003, '3003', '3001', ''),
    (3004, '3004', '3003', ''),
    (3005, '3004', '3004', ''),
    (3006, '3005', '3001', ''),
    (3007, '3006', '3002', '');

-- Device actions; deviceid is the target device (UPS 1, PDU 2): deviceShutdown 5, loadControl 8 (datatype
-- = LoadAction off 1, cycle 3), ramp 9, shed 10, controlExecute 12 (datatype = the controls id).
INSERT INTO actions (id, count, datatype, delay, description, deviceid, "interval", key, lasttimefired, path, value) VALUES
    (3011, '1', '', '60', 'Shut down the PDU', '2', '0', '5', '', '', ''),
    (3012, '1', '', '300', 'Late PDU shutdown', '2', '0', '5', '', '', ''),
    (3013, '1', '1', '0', 'Switch off backups', '2', '0', '8', '', '', ''),
    (3014, '1', '3', '30', 'Cycle the core switch', '2', '0', '8', '', '', ''),
    (3015, '1', '', '0', 'Ramp up after overload', '2', '0', '9', '', '', ''),
    (3016, '1', '', '10', 'Ramp up after load off', '2', '0', '9', '', '', ''),
    (3017, '1', '', '0', 'Shed on overload', '2', '0', '10', '', '', ''),
    (3018, '1', '', '5', 'Shed on load off', '2', '0', '10', '', '', ''),
    (3019, '1', '2000', '0', 'Test the battery', '1', '0', '12', '', '', ''),
    (3020, '1', '2001', '60', 'Shut down UPS output', '1', '0', '12', '', '', '');

-- The loads the load control actions switch (linkid = the loads id).
INSERT INTO actionlinks (id, actionid, linkid, value) VALUES
    (3008, '3013', '2002', ''),
    (3009, '3014', '2001', '');

-- The trigger events of the actions: objectid = the events id, deviceid its device; actionid is run when
-- the event sets, actionclearid when it clears (0 = none).
INSERT INTO eventactions (id, actionclearid, actionfilter, actionid, deviceid, objectid) VALUES
    (3001, '3001', '', '3001', '1', '2000'),
    (3002, '0', '', '3002', '1', '2001'),
    (3003, '0', '', '3003', '1', '2000'),
    (3004, '0', '', '3004', '2', '2003'),
    (3005, '0', '', '3005', '2', '2003'),
    (3006, '0', '', '3006', '1', '2001'),
    (3007, '0', '', '3007', '1', '2000'),
    (3008, '0', '', '3008', '1', '2001'),
    (3009, '0', '', '3009', '1', '2001'),
    (3010, '0', '', '3010', '1', '2000'),
    (3011, '0', '', '3011', '2', '2003'),
    (3012, '0', '', '3012', '2', '2004'),
    (3013, '0', '', '3013', '2', '2003'),
    (3014, '0', '', '3014', '2', '2004'),
    (3015, '3015', '', '0', '2', '2003'),
    (3016, '3016', '', '0', '2', '2004'),
    (3017, '0', '', '3017', '2', '2003'),
    (3018, '0', '', '3018', '2', '2004'),
    (3019, '0', '', '3019', '1', '2001'),
    (3020, '0', '', '3020', '1', '2000');

-- Controls of the PDU that a scheduled task can run on one of its loads (the UPS's come from seed-device.sql).
INSERT INTO controls (id, actionable, available, deviceid, displayable, execute, groupid, grouplabel, isdefault, key, label, loggable, schedulable, shortlabel) VALUES
    (3001, '1', '1', '2', '1', '0', '3', 'Device', '0', '872416001', 'Switch Load Off', '1', '1', 'Load Off'),
    (3002, '1', '1', '2', '1', '0', '3', 'Device', '0', '872416002', 'Switch Load On', '1', '1', 'Load On');

-- Scheduled tasks: key = ActionType (controlExecute 12, loadControl 8), objectid = the controls id; rule is
-- empty for once, else freq=<ScheduleFrequency>;... ; countlimit 0 and no until = forever.
INSERT INTO schedules (id, key, date, rule, until, countfired, countlimit, lasttimefired, nextdate, deviceid, objectid) VALUES
    (3001, '12', '2027-01-04 02:00:00-05:00', 'freq=weekly;interval=1;byday=mo', '', '0', '0', '', '2027-01-04 02:00:00-05:00', '1', '2000'),
    (3002, '12', '2027-02-01 22:00:00-05:00', '', '', '0', '0', '', '2027-02-01 22:00:00-05:00', '1', '2001'),
    (3003, '8', '2027-01-02 19:00:00-05:00', 'freq=daily;interval=1', '2027-03-31 23:59:59-05:00', '0', '0', '', '2027-01-02 19:00:00-05:00', '2', '3001'),
    (3004, '8', '2027-01-03 07:00:00-05:00', 'freq=monthly;interval=1;bymonthday=3', '', '0', '12', '', '2027-01-03 07:00:00-05:00', '2', '3002');

-- The loads of the load tasks: linkid = the loads id, value = its load number.
INSERT INTO schedulesdata (id, scheduleid, linkid, value) VALUES
    (3001, '3003', '2002', '3'),
    (3002, '3004', '2002', '3');
