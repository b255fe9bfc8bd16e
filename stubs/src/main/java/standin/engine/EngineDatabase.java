// Stands in for the database of the device's engine, which can't be had here: the engine tables live
// in an embedded in-memory H2 database built from engine/schema.sql and the engine/seed*.sql files.
package standin.engine;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The engine tables in H2. Every column but id is VARCHAR, so values come back as they were sent;
 * the type that describe reports comes from each column's COMMENT in the schema file, and the
 * facility of a table from the table's COMMENT. Callers synchronize on the owning server.
 */
class EngineDatabase {
	private static final AtomicInteger instances = new AtomicInteger();
	/**
	 * LEGACY mode moves the id sequence past ids the seed files give. The column names the console
	 * uses that H2 reserves are either allowed by NON_KEYWORDS or quoted in the schema (interval,
	 * unknown; see rewrite).
	 */
	private static final String URL = "jdbc:h2:mem:engine%d;DB_CLOSE_DELAY=-1;MODE=LEGACY;DATABASE_TO_LOWER=TRUE;"
			+ "NON_KEYWORDS=DAY,HOUR,KEY,MINUTE,MONTH,SECOND,USER,VALUE,YEAR";
	private static final String SCRIPT = "RUNSCRIPT FROM 'classpath:/engine/%s' CHARSET 'UTF-8'";
	private static final Pattern QUOTED_NAMES = Pattern.compile("\\b(interval|unknown)\\b", Pattern.CASE_INSENSITIVE);
	/** A column compared with a bare number; the number is quoted so the VARCHAR column is compared as text. */
	private static final Pattern NUMBER_COMPARE = Pattern.compile("(\\b[a-z_][\\w.]*\\s*(?:<=|>=|<>|!=|=|<|>)\\s*)(-?\\d+(?:\\.\\d+)?)\\b(?!\\.)", Pattern.CASE_INSENSITIVE);

	private final Connection connection;

	EngineDatabase() throws SQLException, IOException {
		connection = DriverManager.getConnection(String.format(URL, instances.incrementAndGet()));
		seed();
	}

	/**
	 * Drops every table and builds them again from the schema and seed files.
	 */
	void seed() throws SQLException, IOException {
		try (Statement statement = connection.createStatement()) {
			statement.execute("DROP ALL OBJECTS");
			statement.execute(String.format(SCRIPT, "schema.sql"));
			for (String seed : seedFiles())
				statement.execute(String.format(SCRIPT, seed));
		}
	}

	/**
	 * Puts the rows of one table back to those of the seed files.
	 */
	void reseed(String table) throws SQLException, IOException {
		EngineDatabase seeded = new EngineDatabase();
		try {
			execute("delete from " + table);
			for (Map<String, String> row : seeded.snapshot(table).values())
				execute(rewrite("insert into " + table + " (" + String.join(", ", row.keySet()) + ") values (?" + ", ?".repeat(row.size() - 1) + ")"), row.values().toArray());
		} finally {
			seeded.close();
		}
	}

	/**
	 * @return the names of every engine/seed*.sql resource on the class path: seed.sql, then the others in name order
	 */
	private static List<String> seedFiles() throws IOException {
		TreeSet<String> names = new TreeSet<>();
		Enumeration<URL> folders = EngineDatabase.class.getClassLoader().getResources("engine");
		while (folders.hasMoreElements()) {
			URL folder = folders.nextElement();
			if ("jar".equals(folder.getProtocol())) {
				Enumeration<JarEntry> entries = ((JarURLConnection) folder.openConnection()).getJarFile().entries();
				while (entries.hasMoreElements())
					names.add(entries.nextElement().getName().replaceFirst("^engine/", ""));
			} else {
				try {
					String[] files = new File(folder.toURI()).list();
					if (files != null)
						Collections.addAll(names, files);
				} catch (URISyntaxException e) {
					throw new IOException(e);
				}
			}
		}
		names.removeIf(name -> !name.matches("seed[^/]*\\.sql"));
		List<String> seeds = new ArrayList<>(names);
		// seed.sql first: the others build on its rows, and "seed-x.sql" sorts before it.
		if (seeds.remove("seed.sql"))
			seeds.add(0, "seed.sql");
		return seeds;
	}

