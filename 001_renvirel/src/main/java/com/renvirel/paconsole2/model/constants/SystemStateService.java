/*
 * A plain list of service names with no methods beyond those every enum has.
 */
package com.renvirel.paconsole2.model.constants;

public enum SystemStateService {
	Certificates,
	Database,
	Devices,
	DriverFile,
	FileSystem,
	FTP,
	Guardian,
	Http,
	Https,
	LocalDiscovery,
	Loggers,
	Model,
	Serial,
	Shutdown,
	Snmp,
	Sockets,
	SshCli,
	Sshmenu,
	TelnetCli,
	TelnetMenu,
	Watchdogs
	;
}
