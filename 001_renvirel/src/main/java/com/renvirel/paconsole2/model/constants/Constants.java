/*
 * Gathers the application's shared string, numeric and regex constants in one interface that
 * extends SharedConstants, so code that implements or names it sees these values alongside the
 * inherited ones. Fields declared in an interface are implicitly public, static and final. All
 * values except WS are compile-time constants: literals, or arithmetic on literals. WS is the only
 * field that runs a method, Pattern.compile, when the interface is initialized. Values are grouped
 * by kind: air conditioner layout file names, string keys and literals, ints, longs, a pattern, a
 * label, popup widths and a misc string.
 */
package com.renvirel.paconsole2.model.constants;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;

/**
 * The master constants interface for the whole application.
 * <p/>
 * All constants should eventually be defined in this file, in appropriate alphabetical sections.  Please follow those
 * sections when adding a constant.
 */
@SuppressWarnings({"NonJREEmulationClassesInClientCode", "JavaDoc", "HardcodedLineSeparator", "HardcodedFileSeparator", "BooleanConstructorCall", "BooleanMethodIsAlwaysInverted"})
public interface Constants extends SharedConstants
{
    /*
     * Packages and filenames for panel layouts.  Note:  Never use a System.getSeperator() because we reference
     * folders inside of jars that always use /'s
     *
     * Never make these "filename" values into full paths or full file names.  Only relative paths or the
     * filename.
     */
    String AC_PANEL_PACKAGE = "/com/renvirel/paconsole2/view/panels/palhome/ac/";
    // These are bare names with no leading slash, while AC_PANEL_PACKAGE ends in one. Appending a
    // name to the package string therefore gives a single separator, for example
    // ".../palhome/ac/returnAir.xml".
    String AC_CONDENSER_AIR_FLOW_FILE = "condenserAir.xml";
    String AC_LOAD_INDICATOR_FILE = "loadIndicator.xml";
    String AC_RETURN_AIR_FILE = "returnAir.xml";
    String AC_STRAIGHT_FILE = "straight.xml";
    String AC_SUPPLY_AIR_FILE = "supplyAir.xml";
    String AC_SUPPLY_AIR_NO_TITLE_FILE = "supplyAirNoTitle.xml";

	/*
     * Various
     */

    String ALLOW_FUDGED_THRESHOLDS      = "allow.fudged.thresholds";
    String ALPHA_OVERRIDE               = "alpha.override";
    // These are the IPv4 and IPv6 wildcard addresses, which stand for any local interface rather
    // than one host.
    String ANY_IPV4                     = "0.0.0.0";
    String ANY_IPV6                     = "::";
    String APP_CFG_FILE_NAME            = "app.cfgfile.name";
    String BG_OVERRIDE                  = "bg.override";
    @NonNls
    String CLASS                        = "class";
    String COM_DOT_INTELLIJ             = "com.intellij";
    String COMBO_BOX_PADDING            = "ComboBox.padding";
    String CONSOLE_VERSION              = "12.06.0062";
    String CORE_CFG_FILE_NAME           = "/logging.properties";
    String DASH_AGENTID                 = "-agentID";
    @NonNls
    String DASH_CTO                     = "-cto";
    @NonNls
    String DASH_ENGINE                  = "-a";
    @NonNls
    String DASH_PORT                    = "-p";
    @NonNls
    String DASH_PWD                     = "-c";
    @NonNls
    String DASH_SSL                     = "-ssl";
    @NonNls
    String DASH_TO                      = "-to";
    @NonNls
    String DASH_USER                    = "-u";
    @NonNls
    String DASH_WDP                     = "-wdp";
    @NonNls
    String DASH_WDTO                    = "-wdto";
    @NonNls
    String DATETIME_NONE                = "none";
    @NonNls
    String DEBUG_LOGGING_LEVEL          = "Debug.logging.level";
    String DEFAULT                      = "default";
    String DISABLE_LOGGING_SIGNON       = "disable.logging.signon";
    String DRAW_DEBUG_BORDERS           = "drawDebugBorders";
    String DO_NOT_LOAD_DEBUG            = "do.not.load.Debug";
    String DUMP_XML                     = "XML.dump";
    String ENABLE_RENDERING_GRID        = "enable.rendering.grid";
    public String ENABLE_VALIDATORS = "enable.validators";
    String ENABLE_WEBCARD_FEATURES      = "enable.webcard.features";
    String EXTRA_CFG_FILE_NAME          = "/loggingOverrides.properties";
    String FALSE                        = "false";
    String FORCE_APPLET_SIZING          = "force.applet.sizing";
    String FORCE_AIR_CONDITONER         = "force.air.conditioner";
    String FORCE_JVM_VERSION_ERROR      = "force.jvm.version.error";
    String FORCE_RESTART_REQUIRED       = "force.restart.required";
    String FORCE_SHUTDOWN_DLG           = "force.shutdown.dlg";
    @NonNls
    String HTTP_GET                     = "GET";
    @NonNls
    String HTTP_HEAD                    = "HEAD";
    String HTTP_PROTOCOL                = "http";
    String HTTP_HDR_EXPIRES             = "Expires";
    String HTTP_HDR_LAST_MODIFIED       = "Last-Modified";
    // HTTP header names are case-insensitive, so this mixed-case spelling matches
    // "If-Modified-Since" as sent by other code.
    @NonNls
    String HTTP_HDR_IF_MODIFIED_SINCE   = "If-modified-since";
    String HTTPS_PROTOCOL               = "https";
    String IDEA_ACTIVE                  = "idea.active";
    String LAYOUT_MANAGER               = "layoutManager";
    String LOCALADMIN                   = "localadmin";
    // These three are the IPv4 loopback address, the loopback host name and the IPv6 loopback
    // address, so a host check can compare against each form.
    String LOCALHOST_127                = "127.0.0.1";
    String LOCALHOST_ALPHA              = "localhost";
    String LOCALHOST_IPV6               = "::1";
    String LOG_NOTIFICATIONS            = "Notifications.log";
    String LOG_PING_REQUESTS            = "Request.ping.log";
    String LOG_PING_RESPONSES           = "Response.ping.log";
    String LOG_ANIMATION                = "animation.log";
    String LOG_REQUESTS                 = "Request.log";
    String LOG_RESPONSES                = "Response.log";
    String LOG_VARIABLE_UPDATES         = "Notifications.variables.log";
    String LUCIDA_CONSOLE               = "Lucida Console";
    String MACOS_VM_VERSION             = "mrj.version";
    // The explicit public static final modifiers here and on ENABLE_VALIDATORS and
    // PK_CONSOLE_TIME_ZONE change nothing, because interface fields carry those modifiers anyway.
    public static final String MAX_STACK_TRACE = "max.stack.trace";
    String MONITOR_EVENT_THREAD         = "debug.monitorEventThread";
    // This is the non-breaking space U+00A0, written as an escape so the character stays visible
    // in source.
    @NonNls
    String NBSP                         = "\u00A0";
    @NonNls
    String NIMBUS_LAFNAME               = "Nimbus";
    String OPTION_PANE_IS_YES_LAST      = "OptionPane.isYesLast";
    public String PK_CONSOLE_TIME_ZONE = "console_time_zone";
    String POPOUT_FREEZE                = "popout.freeze";
    String PREFS_USE_CELSIUS            = "use_celsius";
    String PROPERTIES                   = ".properties";
    @NonNls
    String PUBLIC                       = "public";
    // This is a character class that matches any single character other than an ASCII digit.
    // Replacing every match with "" keeps only the digits, so "v1.2a" becomes "12".
    String REGEX_NUMERIC                = "[^0-9]";
    String SANSSERIF                    = "SansSerif";

