/*
 * Collects the column-name strings used for each table, grouped by a table prefix on every
 * constant name. Interface fields are implicitly public, static and final, so callers read them as
 * FieldNames.X or, by implementing the interface, by bare name. Many constants in different groups
 * hold the same text, such as "id", "agentid" and "rowstatus", so comparing two constants by value
 * cannot tell which table they belong to.
 */
package com.renvirel.paconsole2.dao;

public interface FieldNames {
	/**
	 * Controls columns, one for each field of Controls; the schedulable, displayable and available
	 * flags tested by the select in Controls are among them.
	 */
	public static final String CONTROLS_ID = "id";
	public static final String CONTROLS_AGENTID = "agentid";
	public static final String CONTROLS_ROWSTATUS = "rowstatus";
	public static final String CONTROLS_KEY = "key";
	public static final String CONTROLS_DEVICEID ="deviceid";
	public static final String CONTROLS_LABEL = "label";
	public static final String CONTROLS_SHORTLABEL = "shortlabel";
	public static final String CONTROLS_ACTIONABLE = "actionable";
	public static final String CONTROLS_AVAILABLE = "available";
	public static final String CONTROLS_DISPLAYABLE = "displayable";
	public static final String CONTROLS_SCHEDULABLE = "schedulable";
	public static final String CONTROLS_ISDEFAULT = "isdefault";
	public static final String CONTROLS_GROUPID = "groupid";
	public static final String CONTROLS_GROUPLABEL = "grouplabel";
	public static final String CONTROLS_EXECUTE = "execute";
	public static final String CONTROLS_LOGGABLE = "loggable";

	/**
	 * Schedules columns; besides the shared id, agentid and rowstatus trio they carry key and
	 * deviceid like the controls and loads groups, plus objectid and linkid.
	 */
	public static final String SCHEDULES_ID = "id";
	public static final String SCHEDULES_AGENTID = "agentid";
	public static final String SCHEDULES_ROWSTATUS = "rowstatus";
	public static final String SCHEDULES_KEY = "key";
	public static final String SCHEDULES_DEVICEID = "deviceid";
	public static final String SCHEDULES_OBJECTID = "objectid";
	public static final String SCHEDULES_DATE = "date";
	public static final String SCHEDULES_RULE = "rule";
	public static final String SCHEDULES_UNTIL = "until";
	public static final String SCHEDULES_COUNTFIRED = "countfired";
	public static final String SCHEDULES_COUNTLIMIT = "countlimit";
	public static final String SCHEDULES_LASTTIMEFIRED = "lasttimefired";
	public static final String SCHEDULES_NEXTDATE = "nextdate";
	public static final String SCHEDULES_DEVICESLABEL = "deviceslabel";
	public static final String SCHEDULES_CONTROLSLABEL = "controlslabel";
	public static final String SCHEDULES_LINKID = "linkid";

	/**
	 * Loads columns, one for each of the 26 fields of Loads, including the ramp and shed triples
	 * of action, datatype and data, and current, which Loads holds as a float.
	 */
	public static final String LOADS_ID = "id";
	public static final String LOADS_AGENTID  ="agentid";
	public static final String LOADS_ROWSTATUS = "rowstatus";
	public static final String LOADS_KEY = "key";
	public static final String LOADS_DEVICEID ="deviceid";
	public static final String LOADS_REALM = "realm";
	public static final String LOADS_STATE = "state";
	public static final String LOADS_CONTROLLABLE = "controllable";
	public static final String LOADS_DESCRIPTION ="description";
	public static final String LOADS_GROUPID ="groupid";
	public static final String LOADS_EXECUTE = "execute";
	public static final String LOADS_RAMPACTION = "rampaction";
	public static final String LOADS_RAMPDATATYPE = "rampdatatype";
	public static final String LOADS_RAMPDATA = "rampdata";
	public static final String LOADS_SHEDACTION = "shedaction";
	public static final String LOADS_SHEDDATATYPE = "sheddatatype";
	public static final String LOADS_SHEDDATA = "sheddata";
	public static final String LOADS_CIRCUIT = "circuit";
	public static final String LOADS_PHASE = "phase";
	public static final String LOADS_CURPWRSUPPORTED = "curpwrsupported";
	public static final String LOADS_CURRENT = "current";
	public static final String LOADS_POWER = "power";
	public static final String LOADS_LABEL = "label";
	public static final String LOADS_ROLE = "role";
	public static final String LOADS_KEYWORD = "keyword";
	public static final String LOADS_IMPORTANCE = "importance";

	/**
	 * Only the label column is named for devices; it is the same text as CONTROLS_LABEL and
	 * LOADS_LABEL.
	 */
	public static final String DEVICES_LABEL = "label";

	/**
	 * Time settings columns; beyond the shared trio they name timezoneoffset, the enabledst switch
	 * with dststart and dstend, and resyncsystemclock.
	 */
	public static final String TIMESETTINGS_ID = "id";
	public static final String TIMESETTINGS_AGENTID  ="agentid";
	public static final String TIMESETTINGS_ROWSTATUS = "rowstatus";
	public static final String TIMESETTINGS_TIMEZONEOFFSET = "timezoneoffset";
	public static final String TIMESETTINGS_ENABLEDST= "enabledst";
	public static final String TIMESETTINGS_DSTSTART = "dststart";
	public static final String TIMESETTINGS_DSTEND ="dstend";
	public static final String TIMESETTINGS_RESYNCSYSTEMCLOCK ="resyncsystemclock";

