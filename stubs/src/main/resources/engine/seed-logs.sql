-- Stands in for the logs of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- the rows the Logs pages (Event / Data / Accounting) show, over several days and both devices.
-- DATETIME cells are yyyy-MM-dd HH:mm:ss+hh:mm; LogObjectType system = 1, device = 2, variable = 4;
-- eventlog category is a DeviceState (normal 0, critical 1, warning 2, informational 3); deviceid 0 is
-- the system itself.

INSERT INTO eventlog (id, datetime, type, deviceid, linkid, key, category, description) VALUES
    (4001, '2024-03-18 08:15:00+00:00', '1', '0', '0', '1', '3', 'Engine started'),
    (4002, '2024-03-18 09:30:12+00:00', '2', '1', '0', '2', '2', 'On battery'),
    (4003, '2024-03-18 09:32:40+00:00', '2', '1', '0', '3', '0', 'Utility power restored'),
    (4004, '2024-03-19 14:05:00+00:00', '2', '2', '0', '4', '1', 'Load bank overcurrent'),
    (4005, '2024-03-19 14:20:30+00:00', '2', '2', '0', '5', '0', 'Load bank current normal'),
    (4006, '2024-03-20 02:00:00+00:00', '2', '1', '0', '6', '2', 'Battery test due'),
    (4007, '2024-03-20 11:45:10+00:00', '1', '0', '0', '7', '2', 'Low disk space'),
    (4008, '2024-03-21 16:10:00+00:00', '2', '2', '0', '8', '3', 'Outlet 3 switched off'),
    (4009, '2024-03-21 23:59:59+00:00', '2', '1', '0', '9', '1', 'Battery failure');

INSERT INTO datalog (id, datetime, type, deviceid, linkid, key, label, value) VALUES
    (4001, '2024-03-18 00:00:00+00:00', '4', '1', '0', '872415367', 'Input Voltage', '119'),
    (4002, '2024-03-18 00:00:00+00:00', '4', '2', '0', '872415367', 'Input Voltage', '121'),
    (4003, '2024-03-18 08:15:00+00:00', '4', '1', '0', '872415339', 'Battery Capacity', '100'),
    (4004, '2024-03-19 00:00:00+00:00', '4', '1', '0', '872415367', 'Input Voltage', '118'),
    (4005, '2024-03-19 00:00:00+00:00', '4', '2', '0', '872415797', 'Total Load Current', '6.1'),
    (4006, '2024-03-20 00:00:00+00:00', '4', '1', '0', '872415339', 'Battery Capacity', '97'),
    (4007, '2024-03-20 00:00:00+00:00', '4', '2', '0', '872415367', 'Input Voltage', '122'),
    (4008, '2024-03-21 00:00:00+00:00', '4', '1', '0', '872415367', 'Input Voltage', '120'),
    (4009, '2024-03-21 00:00:00+00:00', '4', '2', '0', '872415797', 'Total Load Current', '6.4');

-- origin is "<interface> <address>": the filter lists the part before the first space.
INSERT INTO accountings (id, time, user, origin, event) VALUES
    (4001, '2024-03-18 08:20:00+00:00', 'admin', 'console 127.0.0.1', 'Login'),
    (4002, '2024-03-18 08:45:00+00:00', 'admin', 'console 127.0.0.1', 'Logout'),
    (4003, '2024-03-19 10:00:00+00:00', 'viewer', 'web 192.168.1.20', 'Login'),
    (4004, '2024-03-19 10:05:00+00:00', 'viewer', 'web 192.168.1.20', 'Login failed'),
    (4005, '2024-03-20 13:30:00+00:00', 'admin', 'console 10.0.0.7', 'Settings changed'),
    (4006, '2024-03-21 09:00:00+00:00', 'admin', 'web 192.168.1.21', 'Login');

