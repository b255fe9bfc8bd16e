-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- the settings rows that Preferences > Network / Security / System / Restart and Help > About show.
-- Loaded after seed.sql; ids 5000-5999. Single-row settings tables use id 1, given with MERGE so that
-- another seed file may give the same row.
-- Values are the engine's text forms: enum cells hold engine values, booleans 1/0.

-- Services (one row per agent).
MERGE INTO views (id, supporthttps, autostarthttps, httpsport, supporthttp, autostarthttp, httpport, supportsshmenu, autostartsshmenu, sshmenuport, supporttelnetmenu, autostarttelnetmenu, telnetmenuport, supportsshcli, autostartsshcli, sshcliport, supporttelnetcli, autostarttelnetcli, telnetcliport, supportsnmp, autostartsnmp, snmpport, snmptrapport, enablesnmpv1, enablesnmpv2c, enablesnmpv3, supportftp, autostartftp, ftpport) KEY (id) VALUES
    (1, '1', '1', '443', '1', '0', '80', '1', '0', '2222', '0', '0', '2323', '1', '1', '22', '0', '0', '23', '1', '1', '161', '162', '0', '1', '1', '0', '0', '21');

-- SMTP relay.
MERGE INTO smtpsettings (id, smtpfrom, subject, smtprelayaddress, smtprelayport, smtprelayuser, smtprelaypassword, smtpdigestmd5, smtpcrammd5, smtplogin, smtpplain) KEY (id) VALUES
    (1, 'ups@example.com', 'UPS notice', '192.168.1.25', '25', 'mailer', 'mailpass', '0', '1', '1', '0');

-- Addresses (web card): the settings rows (DhcpMethod static, IPv6 by DHCP) and the addresses in use.
MERGE INTO ipv4settings (id, method, ipv4address, subnetmask, gateway) KEY (id) VALUES (1, 'static', '192.168.1.50', '255.255.255.0', '192.168.1.1');
INSERT INTO ipv4addresses (id, home, method, ipv4address, subnetmask) VALUES (5000, '1', 'static', '192.168.1.50', '255.255.255.0');
MERGE INTO ipv6settings (id, dhcpmethod, staticmethod, ipv6address, prefixlength) KEY (id) VALUES (1, '1', '0', 'fe80::1', '64');
INSERT INTO ipv6addresses (id, home, method, ipv6address, prefixlength) VALUES (5000, '1', 'auto', 'fe80::21a:2bff:fe3c:4d5e', '64');
INSERT INTO dnssettings (id, ipaddress) VALUES (5000, '192.168.1.2'), (5001, '192.168.1.3');
INSERT INTO dnsaddresses (id, ipv6address) VALUES (5000, '192.168.1.2');
MERGE INTO hostnamesettings (id, hostname, domainname, contact, location) KEY (id) VALUES (1, 'ups-card', 'example.com', 'IT desk', 'Server room');

-- AAA scheme (AaaScheme engine value = ordinal + 1) and a RADIUS server.
MERGE INTO aaasettings (id, authorizationscheme, accountingscheme) KEY (id) VALUES (1, '1', '1');
-- RADIUS server slots: one in use, one free (RowStatus notInService = 2).
INSERT INTO radiushosts (id, rowstatus, address, priority, sharedsecret, authenticationport, accountingport) VALUES
    (5000, '1', '192.168.1.30', '1', 'radsecret', '1812', '1813'),
    (5001, '2', '::', '0', '', '0', '0');

-- Log rotation: accountings, datalog and eventlog hold each log's size in entries (seed-logs.sql gives
-- row 1 too); a rotation action's contact is the contact's row id. Application logging: LogSeverity names.
MERGE INTO rotationsettings (id, minlogrotationthreshold, accountings, maxaccountingsrotation, datalog, maxdatalogrotation, eventlog, maxeventlogrotation, format) KEY (id) VALUES
    (1, '100', '1000', '10000', '2000', '10000', '1000', '10000', 'log');
INSERT INTO smtpcontacts (id, email, name) VALUES (5000, 'logs@example.com', 'Log archive');
INSERT INTO httpcontacts (id, name, protocol, address, port, uri, user, password) VALUES (5000, 'Log collector', 'http', '192.168.1.40', '80', '/logs', 'web', 'webpass');
INSERT INTO rotationactions (id, log, format, protocol, contact) VALUES (5000, 'event', 'csv', 'smtp', '5000');
MERGE INTO applogsettings (id, console, file, maxsize, system) KEY (id) VALUES (1, 'info', 'warning', '1024', 'error');

-- Remote syslog slots (facility = Facility ordinal): one in use, one free (RowStatus notInService = 2).
INSERT INTO remotesyslogs (id, rowstatus, severity, host, port, facility, applogger, eventlog, datalog) VALUES
    (5000, '1', 'warning', '192.168.1.60', '514', '5', '1', '1', '0'),
    (5001, '2', 'error', '', '514', '5', '0', '0', '0');

-- Date and time (web card): zone offset in seconds west of UTC (US Eastern), DST rules month.occurrence.day/hh:mm:ss.
MERGE INTO timesettings (id, timezoneoffset, enabledst, dststart, dstend, resyncsystemclock) KEY (id) VALUES (1, '18000', '1', '3.2.1/02:00:00', '11.1.1/02:00:00', '0');
MERGE INTO sntpsettings (id, enabled, period, primaryaddress, primaryport, secondaryaddress, secondaryport) KEY (id) VALUES (1, '1', '60', '192.168.1.5', '123', '192.168.1.6', '123');
MERGE INTO rtcsettings (id, year, month, day, dayofweek, hour, minute, second) KEY (id) VALUES (1, '2024', '6', '15', 'sa', '12', '30', '0');

-- Network watchdog probes (web card); periods in minutes.
MERGE INTO networkwatchdogsettings (id, pingprobeactive, ntpprobeactive, pingprobeperiod, pingprobetries, pingprobeprimaryaddress, pingprobesecondaryaddress, ntpprobeperiod, ntpprobetries, ntpprobeprimaryport, ntpprobesecondaryport, ntpprobeprimaryaddress, ntpprobesecondaryaddress) KEY (id) VALUES
    (1, '1', '0', '60', '3', '192.168.1.1', '192.168.1.2', '15', '2', '123', '123', '192.168.1.5', '192.168.1.6');

-- Miscellaneous.
MERGE INTO networksettings (id, port, usessl, servercertificate, serverpublickey, serverpassphrase, clientcertificate, clientpublickey, clientpassphrase) KEY (id) VALUES (1, '3664', '0', '', '', '', '', '', '');
MERGE INTO systemsettings (id, autoacknowledge) KEY (id) VALUES (1, '0');

-- Restart page.
MERGE INTO administration (id, resettofactory, resetusers) KEY (id) VALUES (1, '0', '0');

-- Help > About: the user guide.
INSERT INTO externalresources (id, resource, uri) VALUES (5000, 'userguide', 'https://example.com/userguide.pdf');
