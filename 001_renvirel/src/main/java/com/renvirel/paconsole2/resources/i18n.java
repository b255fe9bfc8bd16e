/*
 * Maps each enum constant, by its exact name, to a text entry in the shared PaConsoleResources
 * bundle, and formats that text for display. When the class loads, the static initializer builds
 * one regular expression from the registered text replacers. It then checks every constant against
 * the bundle and every bundle key against the constants, logging each mismatch, and marks texts
 * that contain no replacer pattern. After that, getUserString fetches the raw text and runs
 * pattern substitution only on the marked texts. The static helpers pass image, resource and
 * device-value lookups straight to the same resources object. EngineColumnName turns a raw engine
 * column name into a message that keeps the raw text but points at the matching _ECN_ constant.
 */
package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.view.panels.palhome.devices.DevicesController;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides global access to all of our localizable strings via values() and valueOf(). Each constant names a
 * property defined in the resources bundle.
 */
public enum i18n implements InternationalMessage
{
    // --------------------------------------------------------------------------------------------------------------
    //  Predefined values for specific strategic engine values.
    // --------------------------------------------------------------------------------------------------------------
    // ECN_ stands for "engine column name"
    _ECN_ACCOUNTINGPORT,
    /**
     * EngineColumnName reaches these constants through valueOf("_ECN_" + the engine name
     * uppercased with the root locale), so the part after the prefix must equal the engine name in
     * uppercase. Renaming one breaks that lookup and the bundle lookup at once.
     */
    _ECN_ACCOUNTINGS,
    _ECN_ACCOUNTINGSCHEME,
    _ECN_ACKNOWLEDGED,
    _ECN_ACTIONABLE,
    _ECN_ACTIONCLEARID,
    _ECN_ACTIONFILTER,
    _ECN_ACTIONID,
    _ECN_ADDRESS,
    _ECN_AGENTID,
    _ECN_AGENTTYPE,
    _ECN_AUTHENTICATIONPORT,
    _ECN_AUTHORIZATIONSCHEME,
    _ECN_AUTOACKNOWLEDGE,
    _ECN_AUTOPINGMINUTES,
    _ECN_AUTOSTARTFTP,
    _ECN_AUTOSTARTHTTP,
    _ECN_AUTOSTARTHTTPS,
    _ECN_AUTOSTARTSNMP,
    _ECN_AUTOSTARTSSHCLI,
    _ECN_AUTOSTARTSSHMENU,
    _ECN_AUTOSTARTTELNETCLI,
    _ECN_AUTOSTARTTELNETMENU,
    _ECN_AVAILABLE,
    _ECN_CATEGORY,
    _ECN_CLIENTCERTIFICATE,
    _ECN_CLIENTPASSPHRASE,
    _ECN_CLIENTPUBLICKEY,
    _ECN_COLUMN1,
    _ECN_COLUMN2,
    _ECN_COLUMN3,
    _ECN_COMMUNITY,
    _ECN_CONJUNCTION,
    _ECN_CONSOLE,
    _ECN_CONTACT,
    _ECN_CONTROL,
    _ECN_CONTROLID,
    _ECN_CONTROLLABLE,
    _ECN_COUNT,
    _ECN_COUNTFIRED,
    _ECN_COUNTLIMIT,
    _ECN_DATALOG,
    _ECN_DATATYPE,
    _ECN_DATE,
    _ECN_DATECLEARED,
    _ECN_DATEDEACTIVATED,
    _ECN_DATEINSTALLED,
    _ECN_DATETIME,
    _ECN_DAY,
    _ECN_DAYOFWEEK,
    _ECN_DELAY,
    _ECN_DESCRIPTION,
    _ECN_DETAIL,
    _ECN_DEVICE,
    _ECN_DEVICEID,
    _ECN_DEVICETYPE,
    _ECN_DHCP,
    _ECN_DISCOVERYINPROGRESS,
    _ECN_DISCOVERYMETHOD,
    _ECN_DISPLAYABLE,
    _ECN_DISPLAYGRAPH,
    _ECN_DISPLAYLOG,
    _ECN_DISPLAYMETER,
    _ECN_DISPLAYTEXT,
    _ECN_DISPLAYVALUE,
    _ECN_DOMAINNAME,
    _ECN_DRIVERFILESTATUS,
    _ECN_DRIVERVERSION,
    _ECN_DSTEND,
    _ECN_DSTSTART,
    _ECN_EDITABLE,
    _ECN_EMAIL,
    _ECN_ENABLED,
    _ECN_ENABLEDST,
    _ECN_ENABLESERIAL,
    _ECN_ENABLESNMPV1,
    _ECN_ENABLESNMPV2C,
    _ECN_ENABLESNMPV3,
    _ECN_ENABLEUSB,
    _ECN_ENGINEVERSION,
    _ECN_ENGINEVERSIONEXTENDED,
    _ECN_ERROR,
    _ECN_EVENT,
    _ECN_EVENTCLR,
    _ECN_EVENTID,
    _ECN_EVENTLOG,
    _ECN_EVENTSET,
    _ECN_EXECUTE,
    _ECN_EXPIRATION,
    _ECN_FACILITIES,
    _ECN_FACILITY,
    _ECN_FAMILYID,
    _ECN_FILE,
    _ECN_FORMAT,
    _ECN_FTPPORT,
    _ECN_GATEWAY,
    _ECN_GROUPID,
    _ECN_GROUPLABEL,
    _ECN_HIBERNATIONENABLED,
    _ECN_HIBERNATIONSUPPORTED,
    _ECN_HOME,
    _ECN_HOST,
    _ECN_HOSTNAME,
    _ECN_HOUR,
    _ECN_HTTPPORT,
    _ECN_HTTPSPORT,
    _ECN_ID,
    _ECN_IDLETIMEOUT,
    _ECN_INFO,
    _ECN_INPROGRESS,
    _ECN_INTERVAL,
    _ECN_IPADDRESS,
    _ECN_IPMASK,
    _ECN_IPV4ADDRESS,
    _ECN_IPV6ADDRESS,
    _ECN_ISDEFAULT,
    _ECN_KEY,
    _ECN_LABEL,
    _ECN_LABELCLR,
    _ECN_LABELSET,
    _ECN_LASTKNOWNIPADDRESSES,
    _ECN_LASTTIMEFIRED,
    _ECN_LINENUM,
    _ECN_LINKID,
    _ECN_LOAD,
    _ECN_LOADCURRENTSUPPORTED,
    _ECN_LOADGROUPSUPPORTED,
    _ECN_LOADPOWERSUPPORTED,
    _ECN_LOCALE,
    _ECN_LOCATION,
    _ECN_LOG,
    _ECN_MAC,
    _ECN_MAXSIZE,
    _ECN_MAXVALUE,
    _ECN_METHOD,
    _ECN_MINUTE,
    _ECN_MINVALUE,
    _ECN_MONTH,
    _ECN_NAME,
    _ECN_NEXTDATE,
    _ECN_NOTSTARTED,
    _ECN_NOTSUPPORTED,
    _ECN_NTPPROBEACTIVE,
    _ECN_NTPPROBEPERIOD,
    _ECN_NTPPROBEPRIMARYADDRESS,
    _ECN_NTPPROBEPRIMARYPORT,
    _ECN_NTPPROBESECONDARYADDRESS,
    _ECN_NTPPROBESECONDARYPORT,
    _ECN_NTPPROBETRIES,
    _ECN_OBJECTID,
    _ECN_OBJECTKEY,
    _ECN_OBJECTTYPE,
    _ECN_OPERATOR,
    _ECN_ORIGIN,
    _ECN_OS,
    _ECN_PASSWORD,
    _ECN_PATH,
    _ECN_PERIOD,
    _ECN_PINGPROBEACTIVE,
    _ECN_PINGPROBEPERIOD,
    _ECN_PINGPROBEPRIMARYADDRESS,
    _ECN_PINGPROBESECONDARYADDRESS,
    _ECN_PINGPROBETRIES,
    _ECN_PORT,
    _ECN_PORTMODE,
    _ECN_PORTNAME,
    _ECN_PORTSEXCLUDED,
    _ECN_PORTSINCLUDED,
    _ECN_PREFERREDDEVICE,
    _ECN_PREFIXLENGTH,
    _ECN_PRIMARYADDRESS,
    _ECN_PRIMARYPORT,
    _ECN_PRIORITY,
    _ECN_PRODUCT,
    _ECN_PROTOCOL,
    _ECN_PROTOCOLLABEL,
    _ECN_PROTOCOLTYPE,
    _ECN_PURPOSEID,
    _ECN_PURPOSELABEL,
    _ECN_QUICKSTATUS,
    _ECN_RAMPACTION,
    _ECN_RAMPDATA,
    _ECN_RAMPDATATYPE,
    _ECN_RAMPMETHOD,
    _ECN_READY,
    _ECN_REALM,
    _ECN_REALMS,
    _ECN_REGION,
    _ECN_RESETTOFACTORY,
    _ECN_RESETUSERS,
    _ECN_RESPONSE,
    _ECN_RESTARTENGINE,
    _ECN_RESTARTREQUIRED,
    _ECN_ROWSTATUS,
    _ECN_RULE,
    _ECN_SCALECRITICALLOW,
    _ECN_SCALEHIGHCRITICAL,
    _ECN_SCALELOWNORMAL,
    _ECN_SCALEMAX,
    _ECN_SCALEMIN,
    _ECN_SCALENORMALHIGH,
    _ECN_SCHEDULABLE,
    _ECN_SCHEDULE,
    _ECN_SCHEDULEID,
    _ECN_SECOND,
    _ECN_SECONDARYADDRESS,
    _ECN_SECONDARYPORT,
    _ECN_SECSBEFORESHUTDOWN,
    _ECN_SECSONBATTERY,
    _ECN_SERVERCERTIFICATE,
    _ECN_SERVERPASSPHRASE,
    _ECN_SERVERPUBLICKEY,
    _ECN_SEVERITY,
    _ECN_SHAREDSECRET,
    _ECN_SHEDACTION,
    _ECN_SHEDDATA,
    _ECN_SHEDDATATYPE,
    _ECN_SHEDMETHOD,
    _ECN_SHORTLABEL,
    _ECN_SHUTDOWNREQUIRED,
    _ECN_SMTPCRAMMD5,
    _ECN_SMTPDIGESTMD5,
    _ECN_SMTPFROM,
    _ECN_SMTPLOGIN,
    _ECN_SMTPPLAIN,
    _ECN_SMTPRELAYADDRESS,
    _ECN_SMTPRELAYPASSWORD,
    _ECN_SMTPRELAYPORT,
    _ECN_SMTPRELAYUSER,
    _ECN_SNMPPORT,
    _ECN_SNMPPROTOCOL,
    _ECN_SNMPTRAPPORT,
    _ECN_SORTORDER,
    _ECN_SSHCLIPORT,
    _ECN_SSHMENUPORT,
    _ECN_STATE,
    _ECN_SUBJECT,
    _ECN_SUBNETMASK,
    _ECN_SUFFIX,
    _ECN_SUPPORTFTP,
    _ECN_SUPPORTHTTP,
    _ECN_SUPPORTHTTPS,
    _ECN_SUPPORTSNMP,
    _ECN_SUPPORTSSHCLI,
    _ECN_SUPPORTSSHMENU,
    _ECN_SUPPORTTELNETCLI,
    _ECN_SUPPORTTELNETMENU,
    _ECN_SYNCPROGRESS,
    _ECN_SYSTEM,
    _ECN_TELNETCLIPORT,
    _ECN_TELNETMENUPORT,
    _ECN_TIME,
    _ECN_TIMEZONEOFFSET,
    _ECN_TOLERANCE,
    _ECN_TRIGGER,
    _ECN_TYPE,
    _ECN_UNTIL,
    _ECN_URI,
    _ECN_USER,
    _ECN_USEREVENT,
    _ECN_USESSL,
    _ECN_V3AUTHPASSWORD,
    _ECN_VALUE,
    _ECN_VENDOR,
    _ECN_YEAR,
    _ECN__STATIC,
    /**
     * These constants have no code of their own in this enum. Each one is only a name that must
     * match a bundle key character for character, and the static initializer logs any constant
     * that has no entry.
     */
    _ENA,
    _ENABORTED,
    _ENALARMANDWARNING,
    _ENALARMONLY,
    _ENALWAYSTURNON,
    _ENANYALARM,
    _ENAUTO,
    _ENAUTOON,
    _ENAVERAGECURRENTLIMIT,
    _ENAVERAGEFREQUENCYOUTOFRANGE,
    _ENAVERAGEVBATTLESSTHANLVC,
    _ENB,
    _ENBAD,
    _ENBADBATTERYREPLACE,
    _ENBATTERY,
    _ENBATTERYFAILEDANDOVERCURRENT,
    _ENBIWEEKLY,
    _ENBLACKOUT,
    _ENBOOST1,
    _ENBOOST2,
    _ENBOOSTING,
    _ENBYPASS,
    _ENC,
    _ENCHARGERLIMITBATTERYVOLTAGEGREATERTHANMAXIMUM,
    _ENCHARGERLIMITBATTERYVOLTAGELESSTHANMINIMUM,
    _ENCHARGING,
    _ENCLOSED,
    _ENCONSTANT50HZFREQUENCY,
    _ENCONSTANT60HZFREQUENCY,
    _ENCOOLING,
    _ENCRITICAL,
    _ENCRITICALONLY,
    _END,
    _ENDAILY,
    _ENDEPLETED,
    _ENDISABLED,
    _ENDISCHARGING,
    _ENDONEANDERROR,
    _ENDONEANDPASSED,
    _ENDONEANDWARNING,
    _ENE,
    _ENECONOMY,
    _ENECONOMYMODE,
    _ENENABLED,
    _ENENGLISH,
    _ENEPO,
    _ENEPOINVERTMODE,
    _ENEPOREBOOTMODE,
    _ENEXTENDEDBROWNOUT,
    _ENF,
    _ENFALSE,
    _ENFASTCURRENTLIMIT,
    _ENFAULT,
    _ENFIXEDINVERTMODETIMELIMIT,
    _ENFLOATING,
    _ENFULLYREDUCED,
    _ENG,
    _ENGENERALFAULT,
    _ENGOOD,
    _ENH,
    _ENHEAVYLOADTHERMALTIMELIMIT,
    _ENHIGH,
    _ENHIGHBATTERYVOLTAGEFAULT,
    _ENHIGHINPUTVOLTAGE,
    _ENI,
    _ENIDLE,
    _ENINPROGRESS,
    _ENINPUTBAD,
    _ENINSTANTANEOUSHIGHFREQUENCY,
    _ENINSTANTANEOUSLOWFREQUENCY,
    _ENINVALIDLINEDELAYEDWAKEUPAUTORESTARTENABLED,
    _ENINVALIDLINEDELAYEDWAKEUPAUTORESTARTNOTENABLED,
    _ENINVALIDLINESTANDBYMODE,
    _ENJ,
    _ENLASTSTATE,
    _ENLESSTHAN8VALLMODES,
    _ENLESSTHAN8VINVERTMODE,
    _ENLINECONNECTRELAYFAULT,
    _ENLINEINTERACTIVE,
    _ENLOADWARNING,
    _ENLOW,
    _ENLOWINPUTVOLTAGE,
    _ENLVCSHUTDOWNAUTORESTARTENABLED,
    _ENLVCSHUTDOWNAUTORESTARTNOTENABLED,
    _ENMANUAL,
    _ENMANUALBYPASS,
    _ENMAX,
    _ENMEDIUM,
    _ENMEDIUMHIGH,
    _ENMEDIUMLOW,
    _ENMETRIC,
    _ENMINBATTERYVOLTAGEAUTORESTARTENABLED,
    _ENMINBATTERYVOLTAGEAUTORESTARTNOTENABLED,
    _ENMONTHLY,
    _ENMUTED,
    _ENNO,
    _ENNOALARM,
    _ENNONE,
    _ENNONESINCELASTRESET,
    _ENNORMAL,
    _ENNORMALLYCLOSED,
    _ENNORMALLYCLOSEDSHORT,
    _ENNORMALLYOPEN,
    _ENNORMALLYOPENSHORT,
    _ENNOTEST,
    _ENNOTESTINITIATED,
    _ENNOTINSTALLED,
    _ENNOTPRESENT,
    _ENNOTSUPPORTED,
    _ENOFF,
    _ENOFFLINE,
    _ENOK,
    _ENON,
    _ENONBATTERY,
    _ENONBYBUTTON,
    _ENONE,
    _ENONLINE,
    _ENONLINEMODE,
    _ENONOFFBUTTONPRESSED,
    _ENONOFFBUTTONSHUTDOWNAUTORESTARTENABLED,
    _ENONOFFBUTTONSHUTDOWNAUTORESTARTNOTENABLED,
    _ENOPEN,
    _ENOTHER,
    _ENOUTPUTBAD,
    _ENOVERCURRENT,
    _ENOVERLOAD,
    _ENOVERLOADANDEPO,
    _ENOVERLOADANDTEMP,
    _ENOVERLOADSHUTDOWNAUTORESTARTENABLED,
    _ENOVERLOADSHUTDOWNAUTORESTARTNOTENABLED,
    _ENOVERTEMP,
    _ENOVERTEMPERATURE,
    _ENOVERTEMPSHUTDOWNAUTORESTARTENABLED,
    _ENOVERTEMPSHUTDOWNAUTORESTARTNOTENABLED,
    _ENPRESENT,
    _ENREDUCE1,
    _ENREDUCE2,
    _ENREDUCED,
    _ENREDUCING,
    _ENREDUCING1,
    _ENREDUCING2,
    _ENREPLACE,
    _ENRESTING,
    _ENREVERSED,
    _ENRIGHTSIDEUP,
    _ENSDISSUEDWITHAUTORESTARTENABLED,
    _ENSDISSUEDWITHOUTAUTORESTARTENABLED,
    _ENSECONDSOURCE,
    _ENSHUTTINGDOWN,
    _ENSPLITPHASE,
    _ENSPLITPHASE1,
    _ENSTANDBY,
    _ENSUPPORTED,
    _ENTRUE,
    _ENTWO,
    _ENUNKNOWN,
    _ENUPSIDEDOWN,
    _ENUTILITY,
    _ENWARNING,
    _ENWEAK,
    _ENWEEKLY,
    _ENWIRINGFAULT,
    _ENWIRINGOK,
    _ENYES,
    _EN_10,
    _EN_100,
    _EN_11,
    _EN_110,
    _EN_115,
    _EN_12,
    _EN_120,
    _EN_127,
    _EN_13,
    _EN_14,
    _EN_15,
    _EN_20,
    _EN_200,
    _EN_208,
    _EN_220,
    _EN_230,
    _EN_240,
    _EN_25,
    _EN_30,
    _EN_35,
    _EN_3PHASE,
    _EN_40,
    _EN_45,
    _EN_5,
    _EN_50,
    _EN_55,
    _EN_6,
    _EN_60,
    _EN_65,
    _EN_7,
    _EN_70,
    _EN_75,
    _EN_8,
    _EN_80,
    _EN_85,
    _EN_9,
    _EN_90,

