// Stands in for the device's engine, which can't be had here: one console connection, answered in the
// engine protocol.
package standin.engine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the console's run of <code>&lt;request&gt;</code> documents and answers each with one
 * <code>&lt;response&gt;</code> element, the first of which is the HELLO. Keeps the login and the
 * table subscriptions of the connection.
 */
class EngineSession implements Runnable {
	/**
	 * Reads the connection as UTF-8 text, cuts it at each closing request tag, parses each piece
	 * as XML and answers it while holding the server's lock. A connection whose first byte is a
	 * TLS handshake is drained and never answered. Only ping, login and logout work without a
	 * token. Every other command needs the token from the last login, and that token is dropped
	 * once the login's expiration has passed. A write keeps snapshots of its table before and
	 * after. After the reply, the server notifies subscribers from those snapshots, and then
	 * DeviceActions and VariableActions run on the table.
	 */
	private static final Logger log = Logger.getLogger(EngineSession.class.getName());
	private static final String END = "</request>";
	private static final int TLS_HANDSHAKE = 0x16;
	private static final DateTimeFormatter IETF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssxxx");
	/** Facility names in the order of their codes. */
	private static final List<String> FACILITIES = Arrays.asList("default", "security", "contacts", "systemsettings",
			"systeminfo", "logging", "devicestatus", "devicecontrols", "deviceevents", "deviceloads", "actions",
			"schedules", "discovery");
	private static final List<String> LOG_TABLES = Arrays.asList("eventlog", "datalog", "accountings");
	/**
	 * The columns of devices that only the engine writes, what it found out about each device; of
	 * variables, all but value.
	 */
	private static final List<String> DEVICE_FACTS = Arrays.asList("datedeactivated", "dateinstalled", "devicetype",
			"discoverymethod", "familyid", "groupid", "loadcurrentsupported", "loadpowersupported", "loadgroupsupported",
			"portmode", "portname", "product", "protocol", "protocollabel", "protocoltype", "secsonbattery", "state",
			"syncprogress", "vendor");
	private static final String NOT_SENT = "Not sent: the engine stand-in sends no messages";
	private static int nextMessageId;

	private final EngineServer server;
	private final EngineDatabase database;
	private final Socket socket;
	private final OutputStream out;
	/** The latest subscribe message id of each subscribed table. */
	private final Map<String, Integer> subscriptions = new HashMap<>();
	private String token;
	private String user;
	private String origin;
	private String expiration;
	/** When the login session ends, from localusers.expiration; null for never. */
	private ZonedDateTime expires;

	EngineSession(EngineServer server, Socket socket) throws IOException {
		this.server = server;
		this.database = server.getDatabase();
		this.socket = socket;
		this.out = socket.getOutputStream();
	}

