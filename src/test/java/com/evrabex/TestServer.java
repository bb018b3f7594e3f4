package com.evrabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.evrabex.base.GameServer;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.response.LoginAccountResult;
import com.evrabex.login.service.LoginService;
import com.evrabex.player.response.CreateRoleResult;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.response.RoleList;
import com.evrabex.player.service.PlayerService;
import com.evrabex.util.NetDataInput;

import org.apache.mina.core.buffer.IoBuffer;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import standin.GameClient;
import standin.GmHub;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One login stand-in and one game server, started once for all job tests through the real main, on
 * conf/server.xml with a test database (garvinex_jobs, made anew) and every port (in URLs on 127.0.0.1 too) moved up
 * by 10000, with the GM hub's stand-in.
 */
public final class TestServer {
	public static final int LOGIN_PORT = 18100;
	public static final int GAME_PORT = 18101;
	private static final String DATABASE = "garvinex_jobs";
	/** A URL on this machine with its port (passport, album, ...). */
	private static final Pattern LOCAL_URL = Pattern.compile("(http://127\\.0\\.0\\.1:)(\\d+)(.*)");
	private static boolean started;
	/** The GM hub's stand-in, up before the server so that its GM link connects at once. */
	public static GmHub gmHub;

	private TestServer() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
				Statement s = c.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS " + DATABASE);
			s.execute("CREATE DATABASE " + DATABASE);
		}
		Document settings = new SAXReader().read(new File("conf/server.xml"));
		Element database = settings.getRootElement().element("Database");
		database.element("url").setText("jdbc:mariadb://127.0.0.1:3306/" + DATABASE);
		database.element("user").setText("root");
		database.element("password").setText("");
		movePorts(settings.getRootElement());
		// A player taking part in an activity rewrites its file (ActivityService.xmlToFile): the server takes a copy.
		File activities = new File("target/test-activity");
		activities.mkdirs();
		for (File f : activities.listFiles()) {
			f.delete();
		}
		for (File f : new File("res/activity").listFiles()) {
			Files.copy(f.toPath(), new File(activities, f.getName()).toPath());
		}
		settings.getRootElement().element("ActivityService").element("config_dir").setText(activities.getPath() + "/");
		File file = new File("target/test-server.xml");
		try (FileOutputStream out = new FileOutputStream(file)) {
			new XMLWriter(out).write(settings);
		}
		standin.LoginServer.main(new String[] { String.valueOf(LOGIN_PORT) });
		gmHub = GmHub.start(GAME_PORT + 1);
		GameServer.main(new String[] { file.getPath() });
		long end = System.currentTimeMillis() + 60000;
		while (!open(GAME_PORT)) {
			if (System.currentTimeMillis() > end) {
				fail("the game server did not open its port");
			}
			Thread.sleep(200);
		}
		started = true;
	}

	private static void movePorts(Element e) {
		if (e.getName().toLowerCase().endsWith("port") && !e.getTextTrim().isEmpty()) {
			e.setText(String.valueOf(Integer.parseInt(e.getTextTrim()) + 10000));
		}
		Matcher url = LOCAL_URL.matcher(e.getTextTrim());
		if (url.matches()) {
			e.setText(url.group(1) + (Integer.parseInt(url.group(2)) + 10000) + url.group(3));
		}
		for (Attribute a : e.attributes()) {
			if (a.getName().equals("port")) {
				a.setValue(String.valueOf(Integer.parseInt(a.getValue()) + 10000));
			}
		}
		for (Element child : e.elements()) {
			movePorts(child);
		}
	}

	private static boolean open(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static GameClient client() {
		return new GameClient("127.0.0.1", String.valueOf(LOGIN_PORT), "127.0.0.1", String.valueOf(GAME_PORT));
	}

	/** The next reply or notify of that class (others before it are passed over); fails after 10 s. */
	@SuppressWarnings("unchecked")
	public static <T> T next(GameClient client, Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (long left; (left = end - System.currentTimeMillis()) > 0;) {
			Object o = client.received.poll(left, TimeUnit.MILLISECONDS);
			if (type.isInstance(o)) {
				return (T) o;
			}
		}
		return fail("no " + type.getSimpleName() + " came");
	}

	/** The first column of the first row of a query on the test database. */
	public static Object query(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + DATABASE, "root", "");
				PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				s.setObject(i + 1, values[i]);
			}
			try (ResultSet r = s.executeQuery()) {
				return r.next() ? r.getObject(1) : null;
			}
		}
	}

	/** Runs an update on the test database. */
	public static void update(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + DATABASE, "root", "");
				PreparedStatement s = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				s.setObject(i + 1, values[i]);
			}
			s.executeUpdate();
		}
	}

	/** Logs in at the login stand-in; the account key it pushed to the game server (the client's read skips it). */
	public static String login(GameClient client, String username) throws Exception {
		TAccount before = LoginService.getInstance().getAccountInfo(username);
		client.send("LoginAccount username=" + username + " password=secret1 gameServerID=1");
		assertEquals(LoginAccountResult.RESULT_OF_TO_ROLE_LIST, next(client, LoginAccountResult.class).result);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			TAccount account = LoginService.getInstance().getAccountInfo(username);
			if (account != null && account != before) {
				return account.key;
			}
		}
		return fail("the login server did not announce " + username);
	}

	/** Logs in, reads the role list and creates a role; its id. */
	public static long createRole(GameClient client, String username, String nickName) throws Exception {
		client.send("GetRoleList username=" + username + " accountKey=" + login(client, username));
		next(client, RoleList.class);
		client.send("CreateRole nickName=" + nickName + " occupation=WARRIOR sex=MALE");
		CreateRoleResult created = next(client, CreateRoleResult.class);
		assertEquals(1, created.result);
		return created.roleSnap.playerID;
	}

	/** A new role, in the game on a console of its own. */
	public static GameClient online(String username, String nickName) throws Exception {
		long id = createRole(client(), username, nickName);
		GameClient client = client();
		assertEquals(1, enter(client, username, id).result);
		return client;
	}

	/** Logs in again and enters the game with the role. */
	public static EnterGameResponse enter(GameClient client, String username, long roleID) throws Exception {
		client.send("EnterGame username=" + username + " roleID=" + roleID + " accountKey=" + login(client, username));
		return next(client, EnterGameResponse.class);
	}

	/** The body a reply or notify came with, to read what the message's own read skips. */
	public static NetDataInput body(GameClient client, Object message) {
		return new NetDataInput(IoBuffer.wrap(client.bodies.get(message)));
	}

	/** The replies and notifies that come before the next one of that class (fails after 10 s without it). */
	public static List<Object> before(GameClient client, Class<?> type) throws InterruptedException {
		List<Object> got = new ArrayList<>();
		long end = System.currentTimeMillis() + 10000;
		for (long left; (left = end - System.currentTimeMillis()) > 0;) {
			Object o = client.received.poll(left, TimeUnit.MILLISECONDS);
			if (type.isInstance(o)) {
				return got;
			}
			if (o != null) {
				got.add(o);
			}
		}
		return fail("no " + type.getSimpleName() + " came");
	}

	/** The first column of the first row of a query, once it equals the expected value (fails after 10 s). */
	public static void awaitQuery(Object expected, String sql, Object... values) throws Exception {
		Object got = null;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			got = query(sql, values);
			if (String.valueOf(expected).equals(String.valueOf(got))) {
				return;
			}
		}
		assertEquals(String.valueOf(expected), String.valueOf(got), sql);
	}

	public static void awaitOffline(long roleID) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; PlayerService.getInstance().getPlayer(roleID) != null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertNull(PlayerService.getInstance().getPlayer(roleID));
	}
}
