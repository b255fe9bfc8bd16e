/*
 * Turns a flat list of string cells plus the list of column names that label them into typed
 * settings objects for the console's DAO layer. Each list method treats the cells as whole rows
 * laid end to end, works out the row count by integer division, builds one object per row and
 * fills it by matching each column name in an if-else chain. Numeric cells are parsed with the
 * boxed-number constructors, and flag cells become true only when they equal "1". The two
 * single-object methods read just the first row. The class has no fields, so calls never affect
 * one another.
 */
package com.renvirel.paconsole2.dao.util;

import com.renvirel.paconsole2.dao.Administration;
import com.renvirel.paconsole2.dao.AdministrationDao;
import com.renvirel.paconsole2.dao.Controls;
import com.renvirel.paconsole2.dao.ControlsDao;
import com.renvirel.paconsole2.dao.DeviceVariableMessage;
import com.renvirel.paconsole2.dao.DeviceVariableMessageDao;
import com.renvirel.paconsole2.dao.Loads;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.LocalUsers;
import com.renvirel.paconsole2.dao.LocalUsersDao;
import com.renvirel.paconsole2.dao.MessageService;
import com.renvirel.paconsole2.dao.MessageServiceDao;
import com.renvirel.paconsole2.dao.RtcSettings;
import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.dao.Schedules;
import com.renvirel.paconsole2.dao.SchedulesDao;
import com.renvirel.paconsole2.dao.SchedulesData;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.SnmpContacts;
import com.renvirel.paconsole2.dao.SnmpContactsDao;
import com.renvirel.paconsole2.dao.SntpSettings;
import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.TimeSettingsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless converter: with no fields, one instance can serve any number of callers, and each
 * method depends only on its two arguments.
 */
public class DaoBinding {
	/**
	 * Builds one TimeSettingsDao per row; id, agentid and timezoneoffset are parsed as Long,
	 * rowstatus as Integer, and the DST dates are kept as raw strings.
	 */
	public List<TimeSettingsDao> getTimeSettingsList(List<String> columnNames,
			List<String> modifiableData) {
		List<TimeSettingsDao> timeSettingList = new ArrayList<TimeSettingsDao>();
		
		// Unlike the other list methods, this guard handles an empty column list: it skips the
		// division by zero and returns an empty list instead of throwing ArithmeticException.
		if (columnNames.size() > 0) {
			// modifiableData holds the rows one after another, each row with one value per column
			int noc = modifiableData.size() / columnNames.size();
			for (int j = 0; j < noc; j++) {
				// A fresh object is made for every row, so values never carry over between rows;
				// fields with no matching column keep whatever the new TimeSettings object starts
				// with.
				TimeSettingsDao timeSettings = new TimeSettings();
				int rec = j * columnNames.size();

				// The chain looks up each cell by exact, case-sensitive column name. Names it does
				// not know are skipped, and if a name appears twice the later column overwrites
				// the earlier value.
				for (int i = 0; i < columnNames.size(); i++) {
					
					if (columnNames.get(i).equals("id")) {
						// Cell (row j, column i) sits at index i + j * columnCount; with 8
						// columns, row 2's "id" in column 0 is at index 16. An empty or
						// non-numeric cell makes new Long throw NumberFormatException, which
						// aborts the whole call with no partial list.
						timeSettings.setId(new Long(modifiableData.get(i
								+ j * columnNames.size())));
					}
					else if (columnNames.get(i).equals("agentid")) {
						timeSettings.setAgentid(new Long(modifiableData.get(i
								+ j * columnNames.size())));
					} else if (columnNames.get(i).equals("rowstatus")) {
						timeSettings.setRowstatus(new Integer(modifiableData.get(i
								+ j * columnNames.size())));
					} else if (columnNames.get(i).equals("timezoneoffset")) {
						timeSettings.setTimezoneoffset(new Long(modifiableData.get(i
								+ j * columnNames.size())));
					} else if (columnNames.get(i).equals("enabledst")) {
						// Only the exact string "1" gives true; "0", "true", "yes" and "" all give
						// false, and a null cell throws NullPointerException at equals.
						timeSettings.setEnabledst(modifiableData.get(i
								+ j * columnNames.size()).equals("1"));
					} else if (columnNames.get(i).equals("dststart")) {
						// DST start and end are stored without parsing, so any text, including an
						// empty string, is accepted here.
						timeSettings.setDststart(modifiableData.get(i
								+ j * columnNames.size()));
					} else if (columnNames.get(i).equals("dstend")) {
						timeSettings.setDstend(modifiableData.get(i
								+ j * columnNames.size()));
					} else if (columnNames.get(i).equals("resyncsystemclock")) {
						timeSettings.setResyncsystemclock(modifiableData.get(i
								+ j * columnNames.size()).equals("1"));
					}
				}

				// The object is added only after every column of its row has been applied, so the
				// list order matches the row order in modifiableData.
				timeSettingList.add(timeSettings);
			}
		}
		
		return timeSettingList;
	}
	