    // DO NOT ADD CODE HERE!
    AAA_PREFS,
    /**
     * Declaration order sets each constant's ordinal and the order that values() returns, which is
     * the order the static initializer checks keys and logs missing ones. The block is sorted by
     * name, except where a name breaks the order, such as SCHEDULE_ERROR_NO_CONTROLS.
     */
    AAA_SCHEME_LOCAL_ONLY,
    AAA_SCHEME_LOCAL_THEN_RADIUS,
    AAA_SCHEME_RADIUS_ONLY,
    AAA_SCHEME_RADIUS_THEN_LOCAL,
    ABANDON,
    AC,
    AC_RENDER_FILE_NOT_FOUND_ERROR,
    ACCEPT,
    ACCESS,
    ACCOUNTINGLOGS,
    ACCOUNTINGLOGSPREFS,
    ACCOUNTING_SCHEME_HINT,
    ACCOUNTING_SCHEME_LABEL,
    ACK,
    ACKALL,
    ACKNOWLEDGED,
    ACTDOT,
    ACTION,
    ACTIONS,
    ACTIONSUMMARYTEMPLATE,
    ACTIONSUPDATEFAILED,
    ACTIONS_MUST_HAVE_NAMES,
    ACTIONTYPE_CONTROL_EXECUTE,
    ACTIONTYPE_DEVICE_SHUTDOWN,
    ACTIONTYPE_EMAIL,
    ACTIONTYPE_EVENT_LOG,
    ACTIONTYPE_LOAD,
    ACTIONTYPE_OS_SHUTDOWN,
    ACTIONTYPE_RAMP,
    ACTIONTYPE_SCRIPT,
    ACTIONTYPE_SHED,
    ACTIONTYPE_SNMP_SET,
    ACTIONTYPE_SNMP_TRAP,
    ACTION_CHOOSER_HINT_LOAD_ACTION,
    ACTION_CHOOSER_HINT_SNMP_DATATYPE,
    ACTION_CHOOSER_LABEL_LOAD_ACTION,
    ACTION_CHOOSER_LABEL_SNMP_DATATYPE,
    ACTION_COUNT_HINT_EMAIL,
    ACTION_COUNT_HINT_TRAP,
    ACTION_COUNT_LABEL_EMAIL,
    ACTION_COUNT_LABEL_TRAP,
    ACTION_DELAY_HINT_CONTROL_EXECUTE,
    ACTION_DELAY_HINT_DEVICE_SHUTDOWN,
    ACTION_DELAY_HINT_EMAIL,
    ACTION_DELAY_HINT_LOAD_CONTROL,
    ACTION_DELAY_HINT_OS_SHUTDOWN,
    ACTION_DELAY_HINT_RAMP,
    ACTION_DELAY_HINT_SCRIPT,
    ACTION_DELAY_HINT_SET,
    ACTION_DELAY_HINT_SHED,
    ACTION_DELAY_HINT_TRAP,
    ACTION_DELAY_LABEL_CONTROL_EXECUTE,
    ACTION_DELAY_LABEL_DEVICE_SHUTDOWN,
    ACTION_DELAY_LABEL_EMAIL,
    ACTION_DELAY_LABEL_LOAD_CONTROL,
    ACTION_DELAY_LABEL_OS_SHUTDOWN,
    ACTION_DELAY_LABEL_RAMP,
    ACTION_DELAY_LABEL_SCRIPT,
    ACTION_DELAY_LABEL_SET_OID,
    ACTION_DELAY_LABEL_SHED,
    ACTION_DELAY_LABEL_TRAP,
    ACTION_ENABLE_HINT,
    ACTION_INTERVAL_HINT_EMAIL,
    ACTION_INTERVAL_HINT_TRAP,
    ACTION_INTERVAL_LABEL_EMAIL,
    ACTION_INTERVAL_LABEL_TRAP,
    ACTION_NAME,
    ACTION_NAMED_YADA_EXISTS,
    ACTION_NAME_HINT,
    ACTION_PATH_HINT_OID,
    ACTION_PATH_HINT_SCRIPT,
    ACTION_PATH_LABEL_OID,
    ACTION_PATH_LABEL_SCRIPT,
    ACTION_TRIGGER_DEVICE_HINT_CONTROLS,
    ACTION_VALUE_HINT_OID,
    ACTION_VALUE_LABEL_OID,
    ACTIVE,
    ACTIVE_ADDRESS,
    ACTIVE_ADDRESS_HINT,
    ADDRESS,
    ADDRESSTYPE,
    ADDRESS_BOOK_HAS_NO_EMAILS_CLICK_TO_EDIT,
    ADDRESS_BOOK_HAS_NO_HTTP_CLICK_TO_EDIT,
    ADDRESS_BOOK_HAS_NO_SNMP_CLICK_TO_EDIT,
    ADMIN_PWD_AND_V3PWD_MUST_BE_SPECIFIED,
    ALARMSUMMARY,
    ALARMS_HELP_RO,
    ALARMS_HELP_RW,
    ALARM_STATUS,
    ALL,
    APPLET_JDK6_CFG_ERROR,
    APPLET_JDK6_CFG_ERROR_HELP,
    APPLOGGINGPREFERENCES,
    APPLOG_FORMAT_ERR,
    APPLY_FILTERS,
    APPNAME1,
    APPNAME2,
    APP_LOG_SUPPORTED,
    APP_LOG_SUPPORTED_HINT,
    APP_TZ_INSTRUCTIONS,
    APP_WINDOW_SIZE,
    AUTHORIZATION_SCHEME_HINT,
    AUTHORIZATION_SCHEME_LABEL,
    AUTH_METHOD,
    AUTO_ACK_HINT,
    AUTO_ACK_LABEL,
    AUTO_CFG_DST,
    AUTO_CFG_DST_HINT,
    BATTERY,
    BEHAVIOR,
    BOOLEAN,
    BYPASS,
    CANCEL,
    CANNOT_CONNECT_WITHOUT_A_HOST,
    CANNOT_CONTROL_TENTATIVE_LOADS,
    CANNOT_MODIFY_ACTIVE_SYSLOG_HOST,
    CANNOT_SAVE_CHANGES_BECAUSE,
    CARD_COPYRIGHT_MSG,
    CATEGORY,
    CHANGEPASSWORD,
    CLICKFORDISCOVERYPANEL,
    CLICK_TO_SET_TZ,
    CLOSED,
    COLD_AISLE_SIDE,
    COLMODELINSTRUCTIONS,
    COLUMN,
    COMMSTATUS,
    COMPANYURL,
    CONDENSER_FAN_SPEED,
    CONDENSER_FAN_TITLE,
    CONFIRMPASSWORD,
    CONFIRM_PASSWORD,
    CONNECTED_DETAILS_PLAIN,
    CONNECTED_DETAILS_SSL,
    CONNECTED_TO_POWERALERT_PLAIN,
    CONNECTED_TO_POWERALERT_SSL,
    CONSOLE_LOG_SEVERITY_HINT,
    CONSOLE_LOG_SEVERITY_LABEL,
    CONTACT,
    CONTACTS,
    CONTACT_HINT,
    CONTROL,
    CONTROL_EXECUTE_ACTIONS_MUST_HAVE_CTLS,
    CONTROL_HINT,
    CONTROL_MSG_SENT,
    CONTROL_PANEL,
    CONTROL_PARAMETER,
    CONTROL_PARAMETERS,
    COPIED_N_BYTES_TO_CLIPBOARD,
    COPY,
    COPY_TO_CLIPBOARD,
    CORRECT_INVALID_PASSWORD,
    CORRECT_NAME_OR_PWD_ERROR,
    CORRECT_NON_MATCHING_PASSWORDS,
    CORRECT_USERNAME_ERROR,
    CORRUPTED,
    COUNT,
    CREATEANDGO,
    CREATEANDWAIT,
    CRITICAL,
    CURRENT,
    CURRENT_HINT,
    CYCLE,
    DAILY,
    DATA,
    DATABASE_NOT_READY,
    DATALOGGINGPREFERENCES,
    DATALOGS,
    DATATYPE,
    DATA_LOG_SUPPORTED_HINT,
    DATE,
    DATES_OUT_OF_RANGE,
    DATETIME,
    DATE_INSTALLED,
    DATE_SLASH_TIME,
    DATE_SLASH_TIME_HINT,
    DATE_TIME_PREFS_INSTRUCTIONS,
    DAT_LOG_SUPPORTED,
    DAY,
    DECIMAL,
    DEFAULT,
    DEGCSHORT,
    DEGFSHORT,
    DELAY,
    DELETE,
    DELTAWEBCARD,
    DESCRIPTION,
    DESIGNTIMEFEEDBACK,
    DESTROY,
    DETAIL,
    DEVICE,
    DEVICECONTROLS,
    DEVICEEVENTS,
    DEVICEISBEINGINITIALIZED,
    DEVICELOADS,
    DEVICES,
    DEVICESTATUS,
    DEVICE_ACTIONS,
    DEVICE_DELETE_HINT,
    DEVICE_NAME,
    DEVICE_TYPE,
    DHCP,
    DHCP_HINT,
    DISCOVERY,
    DISCOVERY_ALREADY_STARTED,
    DISCOVERY_ENDED,
    DISCOVERY_INITIATED,
    DISCOVERY_INSTRUCTIONS_DELUXE,
    DISCOVERY_INSTRUCTIONS_WEBCARD,
    DISCOVERY_MSG_GOING_OUT,
    DISCOVERY_RESULTS_HINT,
    DNS,
    DNS_ADDRESSES_IN_USE,
    DNS_IPADDRESS_HINT,
    DNS_SETTINGS_HINT,
    DNS_SETTNGS_ON_RESTART,
    DOMAIN,
    DOMAIN_HINT,
    DONTSHOWAGAINFORNOW,
    DONTSHOWOPTINSAGAIN,
    DOUBLECLICKTOACCEPT,
    DQ_COMM_ERROR,
    DQ_DATA_BASE_READY,
    DQ_LOGGED_IN,
    DQ_LOGGED_OUT,
    DQ_LOGGING_IN,
    DQ_LOGIN_FAILED,
    DQ_PLAIN_SOCKET_READY,
    DQ_RAW_SOCKET_CONNECTED,
    DQ_RESTART_REQUIRED,
    DQ_SESSION_EXPIRED,
    DQ_SSL_READY,
    DQ_WATCHDOG_TIMEOUT,
    DRIVER_FILE_ERROR,
    DRYCONTACTSTATUS,
    DSTEND,
    DSTENDDATEHINT,
    DSTSTART,
    DSTSTARTDATEHINT,
    DST_ACTIVE,
    DST_ACTIVE_HINT,
    DST_NOT_SUPPORTED,
    DUPLICATEEMAILADDRESS,
    DUPLICATEEMAILNAME,
    EDITABLE,
    EMAIL,
    EMAILCONTACTS,
    EMAILDOMAINMISSING,
    EMAIL_ADDRESS,
    EMAIL_HINT,
    EMAIL_TEST_FAIL,
    EMAIL_TEST_MSG,
    EMAIL_TEST_MSG_FEEDBACK,
    EMAIL_TEST_SUCCESS,
    EMAIL_USER_NAME_HINT,
    EMPTY,
    /**
     * isEmpty compares identity with this constant, so only EMPTY_STRING reports empty, even if
     * another key's bundle text happens to be blank.
     */
    EMPTY_STRING,
    ENABLED,
    ENABLE_DST,
    ENABLE_DST_HINT,
    END_DATE_TIME,
    ENTER_AN_ACTION_NAME,
    ENTER_DIFFERING_PASSWORDS,
    ENTER_ENGINE_HOST,
    ENTER_EXISTING_PASSWORD,
    ENTER_EXISTING_USERNAME,
    ENTER_FUTURE_FIRING_DATE,
    ENTER_NEW_PASSWORD,
    ENTER_UNTIL_AFTER_FIRING,
    ENTRY_TYPE,
    ENVIRONMENT,
    ENVIROSENSE,
    EQUIPMENT,
    ERROR,
    ESTABLISHING_CONNECTION,
    ESTABLISHING_CONNECTION_DETAILS,
    EVAP_FAN_SPEED,
    EVAP_FAN_SPEED_TITLE,
    EVENT,
    EVENTCLEAR,
    EVENTCLEARHINT,
    EVENTLOGGINGPREFERENCES,
    EVENTLOGS,
    EVENTSET,
    EVENTSETHINT,
    EVENT_ACTION_DELETION_HINT,
    EVENT_CATEGORY_EDIT_HINT,
    EVENT_ENABLED_HINT,
    EVENT_LOGGING_HINT,
    EVENT_NAME_HINT,
    EVT_LOG_SUPPORTED,
    EVT_LOG_SUPPORTED_HINT,
    EXECUTE,
    EXPIRATION,
    EXPIRATION_HINT,
    FACILITIES,
    FACILITIES_HINT,
    FACILITY,
    FAILED_TO_CLEAR,
    FAILED_TO_REFRESH,
    FAILED_TO_SAVE_TO_ENGINE,
    FAMILY_ID,
    FEEDBACK,
    FILE_LOG_SEVERITY,
    FILE_LOG_SEVERITY_HINT,
    FILLINENAMEANDADDRESS,
    FILTERS,
    FILTER_CATEGORY_HINT,
    FILTER_DEVICE_HINT,
    FILTER_END_DATE_TIME_HINT,
    FILTER_EVENT_HINT,
    FILTER_ORIGIN_HINT,
    FILTER_START_DATE_TIME_HINT,
    FILTER_TYPE_HINT,
    FILTER_USER_HINT,
    FILTER_VALUE_HINT,
    FILTER_VARIABLE_HINT,
    FIRING_DATE,
    FIRING_DATE_HINT,
    FOREVER,
    FREQUENCY,
    FREQUENCY_HINT,
    FTP,
    FTPAUTOSTART,
    FTPAUTOSTARTHINT,
    FTPHINT,
    FTPPORT,
    FTPPORTHINT,
    GATEWAY,
    GATEWAY_HINT,
    GENERAL_ACTIONS,
    GO,
    GROUP,
    GROUP_HINT,
    GROUP_ID,
    HARDWARE,
    HAS_UNSAVED_CHANGES,
    HELPDOCURL,
    HIDEANDDONTSHOWAGAIN,
    HIDEFORAPPLICATION,
    HIDEFORTHISPANEL,
    HIDETHISMESSAGE,
    HOME,
    HOME_HINT,
    HOSTNAME_VALIDATION_HINT,
    HOST_HINT,
    HOST_LABEL,
    HOST_NAME,
    HOST_SETTNGS,
    HOT_AISLE_SIDE,
    HOURLY,
    HTTP,
    HTTPAUTOSTART,
    HTTPAUTOSTARTHINT,
    HTTPHINT,
    HTTPPORT,
    HTTPS,
    HTTPSAUTOSTART,
    HTTPSAUTOSTARTHINT,
    HTTPSHINT,
    HTTPSLASHHTTPS,
    HTTPSPORT,
    HTTPSPORTHINT,
    HTTPS_CONTACTS,
    HTTP_ADDRESS_HINT,
    HTTP_CONTACTS,
    HTTP_CONTACT_NAME_HINT,
    HTTP_CONTACT_PASSWORD_HINT,
    HTTP_CONTACT_URI_HINT,
    HTTP_CONTACT_USER_HINT,
    HTTP_POST_PORT_HINT,
    HTTP_SVC_PORT_HINT,
    HTTP_TEST_MSG_FEEDBACK,
    HUMIDITY,
    ID,
    IDLE,
    IDLETIMEOUT,
    IDLE_TIMEOUT_HINT,
    IMMEDIATE,
    INACTIVE,
    INACTIVE_VERBOSE,
    INCLUDE_IN_BODY,
    INFORMATIONAL,
    INPUT,
    INTEGER,
    INTERNALFAILURE,
    INTERNET,
    INTERVAL,
    INTERVAL_MUST_BE_15,
    INTERVAL_ON_1_TIME_ACTION,
    INVALIDCMDLINE,
    IP4_VALIDATION_HINT,
    IP6_VALIDATION_HINT,
    IPADDRESS,
    IPADDRESSLOOKUP,
    IPMASK,
    IPV4,
    IPV4_ADDRESSES_IN_USE,
    IPV4_SETTNGS_ON_RESTART,
    IPV6,
    IPV6_ADDRESSES_IN_USE,
    IPV6_SETTNGS_ON_RESTART,
    IP_ADDRESS_MASK_HINT,
    JAVAVERSIONERROR,
    KEY,
    LG_DESCRIPTION_HINT,
    LG_NAME_HINT,
    LOAD,
    LOADS,
    LOADS_HINT,
    LOAD_AMPS,
    LOAD_AMPS1,
    LOAD_AMPS2,
    LOAD_AMPS3,
    LOAD_CTL_ACTION_MUST_HAVE_AN_ACTION,
    LOAD_CTL_ACTION_MUST_HAVE_A_LOAD,
    LOAD_DESCRIPTION_HINT,
    LOAD_GROUP_HINT,
    LOAD_HINT,
    LOAD_INDICATOR_MODE,
    LOAD_INDICATOR_SPD,
    LOAD_INDICATOR_TITLE,
    LOAD_POWER,
    LOAD_POWER1,
    LOAD_POWER2,
    LOAD_POWER3,
    LOCAL,
    LOCAL_ADMIN_CANNOT_BE_DELETED,
    LOCAL_SYSLOG_SEVERITY,
    LOCAL_SYSLOG_SEVERITY_HINT,
    LOCAL_USER_INSTRUCTIONS,
    LOCATION,
    LOG,
    LOGGED_IN_DETAILS,
    LOGGED_IN_PLAIN,
    LOGGED_IN_SSL,
    LOGGED_OUT_OF,
    LOGGED_OUT_OF_DETAILS,
    LOGGING,
    LOGGING_IN_TO_AS,
    LOGGING_IN_TO_AS_DETAILS,
    LOGIN_FAILED,
    LOGIN_FAILED_DETAILS,
    LOGIN_INSTRUCTIONS,
    LOGIN_REQUIRED,
    LOGIN_SETTINGS,
    LOGOUT,
    LOG_ENTRY_CATEGORY_HINT,
    LOG_ENTRY_DEVICE_HINT,
    LOG_ENTRY_EVENT_HINT,
    LOG_ENTRY_ORIGIN_HINT,
    LOG_ENTRY_TIME_STAMP_HINT,
    LOG_ENTRY_TYPE_HINT,
    LOG_ENTRY_USER_HINT,
    LOG_ENTRY_VALUE_HINT,
    LOG_ENTRY_VARIABLE_HINT,
    LOG_FORMAT_HINT,
    LOG_FORMAT_LABEL,
    LOG_MAX_TOO_LARGE,
    LOG_MAX_TOO_SMALL,
    LOG_VIEWER_BUTTONS_HELP,
    LOOKING_FOR_ENGINE,
    LOOKING_FOR_ENGINE_DETAILS,
    LOW,
    MAINLOAD,
    MAXIMUM,
    MAXIMUM_SIZE,
    MAXIMUM_SIZE_HINT,
    MAXVALUE,
    MAXVARIABLEVALUEEXCEEDED,
    METHOD,
    METHOD_HINT,
    MINIMUM,
    MINUSSIGN,
    MINUTELY,
    MINVALUE,
    MINVARIABLEVALUEEXCEEDED,
    MISC_PREFS_INSTRUCTIONS_CARD,
    MISC_PREFS_INSTRUCTIONS_PC,
    MISSING,
    MIXED,
    MI_ABOUT_APP,
    MI_ACCOUNTING,
    MI_ACCOUNTING_LOGGING,
    MI_ACTIONS,
    MI_ADDRESSBOOK,
    MI_ALARMS,
    MI_APPLOGGING,
    MI_CONFIGURATION,
    MI_CONSOLE_TIME_ZONE,
    MI_CONTROLS,
    MI_DATA,
    MI_DATALOGGING,
    MI_DATESLASHTIME,
    MI_DETAILS,
    MI_DEVICE,
    MI_EVENT,
    MI_EVENTLOGGING,
    MI_EVENTS,
    MI_EVENT_ACTIONS,
    MI_HELP,
    MI_LOADGROUPS,
    MI_LOADS,
    MI_LOCALDEVICES,
    MI_LOGS,
    MI_MISCELLANEOUS,
    MI_NETWORK,
    MI_OVERVIEW,
    MI_PREFERENCES,
    MI_REMOTESYSLOG,
    MI_RESET,
    MI_SCHEDULING,
    MI_SCHEDULING2,
    MI_SECURITY,
    MI_STATUS,
    MI_SYSTEM,
    MI_WATCHDOG,
    MODELNAME,
    MONTHLY,
    MSC_AFTER_MMSS,
    MSC_AND_N_OTHERS,
    MSC_ANY_DEVICE,
    MSC_AT_SOMEWHERE,
    MSC_IMMEDIATELY,
    MSC_INTERVAL_MMSS,
    MSC_LOAD_NAME_AND_ACTION,
    MSC_LOAD_NUMBER_AND_ACTION,
    MSC_NAMED_CONTROL,
    MSC_NAMED_SCRIPT,
    MSC_OS,
    MSC_RAMP_ACTION,
    MSC_SHED_ACTION,
    MSC_THE_EVENT,
    MSC_TO_SOMEONE,
    NAME,
    NAME_AND_PWD_REQD,
    NETWORK_PREFS,
    NEWPASSWORD,
    NEXT_LOGIN,
    NLS_ACCOUNTING,
    NLS_ALERT,
    NLS_APP,
    NLS_CRITICAL,
    NLS_CSV,
    NLS_DATA,
    NLS_DEBUG,
    NLS_DISABLED,
    NLS_DUMMY_HEADING,
    NLS_EMAIL,
    NLS_EMERGENCY,
    NLS_ERROR,
    NLS_EVENT,
    NLS_HTTP,
    NLS_INFO,
    NLS_LOG,
    NLS_NOTICE,
    NLS_SSL,
    NLS_TRACE,
    NLS_WARNING,
    NLS_XML,
    NODEVICESFOUND,
    NONE,
    NONE_DEFINED,
    NORMAL,
    NOTREADY,
    NOTREADY_VERBOSE,
    NOT_APPLICABLE,
    NOT_CONTROLLABLE,
    NO_PROTOCOLS_ENABLED,
    NTPPROBE,
    NTPPROBEACTIVE,
    NTPPROBEACTIVEHINT,
    NTPPROBEPERIOD,
    NTPPROBEPRIMARYADDRESS,
    NTPPROBEPRIMARYPORT,
    NTPPROBESECONDARYADDRESS,
    NTPPROBESECONDARYPORT,
    NTPPROBETRIES,
    NUMBERBLANKERROR,
    NUMBER_FORMAT_ERROR,
    OFF,
    OFFLINE,
    OK,
    OK_TO_REBOOT,
    ON,
    ONCE,
    ONE_EVENT,
    ONE_EVENT_OR_ANOTHER,
    ONE_EVENT_OR_N_OTHERS,
    OPEN,
    ORIGIN,
    OUTDATED,
    OUTPUT,
    PACONSOLE2_VERSION,
    PALCONSOLE,
    PALNETOS6,
    PALNETOS7,
    PALPC,
    PANMS,
    PANSA,
    PARAMETER_COUNT_ZERO_HINT,
    PARAMETER_HINT,
    PASSWORD,
    PASSWORDCHGFAILED,
    PASSWORDCHGSUCCEEDED,
    PASSWORD_CHG_INSTRUCTIONS,
    PASSWORD_HINT,
    PATH,
    PC_COPYRIGHT_MSG,
    PDU,
    PERSONAL,
    PINGPROBE,
    PINGPROBEACTIVE,
    PINGPROBEACTIVEHINT,
    PINGPROBEPERIOD,
    PINGPROBEPRIMARYADDRESS,
    PINGPROBESECONDARYADDRESS,
    PINGPROBETRIES,
    PLEASE_WAIT_DOT_DOT_DOT,
    PLUSSIGN,
    POPOUTWELCOME,
    PORT,
    POWER,
    POWER_HINT,
    PRECISION,
    PREFIX_LENGTH,
    PREFIX_LENGTH_HINT,
    PRESSAGAIN,
    PRESS_CANCEL_TO_RELOAD,
    PRESS_RETURN_OR_ABANDON,
    PRIMARYADDRESSHINT,
    PRIMARYPORTHINT,
    PROBETRIESHINT,
    PRODUCT,
    PROPERTY,
    PROTOCOL,
    PROTOCOL_HINT,
    PUMP_FAILED,
    PWD_GRAMMAR_HINT,
    PWD_NOT_ALLOWED,
    RADIUS_ACCC_PORT_LABEL,
    RADIUS_ACC_PORT_HINT,
    RADIUS_ADDRESS_HINT,
    RADIUS_ADDRESS_LABEL,
    RADIUS_AUTH_PORT_HINT,
    RADIUS_AUTH_PORT_LABEL,
    RADIUS_ENABLED_HINT,
    RADIUS_INSTRUCTIONS,
    RADIUS_PRIORITY_HINT,
    RADIUS_PRIORITY_LABEL,
    RADIUS_SERVERS,
    RADIUS_SHARED_SECRET_HINT,
    RADIUS_SHARED_SECRET_LABEL,
    RAMP,
    RAMPSHEDSUPPORT,
    RAMPSUPPORT,
    RAMP_HINT,
    READTHEDOCS,
    REALM,
    REALMS,
    REALMS_HINT,
    REALM_HINT,
    REFRESH_LOG,
    REGION,
    REMAINON,
    REMAIN_OFF,
    REMOTESYSLOGPREFERENCES,
    REMOTE_SYSLOG_FACILITY,
    REMOTE_SYSLOG_FACILITY_HINT,
    REMOTE_SYSLOG_HOST,
    REMOTE_SYSLOG_HOST_HINT,
    REMOTE_SYSLOG_PORT,
    REMOTE_SYSLOG_PORT_HINT,
    REMOTE_SYSLOG_SEVERITY,
    REMOTE_SYSLOG_SEVERITY_HINT,
    REQUIREDVERSION,
    RESETTOFACTORY,
    RESETTOFACTORYHINT,
    RESETUSERS,
    RESETUSERSHINT,
    RESET_FILTERS,
    RESIZE_BUTTON_TOOLTIP,
    RESPONSE,
    RESTART,
    RESTART_ENGINE_HINT,
    RESTART_PENDING_HINT,
    RESTART_REQUEST_SENT,
    RESTART_REQUIRED,
    RESTART_REQUIRED_HINT_CARD,
    RESTART_REQUIRED_HINT_PAL,
    RESULTCOUNT,
    RESULTS,
    RESYNC,
    RETURN,
    RETURN_AIR_TEMP,
    RETURN_AIR_TITLE,
    RO,
    ROTATE_LOG,
    ROTATION_ACTIONS,
    ROTATION_LOG_FORMAT,
    ROW,
    RW,
    SAVE,
    SAVING_CHANGES,
    SCHEDULED_ACTION,
    SCHEDULED_ACTION_HINT,
    SCHEDULES,
    SCHEDULE_CHANGES_MADE,
    SCHEDULE_CHANGES_REVERTED,
    SCHEDULE_COUNT_HINT,
    SCHEDULE_INSTRUCTIONS,
    SCHEDULE_NOT_HERE,
    SCHEDULE_SERVICE_ERROR_SQL,
    SCHEDULE_ERROR_NO_CONTROLS,
    SEARCHINGELLIPSIS,
    SECONDARYADDRESSHINT,
    SECONDARYPORTHINT,
    SECONDLY,
    SECURITY,
    SECURITY_PREFS,
    SELECTONE,
    SELECT_A_CONTROL,
    SELECT_A_CONTROL_TO_BE_EXECUTED_ON,
    SELECT_A_CTL_2_SCHEDULE_HTML,
    SELECT_A_LOAD_ON,
    SELECT_A_SCRIPT_TO_BE_EXECUTED,
    SELECT_DEVICE_FROM,
    SELECT_EMAIL_DESTINATIONS,
    SELECT_SNMP_DESTINATIONS,
    SELECT_TRIGGERS,
    SELECT_TRIGGERS_DEVICE,
    SELECT_TRIGGER_DEVICES,
    SELECT_WEB_CARD_TZ,
    SEND_TO_ALL_CONTACTS,
    SENTENCE_PREFIX_EXECUTE,
    SENTENCE_PREFIX_LOG,
    SENTENCE_PREFIX_SEND_A_TRAP,
    SENTENCE_PREFIX_SEND_EMAIL,
    SENTENCE_PREFIX_SET_AN_OID,
    SENTENCE_PREFIX_SHUTDOWN,
    SENTENCE_PREFIX_START,
    SERIAL,
    SERIAL_DISCOVERY_HINT,
    SERVER_SETTINGS,
    SERVICES,
    SERVICES_PANEL_HINT,
    SESSION_EXPIRED,
    SESSION_WILL_EXPIRE,
    SESSION_WILL_EXPIRE_DETAILS,
    SETPOINT,
    SET_CURRENT_TIME,
    SET_OID_ACTIONS_MUST_HAVE_DATA_TYPE,
    SET_OID_ACTIONS_MUST_HAVE_OID,
    SET_OID_ACTIONS_MUST_HAVE_VALUE,
    SHED,
    SHEDSUPPORT,
    SHED_HINT,
    SINETICAWEBCARD,
    SINGLE_QUOTE_ERROR,
    SMTP,
    SMTP_CRAM_MD5,
    SMTP_CRAM_MD5_HINT,
    SMTP_DEVICE_HINT,
    SMTP_DIGEST_MD5,
    SMTP_DIGEST_MD5_HINT,
    SMTP_FROM,
    SMTP_FROM_HINT,
    SMTP_HOST,
    SMTP_HOST_HINT,
    SMTP_LOCATION_HINT,
    SMTP_LOGIN,
    SMTP_LOGIN_HINT,
    SMTP_PANEL_HINT,
    SMTP_PLAIN,
    SMTP_PLAIN_HINT,
    SMTP_RELAY_ADDRESS,
    SMTP_RELAY_ADDRESS_HINT,
    SMTP_RELAY_PASSWORD,
    SMTP_RELAY_PASSWORD_HINT,
    SMTP_RELAY_PORT,
    SMTP_RELAY_PORT_HINT,
    SMTP_RELAY_USER,
    SMTP_RELAY_USER_HINT,
    SMTP_SUBJECT_HINT,
    SMTP_TRIGGER_HINT,
    SNMP,
    SNMPAUTOSTART,
    SNMPAUTOSTARTHINT,
    SNMPCOMMUNITY,
    SNMPHINT,
    SNMPPORT,
    SNMPPROTOCOL,
    SNMP_COMMUNITY_HINT,
    SNMP_CONTACTS,
    SNMP_HOST_HINT,
    SNMP_PORT_HINT,
    SNMP_PRIV_PASSWORD,
    SNMP_PROTOCOL_HINT,
    SNMP_USER_NAME_HINT,
    SNMP_V1_CONTACTS,
    SNMP_V1_HINT,
    SNMP_V1_NUMERIC,
    SNMP_V1_TEXT,
    SNMP_V2C_CONTACTS,
    SNMP_V2C_HINT,
    SNMP_V2C_NUMERIC,
    SNMP_V2C_TEXT,
    SNMP_V3_CONTACTS,
    SNMP_V3_HINT,
    SNMP_V3_NUMERIC,
    SNMP_V3_TEXT,
    SNMP_V3_USER,
    SNTPPRIMARYHINT,
    SNTPPRIMARYPHINT,
    SNTPSECONDARYHINT,
    SNTPSECONDARYPHINT,
    SNTPUPDATEINTERVALHINT,
    SNTP_ENABLED,
    SNTP_PORT_PRIMARY,
    SNTP_PORT_SECONDARY,
    SNTP_SERVER_PRIMARY,
    SNTP_SERVER_SECONDARY,
    SOFTWARE,
    SSH,
    SSHAUTOSTART,
    SSHAUTOSTARTHINT,
    SSHHINT,
    SSHMENU,
    SSHMENUAUTOSTART,
    SSHMENUAUTOSTARTHINT,
    SSHMENUHINT,
    SSHMENUPORT,
    SSHMENUPORTHINT,
    SSHPORT,
    SSHPORTHINT,
    SSL_HINT,
    START,
    START_DATE_TIME,
    START_MUST_BE_BEFORE_END,
    STATE,
    STATE_GROUP_HINT,
    STATE_LOAD_HINT,
    STATIC,
    STATIC_ADDRESS,
    STATIC_ADDRESS_HINT,
    STATIC_HINT,
    STATUS,
    STOP,
    STRING,
    SUBJECT,
    SUB_NET_MASK,
    SUB_NET_MASK_HINT,
    SUPPLY_AIR_TEMP,
    SUPPLY_AIR_TITLE,
    SUPPORTPAGE,
    SUPPORTURL,
    SYNCENDED,
    SYNC_IN_PROGRESS,
    SYSLOG_STATUS_HINT,
    SYSTEM,
    SYSTEM_EVENT,
    SYSTEMINFO,
    SYSTEMSETTINGS,
    SYSTEMSHUTTINGDOWN,
    SYSTEM_PREFS,
    TARGET_DEVICE,
    TELNET,
    TELNETAUTOSTART,
    TELNETAUTOSTARTHINT,
    TELNETHINT,
    TELNETMENU,
    TELNETMENUAUTOSTART,
    TELNETMENUAUTOSTARTHINT,
    TELNETMENUHINT,
    TELNETMENUPORT,
    TELNETMENUPORTHINT,
    TELNETPORT,
    TELNETPORTHINT,
    TEMPERATURE,
    THRESHOLD,
    TIME,
    TIMEINMINUTES,
    TIME_NO_UPDATE,
    TIME_SOURCE,
    TIME_ZONE_HINT,
    TIME_ZONE_OFFSET,
    TIME_ZONE_OFFSET_HINT,
    TOOLTIP_NUMERIC,
    TRAPPORT,
    TRAPPORTHINT,
    TRAP_ACTIONS_MUST_HAVE_TARGETS,
    TRIGGER,
    TURN_OFF_AFTER_RDELAY,
    TURN_ON_AFTER_DELAY,
    TYPE,
    TZ_SAVED,
    UNACKNOWLEDGED,
    UNCONFIGURED_ACTION,
    UNITS,
    UNKNOWN,
    UNKNOWNHOST,
    UNTIL,
    UNTIL_HINT,
    UPDATE_AVAILABLE,
    UPS,
    URI,
    URI_MUST_START_WITH_SLASH,
    USB,
    USB_DISCOVERY_HINT,
    USER,
    USERS,
    USER_NAMES_MUST_BE_UNIQUE,
    USER_NAME_GRAMMAR_HINT,
    USER_NAME_HINT,
    USER_STATUS_HINT,
    USER_WILL_BECOME_ACTIVE,
    USER_WILL_BECOME_INACTIVE,
    USER_WILL_BE_DELETED,
    USE_NTP,
    USE_NTP_HINT,
    USE_RTC,
    USE_RTC_HINT,
    V3PWD_GRAMMAR_HINT,
    V3PWD_NOT_ALLOWED,
    V3PWD_REQ,
    V3_PASSWORD,
    V3_PASSWORD_HINT,
    V3_USER,
    V3_USER_HINT,
    VALIDATE,
    VALIDATEIPERROR,
    VALIDATE_TASK_COMBOBOX_MUST_SELECT,
    VALUE,
    VARIABLE,
    VENDOR,
    VERSION,
    WAITING_FOR_ENGINE_DATA,
    WARNING,
    WATCHDOG,
    WATCHDOG_HINT,
    WDTIMEOUT,
    WD_TIMEOUT_DETAILS,
    WEEKLY,
    WIDTH,
    YEARLY,