    String SHOW_DEBUG_COLUMNS           = "show.debug.columns";
    String SHOW_POPOUT_DIAGS            = "show.popout.diags";
    String TLPANEL_UNHOOK_DUMP          = "tlpanel.unhook.dump";
    @NonNls
    String RENVIREL_USER               = "renvirel";
    // Java charset lookup ignores case, so this lowercase name resolves to the same charset as
    // "UTF-8".
    String UTF_8                        = "utf-8";
    String YES                          = "yes";


    /*
     * Integer values *
     */
    int APP_WINDOW_HEIGHT                   = 768;
    int APP_WINDOW_WIDTH                    = 1024;
    int DEF_COMM_TIMEOUT                    = 5000;
    int DEF_CONNECT_TIMEOUT                 = 30000;
    int DEF_ENGPORT                         = 3664;
    // Port 162 is the standard SNMP trap port.
    int DEF_SNMP_PORT                       = 162;
    int DEF_WD_PERIOD                       = 3000;
    int DEF_WD_TIMEOUT                      = 30000;
    int MAX_CLASSNAME_LENGTH                = 30;

    /*
     * long values *
     */
    long ONE_SECOND                     = 1000L;
    // Each unit is built from the one before with long arithmetic. ONE_MINUTE is 1000*60 = 60,000,
    // ONE_HOUR is 3,600,000 and ONE_DAY is 86,400,000, in the same unit as ONE_SECOND.
    long ONE_MINUTE                     = Constants.ONE_SECOND * 60L;
    long ONE_HOUR                       = Constants.ONE_MINUTE * 60L;
    long ONE_DAY                        = Constants.ONE_HOUR * 24L;

    // This matches one or more whitespace characters, so splitting "a  b\tc" on it gives "a", "b",
    // "c" with no empty pieces. It is compiled once at class initialization, and a compiled
    // Pattern can be shared between threads.
    Pattern WS                          = Pattern.compile("[\\s]+");

    /*
     * Lookup table label texts *
     */

    String EXAMPLE                      = "Example";

    /*
     * Pixel widths for popups *
     */
    int DeviceVariablesColDefsWidth     = 600;
    int DeviceListColDefsWidth          = 300;


    /*
     * Miscellaneous constants *
     */
    String SRCOOL12K                    = "SRCOOL12K";
}