	/**
	 * Builds one ControlsDao per row, with every numeric column parsed as Integer. There is no
	 * guard on the column count, so an empty columnNames list makes the division below throw
	 * ArithmeticException.
	 */
	public List<ControlsDao> getControlsList(List<String> columnNames,
			List<String> modifiableData) {
		List<ControlsDao> controls = new ArrayList<ControlsDao>();
		
		// Integer division drops a trailing partial row: with 16 columns and 40 cells, noc = 40 /
		// 16 = 2, rows read cells 0..31, and cells 32..39 are ignored.
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			ControlsDao control = new Controls();
			int rec = j * columnNames.size();

			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					// new Integer accepts only int-range decimal text; "3000000000" or "" throws
					// NumberFormatException.
					control.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("agentid")) {
					control.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					control.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("key")) {
					control.setKey(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("deviceid")) {
					control.setDeviceid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("label")) {
					control.setLabel(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("shortlabel")) {
					control.setShortlabel(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("actionable")) {
					// The six flag columns (actionable, available, displayable, schedulable,
					// isdefault, execute) plus loggable all use the same rule: only "1" means
					// true.
					control.setActionable(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("available")) {
					control.setAvailable(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("displayable")) {
					control.setDisplayable(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("schedulable")) {
					control.setSchedulable(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("isdefault")) {
					control.setIsdefault(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("groupid")) {
					// Group id is numeric, but the group label is a string, so the two are parsed
					// differently.
					control.setGroupid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("grouplabel")) {
					control.setGrouplabel(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("execute")) {
					control.setExecute(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				} else if (columnNames.get(i).equals("loggable")) {
					control.setLoggable(modifiableData.get(i
							+ j * columnNames.size()).equals("1"));
				}
			}

			controls.add(control);
		}
		
		return controls;
	}
	
	/**
	 * Builds one SchedulesDao per row. Date, rule, until, lasttimefired and nextdate stay as
	 * strings, while the counters and ids are parsed as Integer.
	 */
	public List<SchedulesDao> getSchedules(List<String> columnNames,
			List<String> modifiableData) {
		List<SchedulesDao> schedules = new ArrayList<SchedulesDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			SchedulesDao schedule = new Schedules();
			int rec = j * columnNames.size();
			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					schedule.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} 
				else if (columnNames.get(i).equals("agentid")) {
					schedule.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					schedule.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("key")) {
					schedule.setKey(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("deviceid")) {
					schedule.setDeviceid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("objectid")) {
					schedule.setObjectid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("date")) {
					schedule.setDate(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("rule")) {
					schedule.setRule(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("until")) {
					schedule.setUntil(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("countfired")) {
					// countfired and countlimit must both be numeric text; an empty counter cell
					// throws NumberFormatException, unlike linkid below.
					schedule.setCountfired(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("countlimit")) {
					schedule.setCountlimit(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("lasttimefired")) {
					schedule.setLasttimefired(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("nextdate")) {
					schedule.setNextdate(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("deviceslabel")) {
					// The "deviceslabel" and "controlslabel" columns feed setDeviceLabel and
					// setControlsLabel, so the column names differ from the setter names.
					schedule.setDeviceLabel(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("controlslabel")) {
					schedule.setControlsLabel(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("linkid")) {
					// linkid is the one column here with an empty-cell fallback: "" becomes 0
					// rather than throwing, while "7" becomes 7 and a non-numeric, non-empty cell
					// still throws.
					if (modifiableData.get(i
							+ j * columnNames.size()).length()>0)
						schedule.setLinkid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
					else
						schedule.setLinkid(0);
				}
			}
			
			schedules.add(schedule);
		}
		
		return schedules;
	}
	
	/**
	 * Builds one SntpSettingsDao per row. id and agentid are Long, as in getTimeSettingsList,
	 * while rowstatus, period and both ports are Integer.
	 */
	public List<SntpSettingsDao> getSntpSettingsList(List<String> columnNames,
			List<String> modifiableData) {
		List<SntpSettingsDao> sntpSettingsList = new ArrayList<SntpSettingsDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			SntpSettingsDao sntpSettings = new SntpSettings();
			int rec = j * columnNames.size();

			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					sntpSettings.setId(new Long(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("agentid")) {
					sntpSettings.setAgentid(new Long(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("rowstatus")) {
				 sntpSettings.setRowstatus(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("enabled")) {
				 // The enabled flag is true only for "1"; any other text, including "true",
				 // disables it.
				 sntpSettings.setEnabled((modifiableData.get(i
				 + j * columnNames.size())).equals("1"));
				}else if (columnNames.get(i).equals("period")) {
				 sntpSettings.setPeriod(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("primaryaddress")) {
				 // Server addresses are kept as given, with no format check; the ports beside them
				 // must be int-range numbers.
				 sntpSettings.setPrimaryaddress(modifiableData.get(i
				 + j * columnNames.size()));
				}else if (columnNames.get(i).equals("primaryport")) {
				 sntpSettings.setPrimaryport(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("secondaryaddress")) {
				 sntpSettings.setSecondaryaddress(modifiableData.get(i
				 + j * columnNames.size()));
				}else if (columnNames.get(i).equals("secondaryport")) {
				 sntpSettings.setSecondaryport(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}
			}

			sntpSettingsList.add(sntpSettings);
		}
		
		return sntpSettingsList;
	}
	
	/**
	 * Builds one RtcSettingsDao per row. id and agentid are Long, and year, month, day, hour,
	 * minute and second are each parsed as Integer with no range check, so a month of "13" is
	 * accepted.
	 */
	public List<RtcSettingsDao> getRtcSettingsList(List<String> columnNames,
			List<String> modifiableData) {
		List<RtcSettingsDao> rtcSettingsList = new ArrayList<RtcSettingsDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			RtcSettingsDao rtcSettings = new RtcSettings();
			int rec = j * columnNames.size();

			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					rtcSettings.setId(new Long(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else	if (columnNames.get(i).equals("agentid")) {
					rtcSettings.setAgentid(new Long(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("rowstatus")) {
				rtcSettings.setRowstatus(new Integer(modifiableData.get(i
				+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("year")) {
				rtcSettings.setYear(new Integer(modifiableData.get(i
				+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("month")) {
				rtcSettings.setMonth(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("day")) {
				rtcSettings.setDay(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("dayofweek")) {
				// dayofweek is the one clock field kept as a string, so it is not parsed and never
				// throws here.
				rtcSettings.setDayofweek(modifiableData.get(i
				 + j * columnNames.size()));
				}else if (columnNames.get(i).equals("hour")) {
				rtcSettings.setHour(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("minute")) {
				rtcSettings.setMinute(new Integer(modifiableData.get(i
				 + j * columnNames.size())));
				}else if (columnNames.get(i).equals("second")) {
				rtcSettings.setSecond(new Integer(modifiableData.get(i
				+ j * columnNames.size())));
				}
			}

			rtcSettingsList.add(rtcSettings);
		}
		
		return rtcSettingsList;
	}
	
	/**
	 * Builds one LoadsDao per row. Most columns are Integer, current is Float, and description,
	 * label, role and keyword are strings. Unlike getControlsList, execute is parsed as a number,
	 * not a "1" flag.
	 */
	public List<LoadsDao> getLoads(List<String> columnNames,
			List<String> modifiableData) {
		List<LoadsDao> loads = new ArrayList<LoadsDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			LoadsDao load = new Loads();
			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					load.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} 
				else if (columnNames.get(i).equals("agentid")) {
					load.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					load.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("key")) {
					load.setKey(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("deviceid")) {
					load.setDeviceid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("realm")) {
					load.setRealm(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("state")) {
					load.setState(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("controllable")) {
					// controllable is stored as the parsed number, so "1" gives 1 and "2" gives 2
					// rather than a boolean.
					load.setControllable(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("description")) {
					load.setDescription(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("groupid")) {
					load.setGroupid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("execute")) {
					// execute must be numeric text here; "" throws NumberFormatException, whereas
					// in getControlsList an empty execute cell simply gives false.
					load.setExecute(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("rampaction")) {
					load.setRampaction(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("rampdatatype")) {
					load.setRampdatatype(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("rampdata")) {
					load.setRampdata(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("shedaction")) {
					load.setShedaction(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("sheddatatype")) {
					load.setSheddatatype(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
				else if (columnNames.get(i).equals("sheddata")) {
					load.setSheddata(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}				
				else if (columnNames.get(i).equals("circuit")) {
					load.setCircuit(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("phase")) {
					load.setPhase(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("curpwrsupported")) {
					load.setCurpwrsupported(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("current")) {
					// current is the only Float column: "2.5" gives 2.5f, and "" throws
					// NumberFormatException, just as the Integer columns do.
					load.setCurrent(new Float(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("power")) {
					load.setPower(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("label")) {
					load.setLabel(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("role")) {
					load.setRole(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("keyword")) {
					load.setKeyword(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("importance")) {
					// importance is parsed as Integer like the other load columns, so a
					// non-numeric cell aborts the whole call.
					load.setImportance(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}
			}

			loads.add(load);
		}
		
		return loads;
	}
	
	/**
	 * Builds one SchedulesDataDao per row; value stays a string, and every other column is parsed
	 * as Integer.
	 */
	public List<SchedulesDataDao> getSchedulesDataList(List<String> columnNames,
			List<String> modifiableData) {
		List<SchedulesDataDao> schedulesDataList = new ArrayList<SchedulesDataDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			SchedulesDataDao schedulesData = new SchedulesData();
			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					schedulesData.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} 
				else if (columnNames.get(i).equals("agentid")) {
					schedulesData.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					schedulesData.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("scheduleid")) {
					schedulesData.setScheduleid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("linkid")) {
					// Unlike the linkid column in getSchedules, there is no empty-cell fallback
					// here, so "" throws NumberFormatException instead of becoming 0.
					schedulesData.setLinkid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("value")) {
					schedulesData.setValue(modifiableData.get(i
							+ j * columnNames.size()));
				}  
			}
			
			schedulesDataList.add(schedulesData);
		}
		
		return schedulesDataList;
	}
	
	/**
	 * Builds one LocalUsersDao per row. Names, facilities, realms, address, mask and passwords are
	 * kept as strings, while expiration, idletimeout and snmpprotocol are Integer.
	 */
	public List<LocalUsersDao> getLocalUsersList(List<String> columnNames,
			List<String> modifiableData) {
		List<LocalUsersDao> localUsersList = new ArrayList<LocalUsersDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			LocalUsersDao localUsersData = new LocalUsers();
			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					localUsersData.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} 
				else if (columnNames.get(i).equals("agentid")) {
					localUsersData.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					localUsersData.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("name")) {
					localUsersData.setName(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("facilities")) {
					localUsersData.setFacilities(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("realms")) {
					localUsersData.setRealms(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("expiration")) {
					// expiration and idletimeout must be int-range numeric text; an empty cell
					// aborts the call.
					localUsersData.setExpiration(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("idletimeout")) {
					localUsersData.setIdletimeout(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("ipaddress")) {
					localUsersData.setIpaddress(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("ipmask")) {
					localUsersData.setIpmask(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("password")) {
					// Both password columns are copied as the raw cell text, with no
					// transformation.
					localUsersData.setPassword(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("snmpprotocol")) {
					localUsersData.setSnmpprotocol(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("v3authpassword")) {
					localUsersData.setV3authpassword(modifiableData.get(i
							+ j * columnNames.size()));
				}
			}
			
			localUsersList.add(localUsersData);
		}
		
		return localUsersList;
	}
		
	/**
	 * Builds one MessageServiceDao per row. Every column is stored as a string, including
	 * serverresponsecode, so no NumberFormatException can arise; only an empty column list or a
	 * null cell access can fail.
	 */
	public List<MessageServiceDao> getMessageServiceList(List<String> columnNames,
			List<String> modifiableData) {
		List<MessageServiceDao> messageServiceList = new ArrayList<MessageServiceDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			MessageServiceDao messageServiceData = new MessageService() ;
			for (int i = 0; i < columnNames.size(); i++) {
				// This table's columns are datetime and messageid instead of id, agentid and
				// rowstatus, so a column list built for the other tables matches nothing here and
				// yields empty objects.
				if (columnNames.get(i).equals("datetime")) {
					messageServiceData.setDatetime(modifiableData.get(i
							+ j * columnNames.size()));
				} 
				else if (columnNames.get(i).equals("messageid")) {
					messageServiceData.setMessageid(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("state")) {
					messageServiceData.setState(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("contacts")) {
					messageServiceData.setContacts(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("serverresponsecode")) {
					messageServiceData.setServerresponsecode(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("serverresponse")) {
					messageServiceData.setServerresponse(modifiableData.get(i
							+ j * columnNames.size()));
				} 
			}
			
			messageServiceList.add(messageServiceData);
		}
		
		return messageServiceList;
	}
	
	/**
	 * Builds one SnmpContactsDao per row. id, agentid, rowstatus and snmpprotocol are Integer,
	 * while port is kept as a string.
	 */
	public List<SnmpContactsDao> getSnmpContactsList(List<String> columnNames,
			List<String> modifiableData) {
		List<SnmpContactsDao> snmpContactsList = new ArrayList<SnmpContactsDao>();
		
		int noc = modifiableData.size() / columnNames.size();
		for (int j = 0; j < noc; j++) {
			SnmpContactsDao snmpContactsData = new SnmpContacts() ;
			for (int i = 0; i < columnNames.size(); i++) {
				if (columnNames.get(i).equals("id")) {
					snmpContactsData.setId(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} 
				else if (columnNames.get(i).equals("agentid")) {
					snmpContactsData.setAgentid(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("rowstatus")) {
					snmpContactsData.setRowstatus(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				} else if (columnNames.get(i).equals("name")) {
					snmpContactsData.setName(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("address")) {
					snmpContactsData.setAddress(modifiableData.get(i
							+ j * columnNames.size()));
				} else if (columnNames.get(i).equals("port")) {
					// port is passed through unparsed, so a non-numeric port is accepted here,
					// unlike the Integer ports in getSntpSettingsList.
					snmpContactsData.setPort(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("snmpprotocol")) {
					snmpContactsData.setSnmpprotocol(new Integer(modifiableData.get(i
							+ j * columnNames.size())));
				}else if (columnNames.get(i).equals("community")) {
					snmpContactsData.setCommunity(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("password")) {
					snmpContactsData.setPassword(modifiableData.get(i
							+ j * columnNames.size()));
				}else if (columnNames.get(i).equals("v3authpassword")) {
					snmpContactsData.setV3authpassword(modifiableData.get(i
							+ j * columnNames.size()));
				}
			}
			
			snmpContactsList.add(snmpContactsData);
		}
		
		return snmpContactsList;
	}
	
	/**
	 * Reads a single row, not a list: cell i pairs with column i, with no row offset. Cells past
	 * columnNames.size() are ignored, and fewer cells than columns throws
	 * IndexOutOfBoundsException. An empty column list returns the new object with nothing set,
	 * since no division occurs.
	 */
	public AdministrationDao getAdministration(List<String> columnNames,
			List<String> modifiableData) {
		AdministrationDao administration = new Administration();			
		
		for (int i = 0; i < columnNames.size(); i++) {
			if (columnNames.get(i).equals("id")) {
				administration.setId(new Integer(modifiableData.get(i)));
			} 
			else if (columnNames.get(i).equals("agentid")) {
				administration.setAgentid(new Integer(modifiableData.get(i)));
			} else if (columnNames.get(i).equals("rowstatus")) {
				administration.setRowstatus(new Integer(modifiableData.get(i)));
			} else if (columnNames.get(i).equals("resettofactory")) {
				// Both reset flags are true only for "1"; any other text leaves them false.
				administration.setResettofactory(modifiableData.get(i).equals("1"));
			} else if (columnNames.get(i).equals("resetusers")) {
				administration.setResetusers(modifiableData.get(i).equals("1"));
			}
		}
		
		return administration;
	}
	
	/**
	 * Like getAdministration, this reads only the first row by direct index. Only id is parsed as
	 * Integer; action, table name, display value and value are copied as strings.
	 */
	public DeviceVariableMessageDao getDeviceVariableMessage(List<String> columnNames,
			List<String> modifiableData) {
		DeviceVariableMessageDao deviceVariableMessage = new DeviceVariableMessage();	
		
		for (int i=0; i<columnNames.size(); i++) {
			if (columnNames.get(i).equals("id")) {
				deviceVariableMessage.setId(new Integer(modifiableData.get(i)));
			} else if (columnNames.get(i).equals("action")) {
				deviceVariableMessage.setAction(modifiableData.get(i));
			} else if (columnNames.get(i).equals("tablename")) {
				// The "tablename" column goes to setTableName, so the setter's casing differs from
				// the column name.
				deviceVariableMessage.setTableName(modifiableData.get(i));
			} else if (columnNames.get(i).equals("displayvalue")) {
				deviceVariableMessage.setDisplayvalue(modifiableData.get(i));
			} else if (columnNames.get(i).equals("value")) {
				deviceVariableMessage.setValue(modifiableData.get(i));
			}
		}
		
		// The result is never null; an object is returned even when no column matched.
		return deviceVariableMessage;
	}
}