    /**
     * The semicolon ends the constant list. The static fields below are initialized in textual
     * order after every constant exists, so log, resources, WHITESPACE and replacers must stay
     * above the static block that reads them.
     */
    ;

    /**
     * Used by the static initializer to report missing and unused bundle entries and the timing of
     * a clean check.
     */
    private static final FormattingLogger log = Debug.getLog(i18n.class);
    /**
     * The single source for text, images and manual resources. Every getUserString call and every
     * static helper below goes through it.
     */
    private static final PaConsoleResources resources = PaConsoleResources.get(); //The bundle to read resources from
    /**
     * Splits template text on runs of one or more whitespace characters, so several spaces or a
     * tab count as one separator.
     */
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * Maps each replacer's pattern string to its replacer. formatEscapedText looks up the text a
     * regex match produced, so a replacement happens only when the matched text equals the
     * registered pattern string exactly.
     */
    private static final Map<String,TextReplacer> replacers = GenericTypeFactory.newHM(8);
    /**
     * The alternation of all replacer patterns. It is assigned once, in the static block, before
     * any key is checked or formatted.
     */
    private static final Pattern BUILTINS;

    // True when the key's text contains none of the replacer patterns and so needs no formatting.
    private boolean boring;


    // Builds the replacer table, marks which keys need replacement, and checks that every key has a value in the
    // properties file and every entry in the properties file has a key.
    static {
        // The start time is kept only for the success message, which reports elapsed milliseconds.
        long t0 = System.currentTimeMillis();
        // This must run first, because the loop below tests each text against BUILTINS and
        // getUserString later relies on the replacers map it fills. Only the replacer that
        // DevicesController supplies is registered.
        BUILTINS = buildReplacers(DevicesController.getTextReplacer());
        boolean error = false;
        // First pass: every constant must have a bundle entry. A missing one is logged and sets
        // the error flag, and its boring flag keeps the default false. Loading goes on either way,
        // because the exception is caught here and not rethrown.
        for (i18n key : values()) {
            try {
                String text = key.getRawUserString();
                // find() accepts a pattern anywhere in the text, not just a match of the whole
                // string. So a long sentence holding one pattern occurrence is not boring and is
                // formatted on each getUserString call.
                key.boring = !BUILTINS.matcher(text).find();
            } catch (MissingResourceException ignored) {
                log.error(null, "i18n can't find a value for the '%s' key", key);
                error = true;
            }
        }

        // Second pass, the reverse check: every key in the bundle must name a constant. valueOf
        // throws IllegalArgumentException for an unknown name, and that is logged as an unused
        // entry, not treated as fatal.
        for (String textKey : resources.keySet()) {
            try {
                valueOf(textKey);
            } catch (IllegalArgumentException ignored) {
                error = true;
                log.error(null, "i18n found an unused entry named '%s' in the properties file.", textKey);
            }
        }

        // The success line is written only when both passes found nothing wrong. Otherwise the
        // individual error lines stand alone.
        if (!error) {
            long t1 = System.currentTimeMillis();
            log.info(null, "i18n resource check succeeded (t=%d)", t1 - t0);
        }
    }