	/**
	 * Schedule data columns: the shared trio plus scheduleid, linkid and value, six names in all.
	 */
	public static final String SCHEDULESDATA_ID = "id";
	public static final String SCHEDULESDATA_AGENTID  ="agentid";
	public static final String SCHEDULESDATA_ROWSTATUS = "rowstatus";
	public static final String SCHEDULESDATA_SCHEDULEID = "scheduleid";
	public static final String SCHEDULESDATA_LINKID = "linkid";
	public static final String SCHEDULESDATA_VALUE = "value";

	/**
	 * SNTP settings columns: an enabled switch, a period, and primary and secondary address and
	 * port pairs, each port kept as its own name apart from its address.
	 */
	public static final String SNTPSETTINGS_ID = "id";
	public static final String SNTPSETTINGS_AGENTID  ="agentid";
	public static final String SNTPSETTINGS_ROWSTATUS = "rowstatus";
	public static final String SNTPSETTINGS_ENABLED = "enabled";
	public static final String SNTPSETTINGS_PERIOD = "period";
	public static final String SNTPSETTINGS_PRIMARYADDRESS = "primaryaddress";
	public static final String SNTPSETTINGS_PRIMARYPORT ="primaryport";
	public static final String SNTPSETTINGS_SECONDARYADDRESS ="secondaryaddress";
	public static final String SNTPSETTINGS_SECONDARYPORT ="secondaryport";

	/**
	 * RTC settings columns, one for each of year, month, day, dayofweek, hour, minute and second
	 * after the shared trio.
	 */
	public static final String RTCSETTINGS_ID = "id";
	public static final String RTCSETTINGS_AGENTID  ="agentid";
	public static final String RTCSETTINGS_ROWSTATUS = "rowstatus";
	public static final String RTCSETTINGS_YEAR = "year";
	public static final String RTCSETTINGS_MONTH = "month";
	public static final String RTCSETTINGS_DAY = "day";
	public static final String RTCSETTINGS_DAYOFWEEK = "dayofweek";
	public static final String RTCSETTINGS_HOUR = "hour";
	public static final String RTCSETTINGS_MINUTE = "minute";
	public static final String RTCSETTINGS_SECOND = "second";

	/**
	 * Local user columns, among them facilities, realms, expiration, idletimeout, ipaddress with
	 * ipmask, and password, snmpprotocol and v3authpassword.
	 */
	public static final String LOCALUSERS_ID = "id";
	public static final String LOCALUSERS_AGENTID  ="agentid";
	public static final String LOCALUSERS_ROWSTATUS = "rowstatus";
	public static final String LOCALUSERS_NAME = "name";
	public static final String LOCALUSERS_FACILITIES = "facilities";
	public static final String LOCALUSERS_REALMS = "realms";
	public static final String LOCALUSERS_EXPIRATION = "expiration";
	public static final String LOCALUSERS_IDLETIMEOUT = "idletimeout";
	public static final String LOCALUSERS_IPADDRESS = "ipaddress";
	public static final String LOCALUSERS_IPMASK = "ipmask";
	public static final String LOCALUSERS_PASSWORD = "password";
	public static final String LOCALUSERS_SNMPPROTOCOL = "snmpprotocol";
	public static final String LOCALUSERS_V3AUTHPASSWORD = "v3authpassword";

	/**
	 * Message service columns; MESSAGESERVICE_DATETIME holds the text "id", the same as the other
	 * groups' ID constants, so a lookup through it reads the id column.
	 */
	public static final String MESSAGESERVICE_DATETIME = "id";
	public static final String MESSAGESERVICE_MESSAGEID = "messageid";
	public static final String MESSAGESERVICE_STATE = "state";
	public static final String MESSAGESERVICE_CONTACTS = "contacts";
	public static final String MESSAGESERVICE_SERVERRESPONSECODE = "serverresponsecode";
	public static final String MESSAGESERVICE_SERVERRESPONSE = "serverresponse";

	/**
	 * SNMP contact columns: name, address and port, snmpprotocol, and community, password and
	 * v3authpassword, after the shared trio.
	 */
	public static final String SNMPCONTACTS_ID = "id";
	public static final String SNMPCONTACTS_AGENTID = "agentid";
	public static final String SNMPCONTACTS_ROWSTATUS = "rowstatus";
	public static final String SNMPCONTACTS_NAME = "name";
	public static final String SNMPCONTACTS_ADDRESS = "address";
	public static final String SNMPCONTACTS_PORT = "port";
	public static final String SNMPCONTACTS_SNMPPROTOCOL = "snmpprotocol";
	public static final String SNMPCONTACTS_COMMUNITY = "community";
	public static final String SNMPCONTACTS_PASSWORD = "password";
	public static final String SNMPCONTACTS_V3AUTHPASSWORD = "v3authpassword";

	/**
	 * Administration columns, one for each of the five properties of Administration and
	 * AdministrationDao.
	 */
	public static final String ADMINISTRATION_ID = "id";
	public static final String ADMINISTRATION_AGENTID = "agentid";
	public static final String ADMINISTRATION_ROWSTATUS = "rowstatus";
	public static final String ADMINISTRATION_RESETTOFACTORY = "resettofactory";
	public static final String ADMINISTRATION_RESETUSERS = "resetusers";

	/**
	 * Device variable message columns, one for each DeviceVariableMessageDao property; the text
	 * here is "tablename" in lower case while the getter is getTableName.
	 */
	public static final String DEVICEVARIABLEMESSAGE_ACTION = "action";
	public static final String DEVICEVARIABLEMESSAGE_TABLENAME = "tablename";
	public static final String DEVICEVARIABLEMESSAGE_ID = "id";
	public static final String DEVICEVARIABLEMESSAGE_DISPLAYVALUE = "displayvalue";
	public static final String DEVICEVARIABLEMESSAGE_VALUE = "value";
}
