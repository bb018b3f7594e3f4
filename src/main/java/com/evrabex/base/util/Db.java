package com.evrabex.base.util;

import com.evrabex.base.dao.common.JdbcService;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.log.LogServer;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.dom4j.Element;

/**
 * The database: the DAO of each IT*Service interface, and the queued writes. Synchronous DAO calls run on
 * the caller's thread; asyncInsert/Update/Delete queue the write on a worker chosen by the key, so the
 * writes of one key (one player, mostly) land in the order they were queued. A queued write reads the
 * object's fields when it runs.
 */
public class Db {

	/** The tables, created at init where missing. */
	public static final String SCHEMA = "conf/schema.sql";

	private static String url;
	private static String user;
	private static String password;

	/** Open connections not in use. */
	private static final ConcurrentLinkedQueue<Connection> idle = new ConcurrentLinkedQueue<Connection>();

	private static final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

	private static final ExecutorService[] writers = new ExecutorService[4];
	static {
		for (int i = 0; i < writers.length; i++) {
			final String name = "db-writer-" + i;
			writers[i] = Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			});
		}
		Runtime.getRuntime().addShutdownHook(new Thread(Db::flush, "db-flush"));
	}

	/** Opens the database named by the &lt;Database&gt; element of conf/server.xml (url, user, password). */
	public static void init(Element database) throws Exception {
		init(database.elementTextTrim("url"), database.elementTextTrim("user"), database.elementTextTrim("password"));
	}

	/** Opens the database and creates the tables of conf/schema.sql that are missing. */
	public static void init(String _url, String _user, String _password) throws Exception {
		url = _url;
		user = _user;
		password = _password == null ? "" : _password;
		for (Connection c; (c = idle.poll()) != null;) {
			c.close();
		}
		String schema = new String(Files.readAllBytes(Paths.get(SCHEMA)), StandardCharsets.UTF_8);
		try (Link link = link(); Statement s = link.connection.createStatement()) {
			for (String sql : schema.replaceAll("(?m)^\\s*--.*$", "").split(";\\s*(\\n|$)")) {
				if (!sql.trim().isEmpty()) {
					s.execute(sql);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T getServiceInterface(Class<T> service) {
		return (T) services.computeIfAbsent(service,
				c -> Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, new JdbcService(c)));
	}

	public static void asyncInsert(IIdentity obj, String key) {
		writer(key).execute(() -> JdbcService.insert(obj));
	}

	public static void asyncUpdate(IIdentity obj, String key) {
		writer(key).execute(() -> JdbcService.update(obj));
	}

	public static void asyncDelete(IIdentity obj, String key) {
		writer(key).execute(() -> JdbcService.delete(obj));
	}

	private static ExecutorService writer(String key) {
		return writers[Math.floorMod(String.valueOf(key).hashCode(), writers.length)];
	}

	/** Waits until every write queued so far has run; also run when the JVM stops. */
	public static void flush() {
		for (ExecutorService writer : writers) {
			try {
				writer.submit(() -> {
				}).get();
			} catch (Exception e) {
				LogServer.error(Db.class, e);
			}
		}
	}

	/** A connection lent from the pool; closing it gives it back. */
	public static class Link implements AutoCloseable {
		public final Connection connection;

		private Link(Connection connection) {
			this.connection = connection;
		}

		@Override
		public void close() {
			idle.offer(connection);
		}
	}

	public static Link link() throws SQLException {
		Connection c;
		while ((c = idle.poll()) != null) {
			if (c.isValid(2)) {
				return new Link(c);
			}
			c.close();
		}
		return new Link(DriverManager.getConnection(url, user, password));
	}
}
