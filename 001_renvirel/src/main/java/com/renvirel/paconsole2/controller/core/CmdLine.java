package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.model.constants.Constants;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.awt.Font;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects connection settings from pa.* system properties, then from command line options; an
 * option given on the command line replaces the value read from the properties.
 */
public class CmdLine {

	private static final FormattingLogger log = Debug.getLog(CmdLine.class);

	// Value names used in integer parsing error messages
	private static final String CONNECT_TIMEOUT = "connect timeout",
			COMM_TIMEOUT = "comm timeout", ENGINE_PORT = "engine port",
			WD_PERIOD = "wd period", WD_TIMEOUT = "wd timeout",
			AGENTID = "agentID";

	/**
	 * Precompiled split patterns; the dot is escaped since a bare '.' in a regex matches any
	 * character.
	 */
	private static final Pattern COLON = Pattern.compile(":"),
			DOT = Pattern.compile("\\.");

	@NotNull
	private final String defaultEngineAddress;

	/**
	 * Stays true unless a pa.ssl property or an -ssl argument sets it.
	 */
	private boolean ssl = true;

	// The IPv6 loopback address ::1
	private static final byte IPV6_LOCAL[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, (byte) 0, (byte) 0, (byte) 0, 0x01 };

	private boolean engineAddressFromSysProps = false;

	private final String[] args;
	@NotNull
	private InetAddress engineAddress;

	@NotNull
	private String password = "";
	@NotNull
	private String userName = "";
	/**
	 * parseSysProps assigns all of these; a non-integer pa.* value stops it and leaves the rest at
	 * these defaults.
	 */
	private int argNumber, // The current command line argument
			commTimeout = Constants.DEF_COMM_TIMEOUT, // The timeout while talking on the network
			connectTimeout = Constants.DEF_CONNECT_TIMEOUT, // Connect and watchdog timeouts
			wdTimeout = Constants.DEF_WD_TIMEOUT,
			wdPeriod = Constants.DEF_WD_PERIOD, enginePort = Constants.DEF_ENGPORT, agentID = 1;

	public CmdLine(String args[]) {
		this("10.25.1.13", args);
	}

	// Stores the default engine address and the args[] for later parsing
	public CmdLine(@NotNull String defaultEngineAddress, String args[]) {
		// A blank default falls back to the built-in address; a non-blank one is stored untrimmed,
		// and getInetAddress trims it when it is used.
		this.defaultEngineAddress = defaultEngineAddress.trim().isEmpty() ? "10.25.1.13"
				: defaultEngineAddress;
		this.args = args;
	}

	public boolean parse() { // System.getProperties()
		boolean res;

		log.info(null, "Parsing command line");
		log.info(null, "JVM properties:");
		for (JvmProperty name : JvmProperty.values()) {
			logProperty(name);
		}
		// Properties are read first so the command line can override them. The non-short-circuit
		// &= still parses the command line when the properties failed.
		try {
			res = parseSysProps();
		} catch (NumberFormatException e) {
			log.error(null, "Expected an integer in a pa.* property: %s", e.getMessage());
			res = false;
		}
		res &= parseCmdLine();
		log.info(
				null,
				"Running as PA userName='%s', engineAddress=%s:%s, ssl=%s, connectTimeout=%d, commTimeout=%d, wdPeriod=%d, wdTimeout=%d, agentID=%d",
				userName, engineAddress, enginePort, ssl, connectTimeout, commTimeout,
				wdPeriod, wdTimeout, agentID);

		// Only the presence of mrj.version decides whether macOS is reported.
		final String version = System.getProperty("mrj.version", null);
		if (version != null)
			log.info(null, "Running on MACOSX: %s", version);
		else
			log.info(null, "MACOS not detected");
		return res;
	}

	@NotNull
	public String getUserName() {
		return userName;
	}

	@NotNull
	public String getPassword() {
		return password;
	}

	public boolean isSsl() {
		return ssl;
	}

	public int getEnginePort() {
		return enginePort;
	}

	public void setEnginePort(int port) {
		enginePort = port;
	}

	/**
	 * @return the engine address
	 */
	@NotNull
	public InetAddress getEngineAddress() {
		return engineAddress;
	}