	/**
	 * Drops the in-memory database, which would otherwise outlive its last connection.
	 */
	void close() throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute("SHUTDOWN");
		}
	}

	/**
	 * Rewrites console SQL where H2 would read it otherwise: outside string literals the names
	 * interval and unknown are quoted, and a bare number compared with a column is quoted.
	 */
	static String rewrite(String sql) {
		StringBuilder result = new StringBuilder(sql.length() + 16);
		String[] parts = sql.split("'", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				result.append('\'');
			// Even parts are outside the literals; a doubled quote inside a literal gives an empty
			// odd part and keeps the parity.
			if (i % 2 == 0) {
				String part = QUOTED_NAMES.matcher(parts[i]).replaceAll("\"$1\"");
				result.append(NUMBER_COMPARE.matcher(part).replaceAll("$1'$2'"));
			} else
				result.append(parts[i]);
		}
		return result.toString();
	}

	/**
	 * @return the columns and rows of a query, with NULL as ""
	 */
	Result query(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			try (ResultSet rs = statement.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				Result result = new Result();
				for (int i = 1; i <= meta.getColumnCount(); i++)
					result.columns.add(meta.getColumnLabel(i));
				while (rs.next()) {
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						String value = rs.getString(i);
						result.data.add(value == null ? "" : value);
					}
				}
				return result;
			}
		}
	}

	/**
	 * Runs an insert, update or delete.
	 * @return the generated id of an insert, otherwise -1
	 */
	int execute(String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			statement.executeUpdate();
			try (ResultSet keys = statement.getGeneratedKeys()) {
				return keys.next() ? keys.getInt(1) : -1;
			}
		}
	}

	/**
	 * @return the table's facility name, or null for a table that is not an engine table
	 */
	String getFacility(String table) throws SQLException {
		Result result = query("select remarks from information_schema.tables where table_schema = 'public' and table_name = ?", table);
		return result.data.isEmpty() || result.data.get(0).isEmpty() ? null : result.data.get(0);
	}

	/**
	 * @return the facility name of every table that has one, by table name
	 */
	Map<String, String> getFacilities() throws SQLException {
		Result result = query("select table_name, remarks from information_schema.tables where table_schema = 'public' and remarks is not null order by table_name");
		Map<String, String> facilities = new LinkedHashMap<>();
		for (int i = 0; i < result.data.size(); i += 2)
			facilities.put(result.data.get(i), result.data.get(i + 1));
		return facilities;
	}

	/**
	 * @return the columns of a table in order, each with the type describe reports
	 */
	Map<String, String> getColumnTypes(String table) throws SQLException {
		Result result = query("select column_name, remarks, data_type from information_schema.columns where table_schema = 'public' and table_name = ? order by ordinal_position", table);
		Map<String, String> types = new LinkedHashMap<>();
		for (int i = 0; i < result.data.size(); i += 3) {
			String remark = result.data.get(i + 1);
			types.put(result.data.get(i), !remark.isEmpty() ? remark : result.data.get(i + 2).equalsIgnoreCase("INTEGER") ? "INTEGER" : "VARCHAR");
		}
		return types;
	}

	/**
	 * @return every row of a table by id, each row as its values by column name
	 */
	Map<String, Map<String, String>> snapshot(String table) throws SQLException {
		Result result = query("select * from " + table + " order by id");
		Map<String, Map<String, String>> rows = new LinkedHashMap<>();
		int width = result.columns.size();
		for (int i = 0; i < result.data.size(); i += width) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int j = 0; j < width; j++)
				row.put(result.columns.get(j), result.data.get(i + j));
			rows.put(row.get("id"), row);
		}
		return rows;
	}

	/**
	 * @return the table named by an insert, update or delete statement, or null
	 */
	static String changedTable(String sql) {
		Matcher m = Pattern.compile("^\\s*(?:insert\\s+into|update|delete\\s+from)\\s+(\\w+)", Pattern.CASE_INSENSITIVE).matcher(sql);
		return m.find() ? m.group(1).toLowerCase() : null;
	}

	/**
	 * Column names and a flat row-major list of cells, as a reply carries them.
	 */
	static class Result {
		final List<String> columns = new ArrayList<>();
		final List<String> data = new ArrayList<>();
	}
}