    /**
     * Registers each replacer under its pattern string and joins the patterns, in argument order,
     * into one alternation. For example, patterns A and B give the regex A|B. Patterns are not
     * quoted, so regex metacharacters in them keep their regex meaning. A second replacer with the
     * same pattern string takes over the map entry.
     */
    private static Pattern buildReplacers(TextReplacer... textReplacers) {
        StringBuilder patterns = new StringBuilder(1024);
        for (TextReplacer textReplacer : textReplacers) {
            String pattern = safeGetPattern(textReplacer);
            replacers.put(pattern, textReplacer);
            // The separator goes only between entries, so a single replacer gives its bare
            // pattern, with no leading or trailing '|'.
            if (patterns.length() > 0) {
                patterns.append('|');
            }
            patterns.append(pattern);
        }
        // An invalid combined pattern throws here. Since this runs inside the static initializer,
        // the whole enum would then fail to initialize.
        return Pattern.compile(patterns.toString());
    }


    /**
     * Splits the fully formatted text of any message into words on whitespace runs. For example,
     * "a  b\tc" gives ["a", "b", "c"]. Trailing empty strings are dropped by String-style
     * splitting, but leading whitespace yields an empty first element.
     */
    public static String[] getTemplate(InternationalMessage templateName) {
        return WHITESPACE.split(templateName.getUserString());
    }


