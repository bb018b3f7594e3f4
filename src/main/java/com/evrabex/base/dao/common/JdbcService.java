/*
 * Each call on an IT*Service proxy lands in invoke. invoke first answers a set of named queries
 * with hand-written SQL; anything else is dispatched by method name to the shared calls. Each
 * shared call opens its own Db.Link and resolves a Table, whose columns, keys and auto-increment
 * flags are read from the database and cached by table name. It also resolves Fields, cached per
 * class, then builds parameterized SQL and maps rows back to entities through rows. Both caches
 * are static and shared by every proxy, so after its first read a table's layout comes from the
 * cache for the life of the process.
 */
package com.evrabex.base.dao.common;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.base.util.Db;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.log.LogServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one JDBC implementation of every IT*Service interface (one proxy per interface, see
 * Db.getServiceInterface). An entity TFooBar lives in the table t_foo_bar; a column is filled from the
 * entity's field of the same name (any case, private and inherited fields too), and the table's primary
 * key is the entity's key. An entity class with a static getSpice(long) is split over tables named
 * t_foo_bar + getSpice(playerID); its map calls name the table by the "spice" key.
 * Writes return the affected row count, or -1 after logging a failure; failed reads throw.
 */
public class JdbcService implements InvocationHandler {

	/**
	 * The proxied interface; its simple name keys the named queries in invoke.
	 */
	private final Class<?> service;
	/**
	 * The T of the interface's IServiceOperation<T>, used by every generic call.
	 */
	private final Class<?> entity;

