// Stands in for the device's engine, which can't be had here: a plain TCP server that answers the
// console's requests in the engine protocol over an embedded H2 database.
package standin.engine;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accepts console connections and runs an {@link EngineSession} for each. All sessions share one
 * database, and every request is handled while holding this server's lock, so replies and change
 * notifications go out in the order the changes were made.
 * <p/>
 * Usage: <code>java standin.engine.EngineServer [port]</code> (default 3664).
 */
public class EngineServer implements AutoCloseable {
	private static final Logger log = Logger.getLogger(EngineServer.class.getName());
	private static final int DEFAULT_PORT = 3664;

	private final EngineDatabase database;
	private final ServerSocket serverSocket;
	private final List<EngineSession> sessions = new ArrayList<>();

	/**
	 * @param port the port to listen on, 0 for any free port
	 */
	public EngineServer(int port) throws IOException, SQLException {
		database = new EngineDatabase();
		serverSocket = new ServerSocket(port);
		Thread acceptor = new Thread(this::acceptLoop, "EngineServer-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		EngineServer server = new EngineServer(port);
		log.info("Engine stand-in listening on port " + server.getPort());
		// The acceptor is a daemon thread, so the main thread keeps the process alive.
		Thread.currentThread().join();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	EngineDatabase getDatabase() {
		return database;
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				EngineSession session = new EngineSession(this, socket);
				synchronized (this) {
					sessions.add(session);
				}
				Thread thread = new Thread(session, "EngineSession-" + socket.getPort());
				thread.setDaemon(true);
				thread.start();
			} catch (SocketException e) {
				// closed
			} catch (IOException e) {
				log.log(Level.WARNING, "Accept failed", e);
			}
		}
	}

	synchronized void remove(EngineSession session) {
		sessions.remove(session);
	}

	/**
	 * Closes every console connection, as a reboot of the engine would, and goes on listening.
	 */
	synchronized void closeSessions() {
		for (EngineSession session : new ArrayList<>(sessions))
			session.close();
	}

	/**
	 * Sends every session subscribed to the table a notification of each row that was inserted,
	 * changed or deleted between the two snapshots. An update carries only the changed columns.
	 * The caller holds this server's lock.
	 */
	void notifyChanges(String table, Map<String, Map<String, String>> before, Map<String, Map<String, String>> after) {
		List<Notification> changes = new ArrayList<>();
		Notification inserts = new Notification("insert", table);
		Notification deletes = new Notification("delete", table);
		deletes.columns.add("id");
		for (Map.Entry<String, Map<String, String>> entry : after.entrySet()) {
			Map<String, String> old = before.get(entry.getKey());
			if (old == null) {
				if (inserts.columns.isEmpty())
					inserts.columns.addAll(entry.getValue().keySet());
				inserts.addRow(entry.getValue().values());
			} else if (!old.equals(entry.getValue())) {
				Notification update = new Notification("update", table);
				update.columns.add("id");
				List<String> values = new ArrayList<>();
				values.add(entry.getKey());
				for (Map.Entry<String, String> cell : entry.getValue().entrySet()) {
					if (!cell.getValue().equals(old.get(cell.getKey()))) {
						update.columns.add(cell.getKey());
						values.add(cell.getValue());
					}
				}
				update.addRow(values);
				changes.add(update);
			}
		}
		for (String id : before.keySet()) {
			if (!after.containsKey(id))
				deletes.addRow(List.of(id));
		}
		if (!inserts.data.isEmpty())
			changes.add(inserts);
		if (!deletes.data.isEmpty())
			changes.add(deletes);
		for (EngineSession session : new ArrayList<>(sessions)) {
			for (Notification change : changes)
				session.notify(change);
		}
	}

	/**
	 * Runs an insert, update or delete on the table and sends the subscribers what it changed. The
	 * caller holds this server's lock.
	 */
	void change(String table, String sql, Object... params) throws SQLException {
		Map<String, Map<String, String>> before = database.snapshot(table);
		database.execute(sql, params);
		notifyChanges(table, before, database.snapshot(table));
	}

	@Override
	public void close() throws IOException, SQLException {
		serverSocket.close();
		synchronized (this) {
			closeSessions();
			database.close();
		}
	}

	/**
	 * The columns and rows of one notification: each row starts with the action and the table.
	 */
	static class Notification {
		final String action;
		final String table;
		final List<String> columns = new ArrayList<>();
		final List<String> data = new ArrayList<>();

		Notification(String action, String table) {
			this.action = action;
			this.table = table;
		}

		void addRow(Collection<String> values) {
			data.add(action);
			data.add(table);
			data.addAll(values);
		}
	}
}
