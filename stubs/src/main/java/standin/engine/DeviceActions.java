// Stands in for the device's engine, which can't be had here: what it does when the console writes an
// execute column to switch loads or start a local discovery, or asks for a reset or a restart.
package standin.engine;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Carries out the load actions (LoadAction idle 0, off 1, on 2, cycle 3) written to loads, mainloads
 * and loadgroups, leaving the state (LoadState off 1, on 2) and an idle execute behind, frees the loads
 * of a deleted load group, runs a local discovery that finds nothing, and resets and restarts. Each
 * step is a change of its own, sent to the subscribers.
 */
class DeviceActions {
	private static final Logger log = Logger.getLogger(DeviceActions.class.getName());
	private static final String IDLE = "0";
	private static final String OFF = "1";
	private static final String ON = "2";
	private static final String CYCLE = "3";
	private static final List<String> LOAD_TABLES = Arrays.asList("loads", "mainloads", "loadgroups");
	/** How long a discovery stays in progress. */
	private static final long DISCOVERY_MILLIS = 2000;

	private DeviceActions() {
	}

	/**
	 * Acts on the rows of a table the console has just changed. The caller holds the server's lock.
	 */
	static void carryOut(EngineServer server, String table) {
		try {
			if (table.equals("loadgroups"))
				server.change("loads", "update loads set groupid = '0' where groupid <> '0' and groupid not in (select cast(id as varchar) from loadgroups)");
			if (LOAD_TABLES.contains(table))
				switchLoads(server, table);
			else if (table.equals("localdiscoverysettings"))
				discover(server);
			else if (table.equals("administration") || table.equals("restart"))
				administer(server);
		} catch (SQLException | IOException e) {
			log.log(Level.WARNING, "Could not act on " + table, e);
		}
	}

	/**
	 * Switches every row whose execute asks for an action; a cycle goes off, then on.
	 */
	private static void switchLoads(EngineServer server, String table) throws SQLException {
		EngineDatabase.Result rows = server.getDatabase().query("select id, execute from " + table + " where execute in (?, ?, ?)", OFF, ON, CYCLE);
		for (int i = 0; i < rows.data.size(); i += 2) {
			Integer id = Integer.valueOf(rows.data.get(i));
			String action = rows.data.get(i + 1);
			if (action.equals(CYCLE))
				setState(server, table, id, OFF, CYCLE);
			setState(server, table, id, action.equals(OFF) ? OFF : ON, IDLE);
		}
	}

	/**
	 * Sets the state of the row, and for a load group that of its controllable loads too.
	 */
	private static void setState(EngineServer server, String table, Integer id, String state, String execute) throws SQLException {
		server.change(table, "update " + table + " set state = ?, execute = ? where id = ?", state, execute, id);
		if (table.equals("loadgroups"))
			server.change("loads", "update loads set state = ? where groupid = ? and controllable = '1'", state, String.valueOf(id));
	}

	/**
	 * Starts a discovery when settings row 1 asks for one, and ends it a little later.
	 */
	private static void discover(EngineServer server) throws SQLException {
		if (!asks(server, "localdiscoverysettings", "execute"))
			return;
		server.change("localdiscoverysettings", "update localdiscoverysettings set execute = '0', discoveryinprogress = '1' where id = 1");
		Thread end = new Thread(() -> {
			try {
				Thread.sleep(DISCOVERY_MILLIS);
				synchronized (server) {
					server.change("localdiscoverysettings", "update localdiscoverysettings set discoveryinprogress = '0' where id = 1");
				}
			} catch (InterruptedException | SQLException e) {
				log.log(Level.FINE, "Discovery not ended", e);
			}
		}, "EngineServer-discovery");
		end.setDaemon(true);
		end.start();
	}

	/**
	 * Carries out what rows 1 of administration and restart ask for: a reset to factory puts every
	 * table back to its seeded rows and restarts; a reset of the users puts back those of
	 * localusers; a restart clears its flags and closes every console connection, as a reboot would.
	 */
	private static void administer(EngineServer server) throws SQLException, IOException {
		EngineDatabase database = server.getDatabase();
		if (asks(server, "administration", "resettofactory")) {
			database.seed();
			server.closeSessions();
			return;
		}
		if (asks(server, "administration", "resetusers")) {
			Map<String, Map<String, String>> before = database.snapshot("localusers");
			database.reseed("localusers");
			server.notifyChanges("localusers", before, database.snapshot("localusers"));
			server.change("administration", "update administration set resetusers = '0' where id = 1");
		}
		if (asks(server, "restart", "restartengine")) {
			server.change("restart", "update restart set restartengine = '0', restartrequired = '0' where id = 1");
			server.closeSessions();
		}
	}

	/**
	 * @return whether row 1 of the table has the flag set
	 */
	private static boolean asks(EngineServer server, String table, String flag) throws SQLException {
		return !server.getDatabase().query("select id from " + table + " where id = 1 and " + flag + " = '1'").data.isEmpty();
	}
}