	public JdbcService(Class<?> service) {
		this.service = service;
		this.entity = entityOf(service);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// The proxy answers Object's own methods itself so they never reach the SQL dispatch.
		// toString, the only other Object method a proxy forwards, gets the descriptive string.
		if (method.getDeclaringClass() == Object.class) {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "JdbcService(" + service.getSimpleName() + ")";
			}
		}
		// p holds the first argument when that argument is a map; otherwise p stays null, and the
		// generic update and delete treat args[0] as an entity.
		Map<?, ?> p = args != null && args.length > 0 && args[0] instanceof Map ? (Map<?, ?>) args[0] : null;
		// Named queries are keyed by interface and method, for example ITArenaService.updateRank.
		// The cases that read p need their callers to pass a map.
		switch (service.getSimpleName() + "." + method.getName()) {
		case "ITPlayerService.selectByNameTPlayerList":
			// The name is matched as a substring: a search for ab finds every name that contains
			// ab.
			return rows(entity, "SELECT * FROM t_player WHERE name LIKE ?", "%" + p.get("name") + "%");
		case "ITPlayerService.selectReputationRank":
			return rows(entity, "SELECT * FROM t_player ORDER BY totalHonor DESC LIMIT " + RANK_SIZE);
		case "ITPlayerService.selectMoneyRank":
			return rows(entity, "SELECT * FROM t_player ORDER BY money DESC LIMIT " + RANK_SIZE);
		case "ITPlayerAttachService.getLockSpeakList":
			// Both lock queries share one template. The column name fills both %s: once for the
			// selected closeTime and once for the future-time test.
			return maps(String.format(LOCKED_PLAYERS, "speakUnlockedTime", "speakUnlockedTime"));
		case "ITPlayerAttachService.getLockedPlayerList":
			return maps(String.format(LOCKED_PLAYERS, "playerUnlockedTime", "playerUnlockedTime"));
		case "ITArenaService.selectMaxRankingTArena":
			// MAX is NULL on an empty table, and scalar turns that into null, so the caller gets
			// null rather than 0.
			Long max = scalar("SELECT MAX(todayRank) FROM t_arena");
			return max == null ? null : max.intValue();
		case "ITArenaService.updateRank":
			// This closes the gap left by a removed rank. With ranks 1 to 5 and args[0] = 3, ranks
			// 4 and 5 become 3 and 4.
			return execute("UPDATE t_arena SET todayRank = todayRank - 1 WHERE todayRank > ?", args[0]);
		case "ITArenaChallengeService.update":
			// The keys here are fixed names and are not parsed by the w-prefix rule of
			// update(Class, Map).
			return execute("UPDATE t_arena_challenge SET isRecevied = ? WHERE playerID = ? AND chalengingTime >= ? AND chalengingTime < ?",
					p.get("isRecevied"), p.get("wPlayerID"), p.get("wStartTime"), p.get("wEndTime"));
		case "ITArenaChallengeService.delete":
			return execute("DELETE FROM t_arena_challenge WHERE playerID = ? AND chalengingTime < ?", p.get("wPlayerID"), p.get("wbeforeDate"));
		case "ITArenaChallengeService.queryTopOneRecord":
			// Uses the same half-open window as update, but with the unprefixed keys playerID,
			// startTime and endTime.
			return first(rows(entity, "SELECT * FROM t_arena_challenge WHERE playerID = ? AND chalengingTime >= ? AND chalengingTime < ?"
					+ " ORDER BY chalengingTime DESC LIMIT 1", p.get("playerID"), p.get("startTime"), p.get("endTime")));
		case "ITFriendService.getFriendListByPlayerId":
			// Rows come back as maps keyed by the AS labels, so renaming an alias changes the key
			// that callers read.
			return maps("SELECT f.playerId, f.friendId, p.name AS friendName, p.sexDesc AS friendSex, p.occupationDesc AS friendOccupation,"
					+ " p.`level` AS friendLevel, f.friendly, f.activities, f.qifu, f.datie, f.shuangxiu"
					+ " FROM t_friend f JOIN t_player p ON p.playerID = f.friendId WHERE f.playerId = ?", p.get("playerId"));
		case "ITMemberService.getMemberInfo":
			// There is no WHERE clause, so every member of every guild is returned. The labels are
			// snake_case, and callers read them as map keys.
			return maps("SELECT m.playerId AS player_id, p.name AS playerName, p.sexDesc AS playerSex, p.occupationDesc AS playerOccupation,"
					+ " p.`level` AS playerLevel, m.guildId AS guild_id, m.job, m.todayContribution AS today_contribution,"
					+ " m.todayTotalCtn AS today_total_ctn, m.totalContribution AS total_contribution, m.incomeCount AS income_count,"
					+ " m.usedHunt AS used_hunt, m.prayTimes AS pray_times, m.vipHuntTime AS vip_hunt_time, m.addTime AS add_time"
					+ " FROM t_member m JOIN t_player p ON p.playerID = m.playerId");
		case "ITMailService.deleteMailBeforeDate":
			return execute("DELETE FROM t_mail WHERE receiverId = ? AND sendDate < ?", p.get("playerId"), p.get("sendDate"));
		}
		// A method not named above falls to the generic calls by its name alone. Any interface
		// method named insert, update, getRecord and so on gets this behaviour, whatever its
		// declared types.
		switch (method.getName()) {
		case "insert":
			return insert((IIdentity) args[0]);
		case "update":
			// A map argument selects the map form; anything else is cast to IIdentity.
			return p != null ? update(entity, p) : update((IIdentity) args[0]);
		case "delete":
			return p != null ? delete(entity, p) : delete((IIdentity) args[0]);
		case "load":
			return load(entity, (Long) args[0]);
		case "loadAll":
			// A null map means no WHERE and no spice, so loadAll works only for unsplit entities;
			// for a split one, table throws.
			return getRecords(entity, null);
		case "getRecords":
			return getRecords(entity, p);
		case "getRecord":
			return first(getRecords(entity, p));
		case "loadMaxPrimaryKey":
			return loadMaxPrimaryKey(entity);
		}
		// Any method name not listed, including a new one, throws here rather than doing nothing.
		throw new UnsupportedOperationException(method.toString());
	}

	/** How many roles the honor and money ranks read. */
	private static final int RANK_SIZE = 50;

	/** The roles whose given lock time lies ahead, with that time as closeTime. */
	private static final String LOCKED_PLAYERS = "SELECT p.playerID, p.name, p.username, p.`level`, p.sexDesc, p.occupationDesc, p.vipLevel,"
			+ " a.%s AS closeTime FROM t_player p JOIN t_player_attach a ON a.playerID = p.playerID WHERE a.%s > NOW()";

	// ---- the shared calls ----

	public static int insert(IIdentity obj) {
		// Each shared call takes its own link, which try-with-resources closes whether the call
		// returns or throws.
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, obj.getClass(), spice(obj));
			List<String> columns = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			// Table order sets the column order. Auto-increment columns are left for the database
			// to fill, and columns with no matching field are skipped.
			for (String column : t.columns) {
				Field f = field(obj.getClass(), column);
				// Null fields are left out, so the column takes its default.
				if (f != null && !t.autoIncrement.contains(column) && f.get(obj) != null) {
					columns.add(quote(column));
					values.add(f.get(obj));
				}
			}
			// There is one placeholder per collected column, and values is filled in the same
			// order, so the two lists must always grow together.
			return execute(link.connection, "INSERT INTO " + quote(t.name) + " (" + String.join(", ", columns) + ") VALUES ("
					+ String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values);
		} catch (Exception e) {
			LogServer.error(JdbcService.class, "insert " + obj.getClass().getSimpleName(), e);
			return -1;
		}
	}

	/** Writes every mapped column but the key, nulls too, to the row of the entity's key. */
	public static int update(IIdentity obj) {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, obj.getClass(), spice(obj));
			List<String> sets = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			for (String column : t.columns) {
				Field f = field(obj.getClass(), column);
				// Key columns stay out of SET. keyWhere appends their values after the SET values,
				// which matches the order of the placeholders.
				if (f != null && !t.keys.contains(column)) {
					sets.add(quote(column) + " = ?");
					values.add(f.get(obj));
				}
			}
			return execute(link.connection, "UPDATE " + quote(t.name) + " SET " + String.join(", ", sets) + keyWhere(t, obj, values), values);
		} catch (Exception e) {
			LogServer.error(JdbcService.class, "update " + obj.getClass().getSimpleName(), e);
			return -1;
		}
	}

	public static int delete(IIdentity obj) {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, obj.getClass(), spice(obj));
			List<Object> values = new ArrayList<Object>();
			// Only the key columns pick the row. For example, a two-column key (a, b) gives WHERE
			// `a` = ? AND `b` = ?.
			return execute(link.connection, "DELETE FROM " + quote(t.name) + keyWhere(t, obj, values), values);
		} catch (Exception e) {
			LogServer.error(JdbcService.class, "delete " + obj.getClass().getSimpleName(), e);
			return -1;
		}
	}

	/** A key "w" + Name is a WHERE column (Name); every other key is a SET column. */
	static int update(Class<?> type, Map<?, ?> params) {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, type, spice(type, params));
			List<String> sets = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			Map<Object, Object> where = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> e : params.entrySet()) {
				String key = String.valueOf(e.getKey());
				// The spice key only names the shard; it is never a column.
				if (key.equals(SPICE)) {
					continue;
				}
				// The second letter must be uppercase, so wPlayerID is a WHERE on PlayerID, while
				// a key like width stays a SET.
				if (key.length() > 1 && key.charAt(0) == 'w' && Character.isUpperCase(key.charAt(1))) {
					where.put(key.substring(1), e.getValue());
				} else {
					// t.column maps the key to the table's own spelling. An unknown name throws,
					// and the catch logs it and turns it into -1.
					sets.add(quote(t.column(key)) + " = ?");
					values.add(value(e.getValue()));
				}
			}
			// SET values come first in map order, and the WHERE values are appended after them,
			// matching the placeholders. With no w-key there is no WHERE, and every row of the
			// table is updated.
			return execute(link.connection, "UPDATE " + quote(t.name) + " SET " + String.join(", ", sets) + where(t, where, values), values);
		} catch (Exception e) {
			LogServer.error(JdbcService.class, "update " + type.getSimpleName() + " " + params, e);
			return -1;
		}
	}

	static int delete(Class<?> type, Map<?, ?> params) {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, type, spice(type, params));
			List<Object> values = new ArrayList<Object>();
			// Every non-spice key is an equality test. A map that holds nothing but spice deletes
			// every row of the table.
			return execute(link.connection, "DELETE FROM " + quote(t.name) + where(t, params, values), values);
		} catch (Exception e) {
			LogServer.error(JdbcService.class, "delete " + type.getSimpleName() + " " + params, e);
			return -1;
		}
	}

	/**
	 * Looks up by the first key column only and passes no spice, so it fits unsplit tables with a
	 * one-column key. If no row matches, it returns null.
	 */
	static Object load(Class<?> type, long id) throws Exception {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, type, null);
			return first(rows(link.connection, type, "SELECT * FROM " + quote(t.name) + " WHERE " + quote(t.keys.get(0)) + " = ?",
					Arrays.<Object> asList(id)));
		}
	}

	/** The rows whose columns equal the map's values; every row for a null map. */
	static ArrayList<Object> getRecords(Class<?> type, Map<?, ?> params) throws Exception {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, type, params == null ? null : spice(type, params));
			List<Object> values = new ArrayList<Object>();
			// A null map skips both the shard and the WHERE. A map holding only spice reads the
			// whole shard.
			return rows(link.connection, type, "SELECT * FROM " + quote(t.name) + (params == null ? "" : where(t, params, values)), values);
		}
	}

	static Long loadMaxPrimaryKey(Class<?> type) throws Exception {
		try (Db.Link link = Db.link()) {
			Table t = table(link.connection, type, null);
			// Returns null for an empty table, through scalar's wasNull check.
			return scalar(link.connection, "SELECT MAX(" + quote(t.keys.get(0)) + ") FROM " + quote(t.name));
		}
	}

	// ---- SQL ----

	private static ArrayList<Object> rows(Class<?> type, String sql, Object... params) throws Exception {
		try (Db.Link link = Db.link()) {
			return rows(link.connection, type, sql, Arrays.asList(params));
		}
	}

	/** Builds an entity of each row with its no-argument constructor, fills its fields and runs init(). */
	private static ArrayList<Object> rows(Connection c, Class<?> type, String sql, List<Object> params) throws Exception {
		ArrayList<Object> list = new ArrayList<Object>();
		// The constructor may be private; setAccessible lets rows call it anyway.
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Object obj = constructor.newInstance();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Fields are matched by column label with case ignored, so an SQL alias picks
					// the field; a column with no field is skipped.
					Field f = field(type, md.getColumnLabel(i));
					if (f != null) {
						f.set(obj, read(rs, i, f.getType()));
					}
				}
				((IIdentity) obj).init();
				list.add(obj);
			}
		}
		return list;
	}

	/** Each row as a map from column label to value. */
	private static List<Map<String, Object>> maps(String sql, Object... params) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try (Db.Link link = Db.link(); PreparedStatement ps = prepare(link.connection, sql, Arrays.asList(params));
				ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Values keep the driver's own types, since no entity type guides the
					// conversion here.
					row.put(md.getColumnLabel(i), rs.getObject(i));
				}
				list.add(row);
			}
		}
		return list;
	}

	private static Long scalar(String sql) throws Exception {
		try (Db.Link link = Db.link()) {
			return scalar(link.connection, sql);
		}
	}

	private static Long scalar(Connection c, String sql) throws SQLException {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			// An aggregate without GROUP BY yields exactly one row, so the result of next is not
			// checked.
			rs.next();
			long v = rs.getLong(1);
			// getLong gives 0 for NULL, so wasNull is what tells an empty table's NULL apart from
			// a real 0.
			return rs.wasNull() ? null : v;
		}
	}

	/**
	 * Named-query writes log a failure and return -1, the same way the shared writes do.
	 */
	private static int execute(String sql, Object... params) {
		try (Db.Link link = Db.link()) {
			return execute(link.connection, sql, Arrays.asList(params));
		} catch (Exception e) {
			LogServer.error(JdbcService.class, sql, e);
			return -1;
		}
	}

	private static int execute(Connection c, String sql, List<Object> params) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, params)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, List<Object> params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			Object v = params.get(i);
			// Every java.util.Date that is not already a Timestamp is sent as a Timestamp,
			// java.sql.Date included since it is a subclass, so the driver gets a JDBC type that
			// keeps the time of day.
			ps.setObject(i + 1, v instanceof Date && !(v instanceof Timestamp) ? new Timestamp(((Date) v).getTime()) : v);
		}
		return ps;
	}

	/** A map value: the string "null" stands for SQL NULL. */
	private static Object value(Object v) {
		return "null".equals(v) ? null : v;
	}

	private static String where(Table t, Map<?, ?> params, List<Object> values) {
		List<String> terms = new ArrayList<String>();
		for (Map.Entry<?, ?> e : params.entrySet()) {
			if (!SPICE.equals(e.getKey())) {
				// Keys are resolved to the table's spelling. Placeholders and values are added in
				// the same pass, so they stay aligned.
				terms.add(quote(t.column(String.valueOf(e.getKey()))) + " = ?");
				values.add(value(e.getValue()));
			}
		}
		// An empty map gives no WHERE at all, not a false condition.
		return terms.isEmpty() ? "" : " WHERE " + String.join(" AND ", terms);
	}

	/**
	 * Builds the WHERE from the entity's key fields. A table with no primary key gives an empty
	 * key, so there is no WHERE and every row is reached.
	 */
	private static String keyWhere(Table t, Object obj, List<Object> values) throws Exception {
		Map<Object, Object> key = new LinkedHashMap<Object, Object>();
		for (String column : t.keys) {
			Field f = field(obj.getClass(), column);
			if (f == null) {
				throw new IllegalArgumentException(obj.getClass().getSimpleName() + " has no field for the key " + column);
			}
			key.put(column, f.get(obj));
		}
		return where(t, key, values);
	}

	private static Object read(ResultSet rs, int i, Class<?> type) throws SQLException {
		Object v;
		if (type == long.class || type == Long.class) {
			v = rs.getLong(i);
		} else if (type == int.class || type == Integer.class) {
			v = rs.getInt(i);
		} else if (type == short.class || type == Short.class) {
			// Primitive and wrapper types share each getter; the wasNull check at the end
			// separates the two.
			v = rs.getShort(i);
		} else if (type == byte.class || type == Byte.class) {
			v = rs.getByte(i);
		} else if (type == float.class || type == Float.class) {
			v = rs.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			v = rs.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			v = rs.getBoolean(i);
		} else if (type == String.class) {
			return rs.getString(i);
		} else if (type == byte[].class) {
			return rs.getBytes(i);
		} else {
			// Any other type that reaches here is a Date kind, as plain allows, and gets a
			// Timestamp.
			return rs.getTimestamp(i);
		}
		// A wrapper field gets null for SQL NULL, while a primitive keeps the getter's 0 or false.
		return rs.wasNull() && !type.isPrimitive() ? null : v;
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static String quote(String name) {
		// Backticks let names that are SQL words, such as level, be used as column names.
		return "`" + name + "`";
	}

	// ---- tables and fields ----

	private static final String SPICE = "spice";

	/** A table's columns as the database names them, its primary key columns and its auto-increment columns. */
	private static class Table {
		String name;
		List<String> columns = new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		List<String> autoIncrement = new ArrayList<String>();

		/** The column named like the key, in any case. */
		String column(String key) {
			for (String column : columns) {
				if (column.equalsIgnoreCase(key)) {
					return column;
				}
			}
			// An unknown key throws, so a misspelt map key fails the call instead of being
			// ignored.
			throw new IllegalArgumentException(name + " has no column " + key);
		}
	}

	/**
	 * Keyed by the full table name, shard suffix included, so each shard's layout is read on first
	 * use.
	 */
	private static final Map<String, Table> tables = new ConcurrentHashMap<String, Table>();
	/**
	 * Maps each entity class to its fields by lowercase name, inherited fields included.
	 */
	private static final Map<Class<?>, Map<String, Field>> fields = new ConcurrentHashMap<Class<?>, Map<String, Field>>();

	/** The table of the entity class, with the shard suffix when the class is split. */
	private static Table table(Connection c, Class<?> type, String spice) throws SQLException {
		// The leading letter is dropped and an underscore goes before each capital.
		// TArenaChallenge gives _arena_challenge, and the prefix makes it t_arena_challenge.
		String simple = type.getSimpleName().substring(1);
		String name = "t" + simple.replaceAll("([A-Z])", "_$1").toLowerCase();
		if (shard(type) != null) {
			// The suffix must be an underscore followed by a whole number, such as _3 or _-1. Null
			// or anything else throws before it can reach the SQL.
			if (spice == null || !spice.matches("_-?[0-9]+")) {
				throw new IllegalArgumentException(type.getSimpleName() + " needs its spice, not " + spice);
			}
			name += spice;
		}
		Table t = tables.get(name);
		if (t == null) {
			t = new Table();
			t.name = name;
			// LIMIT 0 returns no rows but full column metadata, which gives the names and
			// auto-increment flags.
			try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("SELECT * FROM " + quote(name) + " LIMIT 0")) {
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					t.columns.add(md.getColumnName(i));
					if (md.isAutoIncrement(i)) {
						t.autoIncrement.add(md.getColumnName(i));
					}
				}
			}
			// Keys are placed by KEY_SEQ, so a composite key keeps its declared order whatever
			// order the driver returns. Sizing the array by the column count leaves room for every
			// key column.
			String[] keys = new String[t.columns.size()];
			// The lookup uses the connection's catalog and the exact table name. A table without a
			// primary key leaves keys empty.
			try (ResultSet rs = c.getMetaData().getPrimaryKeys(c.getCatalog(), null, name)) {
				while (rs.next()) {
					keys[rs.getInt("KEY_SEQ") - 1] = t.column(rs.getString("COLUMN_NAME"));
				}
			}
			for (String key : keys) {
				if (key != null) {
					t.keys.add(key);
				}
			}
			// Two threads may build the same Table at once; the later put replaces the copy stored
			// first.
			tables.put(name, t);
		}
		return t;
	}

	/** The static getSpice(long) of a split entity class, else null. */
	private static Method shard(Class<?> type) {
		try {
			// getMethod finds only public methods, inherited ones too, and the static check means
			// an instance getSpice does not split the table.
			Method m = type.getMethod("getSpice", long.class);
			return Modifier.isStatic(m.getModifiers()) ? m : null;
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** An entity's shard suffix comes from its playerID, since new entities carry no spice yet. */
	private static String spice(Object obj) throws Exception {
		Method m = shard(obj.getClass());
		// playerID must be a primitive integer field, since Field.getLong cannot unwrap a Long.
		return m == null ? null : (String) m.invoke(null, field(obj.getClass(), "playerID").getLong(obj));
	}

	private static String spice(Class<?> type, Map<?, ?> params) {
		// For a split class, the spice value in the map must already be the full suffix, such as
		// _3, because table checks its form.
		return shard(type) == null ? null : (String) params.get(SPICE);
	}

	/** The stored field named like the column, in any case: a non-static field of a plain type. */
	private static Field field(Class<?> type, String column) {
		Map<String, Field> map = fields.get(type);
		if (map == null) {
			map = new HashMap<String, Field>();
			// Subclass fields are scanned before superclass ones and the first name wins, so a
			// subclass field hides an inherited field with the same lowercase name.
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					String name = f.getName().toLowerCase();
					if (!Modifier.isStatic(f.getModifiers()) && plain(f.getType()) && !map.containsKey(name)) {
						f.setAccessible(true);
						map.put(name, f);
					}
				}
			}
			fields.put(type, map);
		}
		return map.get(column.toLowerCase());
	}

	private static boolean plain(Class<?> type) {
		return type.isPrimitive() || type == String.class || type == byte[].class || Date.class.isAssignableFrom(type)
				|| type == Long.class || type == Integer.class || type == Short.class || type == Byte.class || type == Float.class
				|| type == Double.class || type == Boolean.class;
	}

	/** The entity type T of the service's IServiceOperation<T>. */
	private static Class<?> entityOf(Class<?> service) {
		for (Type t : service.getGenericInterfaces()) {
			// Only a direct IServiceOperation<T> parent counts; an interface that reaches it
			// through another interface throws.
			if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == IServiceOperation.class) {
				return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
			}
		}
		throw new IllegalArgumentException(service + " is not an IServiceOperation");
	}
}
