// Stands in for the device's engine, which can't be had here: what it does when the console writes a
// variable's value or an air-conditioner unit's start and stop controls.
package standin.engine;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A written value gets its display value (its enum text, or the value itself); a new value of a
 * unit's units variable (Metric 0, English 1) converts the unit's temperature variables (suffix F or
 * C) to it; an executed TURN_ON_DEVICE or SHUT_DOWN_DEVICE control sets the unit's mode (Cooling 2,
 * Off 0) and leaves the control's execute at 0. Each is a change of its own, sent to the subscribers.
 */
class VariableActions {
	private static final Logger log = Logger.getLogger(VariableActions.class.getName());
	/** Variable keys are 0x34000000 | id, control keys 0x32000000 | id. */
	private static final String UNITS = String.valueOf(0x34000000 | 0x1fc);
	private static final String MODE = String.valueOf(0x34000000 | 0x1b0);
	private static final String TURN_ON_DEVICE = String.valueOf(0x32000000 | 0xcd);
	private static final String SHUT_DOWN_DEVICE = String.valueOf(0x32000000 | 0x01);
	/** The columns of a temperature variable that hold a temperature. */
	private static final List<String> TEMPERATURES = Arrays.asList("value", "displayvalue", "minvalue", "maxvalue",
			"scalemin", "scalecriticallow", "scalelownormal", "scalenormalhigh", "scalehighcritical", "scalemax");

	private VariableActions() {
	}

	/**
	 * Acts on the rows of a table the console has just changed, given as they were before and after
	 * the change. The caller holds the server's lock.
	 */
	static void carryOut(EngineServer server, String table, Map<String, Map<String, String>> before, Map<String, Map<String, String>> after) {
		try {
			if (table.equals("variables")) {
				showValues(server, before, after);
				convertTemperatures(server);
			} else if (table.equals("controls"))
				runControls(server);
		} catch (SQLException e) {
			log.log(Level.WARNING, "Could not act on " + table, e);
		}
	}

	/**
	 * Sets the display value of every variable whose value the change wrote.
	 */
	private static void showValues(EngineServer server, Map<String, Map<String, String>> before, Map<String, Map<String, String>> after) throws SQLException {
		for (Map.Entry<String, Map<String, String>> row : after.entrySet()) {
			Map<String, String> old = before.get(row.getKey());
			String value = row.getValue().get("value");
			if (old != null && !value.equals(old.get("value"))) {
				EngineDatabase.Result text = server.getDatabase().query("select displayvalue from variableenums where key = ? and deviceid = ? and value = ?",
						row.getValue().get("key"), row.getValue().get("deviceid"), value);
				server.change("variables", "update variables set displayvalue = ? where id = ?",
						text.data.isEmpty() ? value : text.data.get(0), Integer.valueOf(row.getKey()));
			}
		}
	}

	/**
	 * Converts the temperature variables of every unit that are not yet in the unit's units.
	 */
	private static void convertTemperatures(EngineServer server) throws SQLException {
		EngineDatabase database = server.getDatabase();
		EngineDatabase.Result units = database.query("select deviceid, value from variables where key = ?", UNITS);
		Map<String, Map<String, String>> before = database.snapshot("variables");
		for (int i = 0; i < units.data.size(); i += 2) {
			boolean celsius = units.data.get(i + 1).equals("0");
			for (Map<String, String> row : before.values()) {
				if (row.get("deviceid").equals(units.data.get(i)) && row.get("suffix").equals(celsius ? "F" : "C")) {
					StringBuilder sql = new StringBuilder("update variables set suffix = ?");
					Object[] params = new Object[TEMPERATURES.size() + 2];
					params[0] = celsius ? "C" : "F";
					for (int j = 0; j < TEMPERATURES.size(); j++) {
						sql.append(", ").append(TEMPERATURES.get(j)).append(" = ?");
						params[j + 1] = convert(row.get(TEMPERATURES.get(j)), celsius);
					}
					params[params.length - 1] = Integer.valueOf(row.get("id"));
					database.execute(sql.append(" where id = ?").toString(), params);
				}
			}
		}
		server.notifyChanges("variables", before, database.snapshot("variables"));
	}

	/**
	 * @return the temperature in the other scale to one decimal, or the text itself when it is no number
	 */
	private static String convert(String temperature, boolean toCelsius) {
		try {
			double t = Double.parseDouble(temperature);
			double converted = toCelsius ? (t - 32) * 5 / 9 : t * 9 / 5 + 32;
			return BigDecimal.valueOf(converted).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			return temperature;
		}
	}

	/**
	 * Starts or stops the unit of every executed start or stop control.
	 */
	private static void runControls(EngineServer server) throws SQLException {
		EngineDatabase.Result controls = server.getDatabase().query("select id, deviceid, key from controls where execute = '1' and key in (?, ?)", TURN_ON_DEVICE, SHUT_DOWN_DEVICE);
		for (int i = 0; i < controls.data.size(); i += 3) {
			boolean start = controls.data.get(i + 2).equals(TURN_ON_DEVICE);
			server.change("controls", "update controls set execute = '0' where id = ?", Integer.valueOf(controls.data.get(i)));
			server.change("variables", "update variables set value = ?, displayvalue = ? where key = ? and deviceid = ?",
					start ? "2" : "0", start ? "Cooling" : "Off", MODE, controls.data.get(i + 1));
		}
	}
}