    /**
     * @return the localized text, with any replacer patterns substituted
     */
    @Override
    public String getUserString() {
        // The raw text comes straight from the bundle on every call and is not cached, so
        // replacements reflect the replacers' current output each time.
        String text = getRawUserString();
        // The flag was set once at class load. Texts with no pattern occurrence skip the regex
        // scan and string rebuilding entirely.
        if (!boring) {
            text = formatEscapedText(text);
        }
        return text;
    }
    
    
    /** @return the user string with markup stripped */
    @Override
    public String getLoggableString() {
        // Markup is stripped from the already substituted text, so replacement output is stripped
        // too.
        return Misc.stripMarkup(getUserString());
    }


    /** @return true if this is EMPTY_STRING */
    public boolean isEmpty()
    {
        // This uses identity with one constant, not the length of the bundle text.
        return (this == EMPTY_STRING);
    }


    // ----------------------------------------------------------------------------------------------------------------
    //   Implement InternationalMessage
    // ----------------------------------------------------------------------------------------------------------------
    @NotNull
    @Override
    public i18n i18nKey()
    {
        // An enum constant is its own key. EngineColumnName, the other implementation here,
        // returns a looked-up constant instead.
        return this;
    }


    /**
     * Creates an icon for the specified image name
     * @param name the name of the image
     * @return the icon, never null
     */
    @NotNull
    public static Icon getIcon(ImageName name, int w, int h) {
        // Wraps the image from getImage, so the width and height rules are those of the resources
        // object.
        return new ImageIcon(getImage(name, w, h));
    }
    
    
    /** Gets a pre-configured image for the specified icon name */
    @NotNull
    public static Image getImage(ImageName name, int w, int h) {
        // Pure delegation. The width, height and any caching are handled by the resources object.
        return resources.getImage(name, w, h);
    }