	@Override
	public void run() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream in = new BufferedInputStream(socket.getInputStream());
			in.mark(1);
			if (in.read() == TLS_HANDSHAKE) {
				// A TLS client: stay silent, so that it times out and tries again without TLS.
				while (in.read() != -1) ;
				return;
			}
			in.reset();
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			StringBuilder pending = new StringBuilder();
			char[] buffer = new char[8192];
			int count;
			while ((count = reader.read(buffer)) > 0) {
				pending.append(buffer, 0, count);
				int end;
				while ((end = pending.indexOf(END)) >= 0) {
					String text = pending.substring(0, end + END.length()).trim();
					pending.delete(0, end + END.length());
					handle(builder.parse(new InputSource(new StringReader(text))));
				}
			}
		} catch (Exception e) {
			log.log(Level.FINE, "Session ended", e);
		} finally {
			close();
			synchronized (server) {
				server.remove(this);
			}
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private static String text(Document request, String tag) {
		NodeList nodes = request.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}

	private void handle(Document request) throws IOException {
		int messageId = Integer.parseInt(text(request, "messageId").trim());
		String query = text(request, "query");
		String command = query.trim().split("\\s+", 2)[0];
		String args = query.trim().substring(command.length()).trim();
		log.fine(() -> String.format("#%d %s", messageId, command.equals("password") ? command : query));
		synchronized (server) {
			Change change = new Change();
			Reply reply;
			try {
				reply = answer(command, args, query, request, messageId, change);
			} catch (SQLException e) {
				log.info(String.format("Query failed: %s: %s", query, e.getMessage()));
				reply = new Reply("RESPONSE_QUERY_FAILED");
			}
			if (reply != null)
				send(messageId, reply);
			if (change.table != null) {
				server.notifyChanges(change.table, change.before, change.after);
				DeviceActions.carryOut(server, change.table);
				VariableActions.carryOut(server, change.table, change.before, change.after);
			}
		}
	}

	private Reply answer(String command, String args, String query, Document request, int messageId, Change change) throws SQLException {
		switch (command) {
			case "ping":
				return new Reply("RESPONSE_OK");
			case "login":
				return login(text(request, "user"), text(request, "password"), text(request, "origin"));
			case "logout":
				token = null;
				subscriptions.clear();
				return new Reply("RESPONSE_OK");
			default:
				break;
		}
		// An expired session's token is refused from then on, as it is after a logout.
		if (expires != null && ZonedDateTime.now().isAfter(expires))
			token = null;
		if (token == null || !token.equals(text(request, "token")))
			return new Reply("RESPONSE_NOT_AUTHENTICATED");
		String table = args.split("\\s+")[0].toLowerCase();
		switch (command) {
			case "select":
				return new Reply("RESPONSE_OK", database.query(EngineDatabase.rewrite(query)));
			case "insert":
			case "update":
			case "delete":
				return change(change, EngineDatabase.changedTable(query), EngineDatabase.rewrite(query));
			case "describe":
				return describe(table);
			case "subscribe":
				return subscribe(table, args.endsWith(" sendthetablecontents"), messageId);
			case "unsubscribe":
				subscriptions.remove(table);
				return new Reply("RESPONSE_OK");
			case "finger":
				return new Reply("RESPONSE_OK", Arrays.asList("user", "origin", "expiration"), Arrays.asList(user, origin, expiration));
			case "facility":
			case "schema":
				return facilities(command.equals("schema"));
			case "password":
				return password(args.split(" ", -1), change);
			case "rotate":
				return LOG_TABLES.contains(table) ? change(change, table, "delete from " + table) : new Reply("RESPONSE_INVALID_QUERY");
			case "datetime":
				return new Reply("RESPONSE_OK", Arrays.asList("datetime", "dst"),
						Arrays.asList(ZonedDateTime.now().format(IETF), TimeZone.getDefault().inDaylightTime(new Date()) ? "yes" : "no"));
			case "testemail":
			case "testhttpcontact":
				String id = String.valueOf(++nextMessageId);
				change(change, "messageservice", "insert into messageservice (messageid, state, contacts, serverresponsecode, serverresponse) values (?, 'active', ?, '', ?)", id, args, NOT_SENT);
				return new Reply("RESPONSE_OK", Arrays.asList("messageid"), Arrays.asList(id));
			default:
				return new Reply("RESPONSE_INVALID_QUERY");
		}
	}

	/**
	 * Checks the user and password against the active localusers rows.
	 */
	private Reply login(String name, String password, String from) throws SQLException {
		EngineDatabase.Result row = database.query("select facilities, realms, expiration from localusers where name = ? and password = ? and rowstatus = '1'", name, password);
		if (row.data.isEmpty())
			return new Reply("RESPONSE_NOT_AUTHENTICATED");
		token = UUID.randomUUID().toString();
		user = name;
		origin = from;
		subscriptions.clear();
		int minutes = row.data.get(2).matches("\\d+") ? Integer.parseInt(row.data.get(2)) : 0;
		expires = minutes > 0 ? ZonedDateTime.now().plusMinutes(minutes) : null;
		expiration = expires != null ? expires.format(IETF) : "none";
		Reply reply = new Reply("RESPONSE_OK", Arrays.asList("facilities", "realms"), row.data.subList(0, 2));
		reply.token = token;
		return reply;
	}

	private Reply describe(String table) throws SQLException {
		Map<String, String> types = database.getColumnTypes(table);
		if (types.isEmpty())
			return new Reply("RESPONSE_QUERY_FAILED");
		List<String> data = new ArrayList<>();
		for (Map.Entry<String, String> column : types.entrySet()) {
			String type = column.getValue();
			String width = type.equals("VARCHAR") ? "255" : type.equals("BOOLEAN") ? "1" : type.equals("DATETIME") ? "25" : "10";
			boolean key = column.getKey().equals("id") || column.getKey().equals("agentid");
			boolean fact = table.equals("devices") && DEVICE_FACTS.contains(column.getKey())
					|| table.equals("variables") && !column.getKey().equals("value");
			data.addAll(Arrays.asList(column.getKey(), type, width, "0", key || fact ? "0" : "1", "0"));
		}
		return new Reply("RESPONSE_OK", Arrays.asList("column", "type", "width", "precision", "editable", "depricated"), data);
	}

	/**
	 * Registers the subscription; a repeated request with the same id gets no second reply.
	 */
	private Reply subscribe(String table, boolean sendContents, int messageId) throws SQLException {
		if (database.getColumnTypes(table).isEmpty())
			return new Reply("RESPONSE_QUERY_FAILED");
		if (Integer.valueOf(messageId).equals(subscriptions.put(table, messageId)))
			return null;
		return sendContents ? new Reply("RESPONSE_OK", database.query("select * from " + table + " order by id")) : new Reply("RESPONSE_OK");
	}

	/**
	 * The facility code of every engine table, or with <code>schema</code> the table permissions.
	 */
	private Reply facilities(boolean schema) throws SQLException {
		List<String> data = new ArrayList<>();
		for (Map.Entry<String, String> table : database.getFacilities().entrySet()) {
			data.add(table.getKey());
			if (schema)
				data.addAll(Arrays.asList("yes", "yes", "yes", "yes"));
			else
				data.add(String.valueOf(FACILITIES.indexOf(table.getValue())));
		}
		List<String> columns = schema ? Arrays.asList("tablename", "select", "insert", "update", "delete") : Arrays.asList("tablename", "facility");
		return new Reply("RESPONSE_OK", columns, data);
	}

	/**
	 * <code>password old new confirm</code> for the logged-in user.
	 */
	private Reply password(String[] passwords, Change change) throws SQLException {
		if (passwords.length != 3 || passwords[1].isEmpty() || !passwords[1].equals(passwords[2]))
			return new Reply("RESPONSE_INVALID_QUERY");
		EngineDatabase.Result row = database.query("select id from localusers where name = ? and password = ?", user, passwords[0]);
		if (row.data.isEmpty())
			return new Reply("RESPONSE_BAD_CREDENTIALS");
		return change(change, "localusers", "update localusers set password = ? where id = ?", passwords[1], Integer.valueOf(row.data.get(0)));
	}

	/**
	 * Runs an insert, update or delete and keeps the table before and after it for the
	 * notifications. An insert answers with the new id.
	 */
	private Reply change(Change change, String table, String sql, Object... params) throws SQLException {
		if (table == null || database.getColumnTypes(table).isEmpty())
			return new Reply("RESPONSE_QUERY_FAILED");
		change.before = database.snapshot(table);
		int id = database.execute(sql, params);
		change.after = database.snapshot(table);
		change.table = table;
		return sql.trim().toLowerCase().startsWith("insert") ? new Reply("RESPONSE_OK", Arrays.asList("id"), Arrays.asList(String.valueOf(id))) : new Reply("RESPONSE_OK");
	}

	/**
	 * Sends a change of a table this connection subscribes to, with that subscription's id.
	 */
	void notify(EngineServer.Notification notification) {
		Integer messageId = subscriptions.get(notification.table);
		if (messageId != null) {
			List<String> columns = new ArrayList<>(Arrays.asList("action", "tablename"));
			columns.addAll(notification.columns);
			try {
				send(messageId, new Reply("RESPONSE_NOTIFICATION", columns, notification.data));
			} catch (IOException e) {
				close();
			}
		}
	}

	private void send(int messageId, Reply reply) throws IOException {
		StringBuilder xml = new StringBuilder(256);
		xml.append("<response><responseStatus>").append(reply.status).append("</responseStatus><messageId>")
				.append(messageId).append("</messageId><clientId>0</clientId>");
		if (reply.token != null)
			xml.append("<credentials><token>").append(escape(reply.token)).append("</token></credentials>");
		xml.append("<queryResult>");
		for (String column : reply.columns)
			xml.append("<columnNames>").append(escape(column)).append("</columnNames>");
		for (String datum : reply.data)
			xml.append("<data>").append(escape(datum)).append("</data>");
		xml.append("</queryResult></response>\n");
		out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * A table changed by a request, before and after the change.
	 */
	private static class Change {
		String table;
		Map<String, Map<String, String>> before;
		Map<String, Map<String, String>> after;
	}

	private static class Reply {
		final String status;
		final List<String> columns;
		final List<String> data;
		String token;

		Reply(String status) {
			this(status, new ArrayList<>(), new ArrayList<>());
		}

		Reply(String status, EngineDatabase.Result result) {
			this(status, result.columns, result.data);
		}

		Reply(String status, List<String> columns, List<String> data) {
			this.status = status;
			this.columns = columns;
			this.data = data;
		}
	}
}
