-- Stands in for the data of the device's engine, which can't be had here (see standin.engine.EngineServer):
-- what start-up, login and the device list need beyond seed.sql. Values are the engine's text forms
-- (see seed.sql); ids 900-999 belong to this file.

-- A user whose session ends a minute after login (the stand-in reads expiration as minutes; 0 = never),
-- for the session-expiry warning and drop.
INSERT INTO localusers (id, expiration, facilities, idletimeout, ipaddress, ipmask, name, password, realms, snmpprotocol, v3authpassword) VALUES
    (900, '1', 'default=ro', '0', '::', '::', 'shortsession', 'shortsession123', '', '0', '');

-- A UPS the engine has lost touch with (DeviceState offline = 5), shown with the offline panel.
INSERT INTO devices (id, datedeactivated, dateinstalled, devicetype, discoverymethod, familyid, groupid, label, loadcurrentsupported, loadpowersupported, loadgroupsupported, location, portmode, portname, product, protocol, protocollabel, protocoltype, rampmethod, region, secsonbattery, shedmethod, state, syncprogress, vendor, role, keyword, importance) VALUES
    (5, '', '2024-01-15', '1', 'usb', '1', '0', 'UPS 5', '0', '0', '0', 'Closet', '', 'USB', 'Stand-in UPS 1000', 'standin', 'Stand-in', '0', '0', '', '0', '0', '5', '100', 'Stand-in', '', '', '0');