    /**
     * Delegates scaling by a factor to the resources object, with no checks of its own.
     */
    public static BufferedImage getBufferedImage(ImageName imageName, float scale) {
        return resources.getBufferedImage(imageName, scale);
    }

    /**
     * Forwards every argument unchanged, in the same order, to the resources object's matching
     * overload.
     */
    public static BufferedImage getBufferedImage(JComponent c,
                                                 ImageName imageName,
                                                 int autoWidth,
                                                 int autoHeight,
                                                 int renderingAreaW,
                                                 int renderingAreaH,
                                                 CellAlignment alignment,
                                                 float opacity) {
        return resources.getBufferedImage(c, imageName, autoWidth, autoHeight, renderingAreaW, renderingAreaH, alignment, opacity);
    }


    /**
     * The annotation warns callers that the resources object may return no URL for a name, so
     * callers must check for null.
     */
    @Nullable
    public static URL getImageURL(ImageName name) {
        return resources.getImageURL(name);
    }


    /** @return a stream to the specified manual resource */
    public static InputStream getResourceAsStream(String name) throws IOException {
        // Any IOException from the underlying lookup is passed on to the caller.
        return resources.getResourceAsStream(name);
    }


    /** @return a url to the specified manual resource */
    public static URL getResourceAsURL(String name) {
        // Delegates to the resources object, which decides how the name is resolved.
        return resources.getResourceAsURL(name);
    }