	public void setEngineAddress(final String address) {
		// If the address cannot be resolved, the stack trace is printed and the previous address
		// and source flag are kept.
		try {
			engineAddress = getInetAddress(address);
			engineAddressFromSysProps = false;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public int getCommTimeout() {
		return commTimeout;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getWdTimeout() {
		return wdTimeout;
	}

	public int getWdPeriod() {
		return wdPeriod;
	}

	public void help() {
		// @formatter:off
		StringBuilder bodyText = new StringBuilder(1024);
		bodyText.append("Got '");
		for (String arg : args) {
			bodyText.append(arg);
			bodyText.append(' ');
		}
		// The defaults listed here mirror those in parseSysProps and must change with them.
		bodyText.append("'\n\nExpected:\n");
		bodyText.append("-h                This help message\n");
		bodyText.append("-a IPADDR         Engine host name or IP address(" + defaultEngineAddress + ").\n");
		bodyText.append("-p PORT           Engine port #(3664).\n");
		bodyText.append("-to TIMEOUT       Communications timeout(5000).\n");
		bodyText.append("-wdto TIMEOUT     Watchdog timeout(30000).\n");
		bodyText.append("-wdp PERIOD       Watchdog period(3000).\n");
		bodyText.append("-u USER           User name(none).\n");
		bodyText.append("-c PWD            Password(none).\n");
		bodyText.append("-ssl true|false   Connect to engine using a secure socket(true).\n");
		bodyText.append("\n\n Times are in milliseconds. Default values are in parens");

		JTextArea bodyTextArea = new JTextArea(bodyText.toString());
		bodyTextArea.setFont(new Font("Lucida Console", Font.PLAIN, 12));
		bodyTextArea.setEditable(false);
		JOptionPane.showMessageDialog(
		                              null,
		                              bodyTextArea,
		                              i18n.INVALIDCMDLINE.getUserString(),
		                              JOptionPane.ERROR_MESSAGE);
		// @formatter:on
	}

	/**
	 * @return the agent ID
	 */
	public int getAgentID() {
		return agentID;
	}

	// Parses the given command line argument and returns true
	// if it recognizes it.
	private boolean parseOne(String args[]) throws UnknownHostException {
		String value;

		// Every option takes its value from the next argument; the pre-increment moves argNumber
		// past it so the loop in parseCmdLine does not read the value as an option.
		if (isCmdLineOption("-a", args[argNumber])) {
			value = args[++argNumber];
			engineAddress = getInetAddress(value);
			engineAddressFromSysProps = false;
			return true;
		} else if (isCmdLineOption("-p", args[argNumber])) {
			value = args[++argNumber];
			enginePort = parseInt(value, ENGINE_PORT);
			// parseInt returns -1 for non-numeric text, so any negative result, typed or not,
			// marks the argument invalid.
			return enginePort >= 0;
		} else if (isCmdLineOption("-cto", args[argNumber])) {
			value = args[++argNumber];
			connectTimeout = parseInt(value, CONNECT_TIMEOUT);
			return connectTimeout >= 0;
		} else if (isCmdLineOption("-to", args[argNumber])) {
			value = args[++argNumber];
			commTimeout = parseInt(value, COMM_TIMEOUT);
			return commTimeout >= 0;
		} else if (isCmdLineOption("-wdto", args[argNumber])) {
			value = args[++argNumber];
			wdTimeout = parseInt(value, WD_TIMEOUT);
			return wdTimeout >= 0;
		} else if (isCmdLineOption("-wdp", args[argNumber])) {
			value = args[++argNumber];
			wdPeriod = parseInt(value, WD_PERIOD);
			return wdPeriod >= 0;
		} else if (isCmdLineOption("-c", args[argNumber])) {
			password = args[++argNumber];
			return true;
		} else if (isCmdLineOption("-u", args[argNumber])) {
			userName = args[++argNumber];
			return true;
		} else if (isCmdLineOption("-ssl", args[argNumber])) {
			value = args[++argNumber];
			// Boolean.valueOf is true only for "true" in any case; any other text, such as "yes",
			// turns SSL off.
			ssl = Boolean.valueOf(value);
			return true;
		} else if (isCmdLineOption("-agentID", args[argNumber])) {
			value = args[++argNumber];
			agentID = parseInt(value, AGENTID);
			return agentID >= 0;
		} else
			return false;
	}

	public void changeUserName(String userName) {
		this.userName = userName;
	}

	// See if the command line argument specifies a given command line option
	private static boolean isCmdLineOption(String optionName, String arg) {
		// Matching is exact and case sensitive, so "-A" or "--a" is not recognized.
		if (optionName.equals(arg)) return true;
		return false;
	}

	// Gets the value of a system property option or returns a default value
	private static String getSysPropertyString(String optionName,
			@Nullable String defaultValue) {
		// The dash becomes "pa.", so "-c" reads pa.c and "-agentID" reads pa.agentID.
		return System.getProperty(optionName.replace("-", "pa."),
				defaultValue);
	}

	// Gets the value of a system property option or returns a default value
	private static int getSysPropertyInt(String optionName, int defaultValue) {
		String value = System.getProperty(optionName.replace("-", "pa."), null);
		if (value == null) return defaultValue;
		// A present but non-integer value throws NumberFormatException, which parse() reports as
		// a failure.
		return Integer.valueOf(value);
	}

	// Parses a command line argument as an integer
	private static int parseInt(String arg, String expected) {
		try {
			return Integer.parseInt(arg);
		} catch (NumberFormatException e) {
			log.error(null, "Expected an integer for %s, got '%s'",
					expected, arg);
			// -1 doubles as the error marker, which is why every option in parseOne requires a
			// non-negative value.
			return -1;
		}
	}

	// Converts from a given IP address to an InetAddress
	// The address can be: an IPv4 dotted quad,
	// a 'localhost' (which we replace with the default engine address)
	// or an IPv6 textual address (which we parse for use with InetAddress
	private static InetAddress getInetAddress(String address)
			throws UnknownHostException {
		address = address.trim();
		InetAddress tcpAddr;

		// Input is trimmed first, so whitespace alone counts as empty. 'localhost' maps to the
		// built-in address, not the instance default, as this method is static.
		if (address.isEmpty()) throw new UnknownHostException(
				"Empty address string");

		// See if it is 'localhost'
		if ("localhost".equalsIgnoreCase(address))
			address = "10.25.1.13";
		else if ("::1".equalsIgnoreCase(address))
			return InetAddress.getByAddress(IPV6_LOCAL);

		// v6 is tried first: it returns null unless the text has a colon, so a dotted quad passes
		// on to parseAsV4. Text matching neither falls through to a name lookup.
		tcpAddr = parseAsV6(address);
		if (tcpAddr != null) return tcpAddr;
		tcpAddr = parseAsV4(address);
		if (tcpAddr != null) return tcpAddr;

		log.warn(null, "Not certain of address type, parsing '%s'as string",
				address);
		return InetAddress.getByName(address); // Parse as a string
	}

	// Parse an IPv6 textual adddress as a v6 byte array
	// If a token is not numeric we parse the whole address as text.
	// Returns null if the address has no colon separated tokens.
	@Nullable
	private static InetAddress parseAsV6(final String address)
			throws UnknownHostException {
		// Tokens are read as decimal, so a token with hex letters, or the empty token left by
		// "::", sends the whole text to getByName.
		final String[] quads = COLON.split(address);

		// Without a colon split yields one token and the result is null.
		if (quads.length > 1) {
			final byte[] ip = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0x01 };

			for (int i = 0; i < quads.length; ++i) {
				String quad = quads[i];
				try {
					short val = Integer.valueOf(quad).shortValue();
					byte high = (byte) ((val >> 8) & 0xff);
					byte low = (byte) (val & 0xff);
					ip[2 * i] = high;
					ip[2 * i + 1] = low;
				} catch (NumberFormatException e) { // Not a v6 address, assume a
                                                    // text string
					log.debug(
					          null,
					          "Not all numeric v6 fields, parse as text: %s",
					          address);
					return InetAddress.getByName(address);
				}
			}
			log.info(null, "Parsing as v6 byte array: %s", address);
			return InetAddress.getByAddress(ip);
		} else
			return null;
	}

	// Parse an IPV4 dotted quad as a v4 byte array
	// If a token is not numeric we parse the whole address as text.
	// Returns null if the address does not have four dot separated tokens.
	@Nullable
	private static InetAddress parseAsV4(final String address)
			throws UnknownHostException {
		String[] quads = DOT.split(address);

		// Any other token count, e.g. a name like "a.b.c", returns null.
		if (quads.length == 4) {
			byte[] ip = new byte[] { 0, 0, 0, 0 };

			for (int i = 0; i < quads.length; ++i) {
				String quad = quads[i];
				try {
					// Byte.valueOf accepts only -128..127, so a field such as 192 sends the text
					// to getByName, which also accepts dotted-quad literals.
					ip[i] = Byte.valueOf(quad).byteValue();
				} catch (NumberFormatException e) { // Not a v4 address, assume a
                                                    // text string
					log.debug(
					          null,
					          "Not all v4 numeric fields, parse as text: %s",
					          address);
					return InetAddress.getByName(address);
				}
			}
			log.info(null, "Parsing as v4 byte array: %s", address);
			return InetAddress.getByAddress(ip);
		} else
			return null;
	}

	// Logs a single JVM property
	private static void logProperty(JvmProperty name) {
		String value;
		if (name == JvmProperty.LINE_SEPARATOR) {
			value = System.getProperty(name.toString());
			// Only the first character is logged, as hex, so "\n" shows as 0x0a and "\r\n" as 0x0d
			// instead of breaking the log line.
			value = String.format("0x%02x", (int) value.charAt(0));
		} else
			value = System.getProperty(name.toString());
		log.info(null, "%s='%s'", name, value);
	}

	/**
	 * Get CmdLine items from system properties.
	 *
	 * @return false if the engine address is unknown, else true.
	 */
	private boolean parseSysProps() { // System.getProperties()
		String value;
		password = getSysPropertyString("-c", "");
		userName = getSysPropertyString("-u", "");
		enginePort = getSysPropertyInt("-p", Constants.DEF_ENGPORT);
		commTimeout = getSysPropertyInt("-to", Constants.DEF_COMM_TIMEOUT);
		connectTimeout = getSysPropertyInt("-cto", Constants.DEF_CONNECT_TIMEOUT);
		wdTimeout = getSysPropertyInt("-wdto", Constants.DEF_WD_TIMEOUT);
		wdPeriod = getSysPropertyInt("-wdp", Constants.DEF_WD_PERIOD);
		agentID = getSysPropertyInt("-agentID", 1);
		value = getSysPropertyString("-ssl", null);

		// SSL keeps its default of true unless pa.ssl is set.
		if (value != null) ssl = Boolean.valueOf(value);

		try {
			value = getSysPropertyString("-a", defaultEngineAddress);
			// The default is never blank, so only a pa.a property set to empty skips this and
			// leaves engineAddress as it was.
			if (!value.isEmpty()) {
				engineAddress = getInetAddress(value);
				engineAddressFromSysProps = true;
			}
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * Get CmdLine items from user's args.
	 *
	 * @return false if an argument is unrecognized or invalid, or an address
	 *         is unknown, else true.
	 */
	private boolean parseCmdLine() {
		boolean res = true;
		try {
			if (!engineAddressFromSysProps)
				engineAddress = getInetAddress(defaultEngineAddress);
			for (argNumber = 0; argNumber < args.length; ++argNumber) // Process
			// each
			// arg
			{
				// A failed option makes the result false but the remaining options are still
				// parsed; an unknown host ends the loop.
				res &= parseOne(args);
			}
		} catch (UnknownHostException e) {
			res = false;
		} catch (ArrayIndexOutOfBoundsException e) {
			log.error(null, "Missing value for option '%s'", args[args.length - 1]);
			res = false;
		}
		return res;
	}

	/**
	 * Set when parseSysProps applied pa.a; cleared by a -a option or setEngineAddress.
	 */
	public boolean isEngineAddrFromSysProp() {
		return engineAddressFromSysProps;
	}
}