    /** @return an i18n constant describing the specified string recorded by the engine */
    public static i18n getDeviceVariableValueName(String engineString) {
        // Delegates the mapping from an engine-recorded string to a constant to the resources
        // object.
        return resources.getDeviceVariableValueName(engineString);
    }


    /** Formats a device variable name for end-user display. */
    public static String formatDeviceVariableValueName(String engineString) {
        // Delegates to the resources object. Unlike getDeviceVariableValueName, this returns
        // display text rather than a constant.
        return resources.formatDeviceVariableValueName(engineString);
    }


    /** Wraps a format key and its arguments in a Message */
    public static Message formatMsg(i18n fmt, i18n args) {
        // Java prefers this fixed-arity overload over the varargs one, so a call with exactly one
        // i18n argument lands here and not in the Object... version.
        return new Message(fmt, args);
    }


    /**
     * With no arguments after fmt, args is an empty array, not null.
     */
    public static Message formatMsg(i18n fmt, Object... args) {
        return new Message(fmt, args);
    }
    
    
    /** Cleans up a string for display. */
    public static String scrub(String text) {
        // Delegates the clean-up rules to the resources object.
        return resources.scrub(text);
    }


    /**
     * Wraps a raw undecorated engine column name in an EngineColumnName whose key is the matching _ECN_XXX constant.
     * @param text A *undecorated* string coming from the engine
     * @return an InternationalMessage wrapper.
     */
    public static InternationalMessage wrapEngineColumnName(String text) {
        // The constructor throws IllegalArgumentException when no _ECN_ constant matches the
        // uppercased text, so callers get an exception rather than null for unknown column names.
        return new EngineColumnName(text);
    }


    /**
     * The bundle key is the enum name(), since toString is not overridden here. The static
     * initializer expects a MissingResourceException from this call when the bundle has no such
     * entry.
     */
    private String getRawUserString() {
        return resources.getString(toString());
    }

    /**
     * Scans the original text but edits a copy. The shift keeps matcher positions valid after
     * earlier replacements change the length. Example: for "x {N} y {N}" with a replacer for {N}
     * yielding "12", the first match 2..5 is replaced and shift becomes 2-3 = -1. The second
     * match, 8..11 in the original, is then replaced at 7..10 in the buffer.
     */
    private static String formatEscapedText(@NotNull String text) {
        StringBuilder buffer = new StringBuilder(text);
        // The matcher reads the unchanged original string, so replacement text is never rescanned
        // for further patterns.
        Matcher m = BUILTINS.matcher(text);
        // Offset between positions in the original text and in the buffer after earlier replacements.
        int shift = 0;
        while (m.find()) {
            String group = m.group();
            // The key is the exact matched substring. For a literal pattern this equals the
            // pattern itself.
            TextReplacer replacer = replacers.get(group);
            // With no replacer for the matched text, that occurrence stays as it is and shift is
            // not changed.
            if (replacer != null) {
                // The replacement is requested again for each occurrence, so one text with two
                // occurrences calls the replacer twice.
                String replacement = replacer.getReplacementText();
                buffer.replace(m.start() + shift, m.end() + shift, replacement);
                // Grows when the replacement is longer than the match and shrinks when it is
                // shorter. This adjusts every later position.
                shift += replacement.length() - (m.end() - m.start());
            }
        }
        return buffer.toString();
    }

    private static String safeGetPattern(TextReplacer textReplacer) {
        // The check below runs only when the JVM has assertions enabled. Without that, the pattern
        // is used as given.
        String pattern = textReplacer.getTextReplacerPattern();
        // An empty pattern would make the combined alternation match the empty string at every
        // position, so every key would be treated as needing formatting.
        assert !pattern.isEmpty(): String.format("Bad replacement pattern '%s'", pattern);
        return pattern;
    }


    // Wrapper for engine column names; needed for CheckboxRow column names.
    private static class EngineColumnName implements InternationalMessage {

        /**
         * Kept exactly as the engine sent it. Both the user and the loggable strings return it,
         * not the bundle text of key.
         */
        private final String text; // Raw data column name
        /**
         * Fixed in the constructor, so every instance that exists has a matching constant.
         */
        private final i18n key;

        EngineColumnName(String text) {
            this.text = text;
            // Builds the constant name from the raw text: "accountingPort" becomes
            // _ECN_ACCOUNTINGPORT and "_static" becomes _ECN__STATIC. valueOf throws
            // IllegalArgumentException when no such constant exists, so only engine names with a
            // matching _ECN_ constant can be wrapped. Uppercasing uses the root locale, so the
            // result does not depend on the default locale's case rules.
            key = i18n.valueOf(String.format("_ECN_%s", text.toUpperCase(Locale.ROOT)));
        }
        
        
        @Override
        public String getUserString() {
            // Shows the engine's raw name without localization or replacement. The localized text
            // is reachable only through i18nKey().
            return text;
        }
        

        @Override
        public String getLoggableString() {
            // Returns the same raw text with no markup stripping, unlike the enum's
            // getLoggableString.
            return text;
        }


        @Override
        public boolean isEmpty() {
                // Emptiness here depends on the raw text's length, not on identity with
                // EMPTY_STRING as in the enum.
                return text.isEmpty();
        }

        @NotNull
        @Override
        public i18n i18nKey()
        {
            // Callers that need the localized column heading or a stable identity use this
            // constant. For example, wrapping "accountingPort" gives _ECN_ACCOUNTINGPORT.
            return key;
        }
    }


}
