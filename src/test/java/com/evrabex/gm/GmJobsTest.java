/*
 * End-to-end tests of the game server's GM command link. Each test builds a command with cmd and
 * sends it on the shared GmHub with gm, which waits for the reply of the same type. The reply is
 * then checked against the database through query, PlayerService's online players, or game clients
 * that receive the server's pushes. start runs once and brings up TestServer, then drains the
 * hub's queue up to the server's type-11 registration. All helpers read one hub queue, so a reply
 * that gm does not wait for stays queued until a later gm call drops it. Each test makes roles
 * under its own account names so their rows do not mix.
 */
package com.evrabex.gm;

import static com.evrabex.TestServer.awaitOffline;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.activity.notify.ActivityChangerNotify;
import com.evrabex.activity.service.ActivityConfig;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.chat.notify.ChatNotify;
import com.evrabex.guild.notify.CreateGuildSuccessNotify;
import com.evrabex.guild.notify.ManageGuildNotify;
import com.evrabex.mail.nofity.MailSnapListNotify;
import com.evrabex.notice.data.TNotice;
import com.evrabex.notice.notify.NoticeListNotify;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.service.PlayerConfig;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.notify.Info;
import com.evrabex.share.util.SQLUtil;
import com.evrabex.util.DateFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;
import standin.GmHub;

/**
 * The GM link's jobs: each command is typed on the GM hub's stand-in, goes through the real
 * ClientConnector to the game server started by TestServer, and its reply is checked against the input, the
 * database and the online players.
 */
class GmJobsTest {

	/** GmService's service port (8102) moved up by 10000, as TestServer moves every port. */
	static final int HUB_PORT = 18102;
	/** Game data rows the jobs use (res/goods.xls and the partner, pet and soul sheets). */
	static final int GOODS_CONSUME = 10001;
	/**
	 * The name that searchGoodsByName looks up; the goods_id check there expects it to match
	 * GOODS_CONSUME's row.
	 */
	static final String GOODS_CONSUME_NAME = "金创药";
	/**
	 * lookUpAPlayer grants two of this item, puts one on the role and the other on its partner.
	 */
	static final int GOODS_EQUIP = 20001;
	/** The suit every new role finds in its bag (bag_init.xls), beside 5 GOODS_CONSUME and the worn 20002. */
	static final int GOODS_SUIT = 50001;
	/**
	 * Template id given to the mount debug chat command in equipAPlayer.
	 */
	static final int PET_TEMPLATE = 1;
	/**
	 * Template id given to the partner debug chat command; changeAPlayer also deletes the partner
	 * by this template.
	 */
	static final int PARTNER_TEMPLATE = 1;
	/**
	 * Static so every test and helper shares it; registersWithTheHubAndReconnectsAfterItRestarts
	 * replaces it with a freshly started hub on the same port.
	 */
	static GmHub hub;

	/**
	 * Runs once before all tests, so gm can expect replies only after the registration has been
	 * read.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// Takes TestServer's hub only while none is set.
		if (hub == null) {
			hub = TestServer.gmHub;
		}
		// Discards everything queued before the registration, so no later gm call sees it.
		awaitRegistration(hub);
	}

	/** The game server's registration on that hub; the connector tries every 30 s. */
	static JSONObject awaitRegistration(GmHub h) throws InterruptedException {
		// A 45 s deadline is longer than the 30 s retry interval, so one full retry of the
		// connector fits inside it.
		long end = System.currentTimeMillis() + 45000;
		// left is recomputed on each pass, so poll waits only for the remaining time; messages of
		// other types are dropped.
		for (long left; (left = end - System.currentTimeMillis()) > 0;) {
			String text = h.received.poll(left, TimeUnit.MILLISECONDS);
			if (text != null && JSONObject.fromObject(text).getInt("type") == 11) {
				return JSONObject.fromObject(text);
			}
		}
		// fail throws, so this return is never reached; it only satisfies the return type.
		return fail("the game server did not register with the GM hub");
	}

	/**
	 * Builds a lenient json-lib command, e.g. cmd(38, "{}") gives
	 * {type:38,source:"gmtool",body:{}}; body is pasted in verbatim, so it must itself be valid
	 * JSON text.
	 */
	static String cmd(int type, String body) {
		return "{type:" + type + ",source:\"gmtool\",body:" + body + "}";
	}

	/** Sends a command and gives the reply of its type (others before it are passed over); fails after 10 s. */
	static JSONObject gm(String command) throws InterruptedException {
		// The type is read back from the command so the reply can be matched on it.
		int type = JSONObject.fromObject(command).getInt("type");
		hub.send(command);
		long end = System.currentTimeMillis() + 10000;
		for (long left; (left = end - System.currentTimeMillis()) > 0;) {
			// Replies of other types, such as those to commands sent with hub.send alone, are
			// consumed and thrown away here.
			String text = hub.received.poll(left, TimeUnit.MILLISECONDS);
			JSONObject reply = text == null ? null : JSONObject.fromObject(text);
			if (reply != null && reply.getInt("type") == type) {
				// A matched reply must be addressed back to gmtool from source 1 with source_type
				// 1, the same values the registration carries.
				assertEquals("gmtool", reply.getString("target"));
				assertEquals(1, reply.getInt("source"));
				assertEquals(1, reply.getInt("source_type"));
				return reply;
			}
		}
		return fail("no reply of type " + type);
	}

	static void ok(JSONObject reply) {
		// 1001 marks success; the whole reply is used as the failure message.
		assertEquals(1001, reply.getInt("result_code"), reply.toString());
	}

	static void failed(JSONObject reply) {
		// 1000 marks a refused command.
		assertEquals(1000, reply.getInt("result_code"), reply.toString());
	}

	/** Waits up to 10 s for a condition (the server writes the database on its own worker). */
	static void await(Callable<Boolean> condition) throws Exception {
		// The condition is tried once before any wait, then every 100 ms; a null result counts as
		// not met, and an exception from it ends the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			Thread.sleep(100);
		}
	}

	/**
	 * Reads one numeric value, giving -1 when query returns null, so a missing row fails an
	 * equality check instead of throwing on the cast.
	 */
	static int number(String sql, Object... values) throws Exception {
		Object v = query(sql, values);
		return v == null ? -1 : ((Number) v).intValue();
	}

	// ---- a person at the game client ----

	/** A new role of a new account (TestServer.createRole on a client of its own); its id. */
	static long createRole(String username, String nickName) throws Exception {
		// The creating client is closed at once, so the new role starts offline.
		GameClient client = TestServer.client();
		long id = TestServer.createRole(client, username, nickName);
		client.close();
		return id;
	}

	/** Logs in and enters the game with the role; the client, in the game. */
	static GameClient online(String username, long roleID) throws Exception {
		GameClient client = TestServer.client();
		// Result 1 is an accepted entry; the wait then makes sure PlayerService holds the player
		// before the test queries or commands it.
		assertEquals(1, enter(client, username, roleID).result);
		await(() -> PlayerService.getInstance().getPlayer(roleID) != null);
		return client;
	}

	/** A world-chat line (the debug commands of ChatService). */
	static void say(GameClient client, String content) throws Exception {
		// type=2 is the world channel, which also carries the debug commands used by equipAPlayer
		// and lookUpAPlayer.
		client.send("ChatRequest type=2 content=\"" + content + "\"");
	}

	/**
	 * Formats now moved by addMinutes with DateFormat's default form; time(-1) gives a start one
	 * minute past, so a notice or activity is already running.
	 */
	static String time(int addMinutes) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, addMinutes);
		return DateFormat.getDefaultTime(c);
	}

	// ---- the jobs ----

	@Test
	void registersWithTheHubAndReconnectsAfterItRestarts() throws Exception {
		// The hub restarts on the same port; the registration wait shows that the connector dials
		// it again within 45 s.
		hub.close();
		hub = GmHub.start(HUB_PORT);
		JSONObject registration = awaitRegistration(hub);
		assertEquals(1, registration.getInt("source_type"));
		assertEquals(1, registration.getInt("source"));
		assertEquals(-1, registration.getInt("target"));
		JSONObject body = registration.getJSONObject("body");
		assertEquals("server", body.getString("register_tcp"));
		assertEquals(1, body.getInt("server_id"));
		assertEquals("GarviNex 1", body.getString("server_name"));
		// A status query afterwards shows commands flow over the new connection.
		ok(gm(cmd(38, "{}")));
	}

	@Test
	void aTypeWithNoCaseGetsNoReply() throws Exception {
		// Types 21 and 0 are sent without waiting, because no reply to them is expected.
		hub.send(cmd(21, "{}"));
		hub.send(cmd(0, "{}"));
		// gm drops any reply of another type met before 39's; the empty-queue check then covers
		// what arrived after it.
		JSONObject reply = gm(cmd(39, "{}"));
		assertEquals(39, reply.getInt("type"));
		assertTrue(hub.received.isEmpty());
	}

	@Test
	void onlineFigures() throws Exception {
		long id = createRole("gmonline", "GmOnline");
		GameClient client = online("gmonline", id);
		// Type 38 replies with the current, highest and lowest online counts.
		JSONObject now = gm(cmd(38, "{}"));
		ok(now);
		JSONObject figures = now.getJSONObject("body");
		// Compared with PlayerService's count taken after the reply, with the just-entered player
		// still counted.
		assertEquals(PlayerService.getInstance().getPlayerNumber(), figures.getInt("now_online"));
		assertTrue(figures.getInt("now_online") >= 1);
		assertTrue(figures.getInt("max_online") >= figures.getInt("now_online"));
		assertTrue(figures.getInt("min_online") <= figures.getInt("now_online"));

		// Type 50 gives one entry per hour of the day, in hour order.
		JSONObject hours = gm(cmd(50, "{}"));
		ok(hours);
		JSONArray list = hours.getJSONArray("body");
		assertEquals(24, list.size());
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (int i = 0; i < 24; i++) {
			assertEquals(i, list.getJSONObject(i).getInt("online_hour"));
			// Only hours later than now must be zero; hours up to now may hold counts from earlier
			// tests.
			if (i > hour) {
				assertEquals(0, list.getJSONObject(i).getInt("online_value"));
			}
		}

		// a logout: the figures count the player no more
		int before = figures.getInt("now_online");
		client.close();
		// before is effectively final for the lambda; each poll sends a fresh type-38 command
		// until the count drops by one.
		await(() -> gm(cmd(38, "{}")).getJSONObject("body").getInt("now_online") == before - 1);
		// After the logout, the lowest count must have fallen to at most the new current count.
		assertTrue(gm(cmd(38, "{}")).getJSONObject("body").getInt("min_online") <= before - 1);
	}

	@Test
	void readAndSetTheMultipliers() throws Exception {
		// Type 40 rewrites the three multiplier files, so their contents are saved first and
		// restored afterwards.
		PlayerConfig config = (PlayerConfig) PlayerService.getInstance().getConfig();
		File[] files = { new File(config.exp_conf_file), new File(config.gold_conf_file), new File(config.money_conf_file) };
		byte[][] kept = new byte[3][];
		for (int i = 0; i < 3; i++) {
			// null marks a file that did not exist, so the restore deletes what the test created.
			kept[i] = files[i].exists() ? Files.readAllBytes(files[i].toPath()) : null;
		}
		try {
			setTheMultipliers(files);
		} finally {
			for (int i = 0; i < 3; i++) {
				if (kept[i] == null) {
					files[i].delete();
				} else {
					Files.write(files[i].toPath(), kept[i]);
				}
			}
		}
	}

	private void setTheMultipliers(File[] files) throws Exception {
		// Values come back as strings with a decimal, e.g. money 2 is read back as "2.0".
		ok(gm(cmd(40, "{mult_money:2,mult_exp:3,mult_gold:1.5}")));
		JSONObject mult = gm(cmd(39, "{}")).getJSONObject("body");
		assertEquals("3.0", mult.getString("mult_exp"));
		assertEquals("1.5", mult.getString("mult_gold"));
		assertEquals("2.0", mult.getString("mult_money"));
		// files is ordered exp, gold, money, as built from the config above.
		assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("exp_mult=3.0"));
		assertTrue(new String(Files.readAllBytes(files[1].toPath())).contains("gold_mult=1.5"));
		assertTrue(new String(Files.readAllBytes(files[2].toPath())).contains("money_mult=2.0"));

		// a multiplier of 0 or less is not taken; a missing one changes none
		ok(gm(cmd(40, "{mult_money:0,mult_exp:1,mult_gold:1}")));
		// Lacks mult_money and mult_gold; sent without waiting, so the next gm drops any reply it
		// gets, and exp must stay 1.0.
		hub.send(cmd(40, "{mult_exp:5}"));
		mult = gm(cmd(39, "{}")).getJSONObject("body");
		assertEquals("1.0", mult.getString("mult_exp"));
		assertEquals("1.0", mult.getString("mult_gold"));
		assertEquals("2.0", mult.getString("mult_money"));
		// Puts all three multipliers back to 1 for the tests that follow.
		ok(gm(cmd(40, "{mult_money:1,mult_exp:1,mult_gold:1}")));
	}

	@Test
	void kickAPlayer() throws Exception {
		long id = createRole("gmkick", "GmKick");
		GameClient client = online("gmkick", id);
		// Type 51 kicks the player; its client is first sent the String "game".
		ok(gm(cmd(51, "{player_id:\"" + id + "\"}")));
		assertEquals("game", next(client, String.class));
		awaitOffline(id);
		// Kicking a player who is already offline is refused.
		failed(gm(cmd(51, "{player_id:\"" + id + "\"}")));
	}

	@Test
	void lockAndUnlockARoleAndItsSpeech() throws Exception {
		long id = createRole("gmlocked", "GmLocked");
		GameClient client = online("gmlocked", id);

		// speech: the player stays online and cannot speak until unlocked
		long listenerID = createRole("gmlisten", "GmListen");
		GameClient listener = online("gmlisten", listenerID);
		// The assertions show lock_time_type 1 counting minutes: 10 puts the unlock time over 9
		// minutes ahead, the spare minute allowing for delay.
		ok(gm(cmd(35, "{lock_time_type:1,lock_time_value:10,lock_type:2,player_id:\"" + id + "\"}")));
		Date speak = (Date) query("select speakUnlockedTime from t_player_attach where playerID = ?", id);
		assertTrue(speak.getTime() > System.currentTimeMillis() + 9 * 60000);
		assertNotNull(PlayerService.getInstance().getPlayer(id));
		// Type 36 lists the locks of one lock_type.
		JSONArray speakList = gm(cmd(36, "{lock_type:2}")).getJSONObject("body").getJSONArray("lock_list");
		assertTrue(speakList.toString().contains("GmLocked"));
		// type=3 is a private line to GmListen; the muted sender gets an Info back instead.
		client.send("ChatRequest type=3 content=muted receiverName=GmListen");
		next(client, Info.class);
		// A value of 0 lifts the speech lock, leaving the unlock time no later than now.
		ok(gm(cmd(35, "{lock_time_type:1,lock_time_value:0,lock_type:2,player_id:\"" + id + "\"}")));
		assertTrue(((Date) query("select speakUnlockedTime from t_player_attach where playerID = ?", id)).before(new Date()));
		assertFalse(gm(cmd(36, "{lock_type:2}")).toString().contains("GmLocked"));
		client.send("ChatRequest type=3 content=spoken receiverName=GmListen");
		// next takes the first ChatNotify; after half a second none may remain, so exactly one
		// line reached the listener.
		next(listener, ChatNotify.class);
		Thread.sleep(500);
		assertFalse(listener.received.stream().anyMatch(ChatNotify.class::isInstance), "the muted line was delivered");
		listener.close();

		// the role: kicked, and refused at the door
		ok(gm(cmd(35, "{lock_time_type:3,lock_time_value:1,lock_type:1,player_id:\"" + id + "\"}")));
		assertEquals("game", next(client, String.class));
		awaitOffline(id);
		Date role = (Date) query("select playerUnlockedTime from t_player_attach where playerID = ?", id);
		assertTrue(role.getTime() > System.currentTimeMillis() + 23 * 3600000L);
		JSONObject locks = gm(cmd(36, "{lock_type:1}")).getJSONObject("body");
		assertEquals(1, locks.getInt("lock_type"));
		JSONObject locked = null;
		for (Object o : locks.getJSONArray("lock_list")) {
			if ("GmLocked".equals(((JSONObject) o).getString("player_name"))) {
				locked = (JSONObject) o;
			}
		}
		assertNotNull(locked);
		assertEquals("gmlocked", locked.getString("account"));
		// lock_close_time is the stored unlock time in DateFormat's default form.
		assertEquals(DateFormat.getDefaultTime(role), locked.getString("lock_close_time"));
		// A fresh client is refused entry with the locked-role result.
		assertEquals(EnterGameResponse.RESULT_OF_ROLE_IS_LOCKED, enter(TestServer.client(), "gmlocked", id).result);

		// unlocking the role
		ok(gm(cmd(35, "{lock_time_type:3,lock_time_value:-1,lock_type:1,player_id:\"" + id + "\"}")));
		assertFalse(gm(cmd(36, "{lock_type:1}")).toString().contains("GmLocked"));
		assertEquals(1, enter(TestServer.client(), "gmlocked", id).result);
	}

	@Test
	void publishChangeListAndDeleteNotices() throws Exception {
		long id = createRole("gmnotice", "GmNotice");
		GameClient client = online("gmnotice", id);
		// scrolled every 5 s and on the board
		ok(gm(cmd(41, "{notice_title:\"Gm notice\",notice_content:\"Hello all\",notice_target:5,notice_interval_time:\"5\","
				+ "start_time:\"" + time(-1) + "\",end_time:\"" + time(60) + "\"}")));
		next(client, TNotice.class);
		JSONObject notice = findNotice("Gm notice");
		long noticeID = notice.getLong("notice_id");
		assertEquals("Hello all", notice.getString("notice_content"));
		assertEquals(5, notice.getInt("notice_target"));
		// Each notice is kept as conf/notice/<notice id>.xml.
		File file = new File("conf/notice/" + noticeID + ".xml");
		assertTrue(file.exists());

		// Type 42 changes a notice in place: the id stays the same and its file is rewritten.
		ok(gm(cmd(42, "{notice_id:\"" + noticeID + "\",notice_title:\"Gm notice 2\",notice_content:\"Hello again\",notice_target:5,"
				+ "notice_interval_time:\"5\",start_time:\"" + time(-1) + "\",end_time:\"" + time(60) + "\"}")));
		notice = findNotice("Gm notice 2");
		assertEquals(noticeID, notice.getLong("notice_id"));
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Hello again"));

		// Type 43 deletes both the file and the list entry.
		ok(gm(cmd(43, "{notice_id:\"" + noticeID + "\"}")));
		assertFalse(file.exists());
		assertNull(findNotice("Gm notice 2"));

		// a board-only notice with no end time lasts until 2030; deleted, it leaves the players' board too
		ok(gm(cmd(41, "{notice_title:\"Gm board\",notice_content:\"Board only\",notice_target:4,notice_interval_time:\"5\","
				+ "start_time:\"" + time(-1) + "\",end_time:\"\"}")));
		JSONObject board = findNotice("Gm board");
		assertTrue(board.getString("end_time").startsWith("2030"));
		long boardID = board.getLong("notice_id");
		ok(gm(cmd(43, "{notice_id:\"" + boardID + "\"}")));
		client.send("NoticeListRequest");
		// The client's own notice list, read as a long array of notice ids, must no longer hold
		// the deleted one.
		long[] ids = TestServer.body(client, next(client, NoticeListNotify.class)).readLongArray();
		assertFalse(Arrays.stream(ids).anyMatch(i -> i == boardID), Arrays.toString(ids));
		client.close();
	}

	/** The notice of that title on the notice list (page 0 is read as page 1), or null. */
	static JSONObject findNotice(String title) throws Exception {
		// Asks for page 0 first, both to check it is read as page 1 and to learn total_page; each
		// page then costs one more command, and the last match wins.
		JSONObject body = gm(cmd(44, "{page:0}")).getJSONObject("body");
		assertEquals(1, body.getInt("page"));
		JSONObject found = null;
		for (int page = 1; page <= body.getInt("total_page"); page++) {
			for (Object o : gm(cmd(44, "{page:" + page + "}")).getJSONObject("body").getJSONArray("array")) {
				if (title.equals(((JSONObject) o).getString("notice_title"))) {
					found = (JSONObject) o;
				}
			}
		}
		return found;
	}

	@Test
	void publishChangeOrderListAndDeleteActivities() throws Exception {
		long id = createRole("gmactive", "GmActive");
		GameClient client = online("gmactive", id);
		// Type 45 publishes an activity; the online client gets an ActivityChangerNotify.
		ok(gm(cmd(45, activity("", "Gm act", ""))));
		next(client, ActivityChangerNotify.class);
		JSONObject act = findActivity("gmact");
		assertEquals("Gm act", act.getString("activity_title"));
		assertEquals(GOODS_CONSUME, act.getJSONArray("array").getJSONObject(0).getInt("reward_goods_id"));
		String activityID = act.getString("activity_id");
		// The activity file lies in the activity config directory, named by its id.
		File file = new File(((ActivityConfig) ActivityService.getInstance().getConfig()).config_dir, activityID + ".xml");
		assertTrue(file.exists());

		// Type 46 changes the activity found by activity_id, here also setting order_value 3.
		ok(gm(cmd(46, activity("activity_id:\"" + activityID + "\",", "Gm act 2", "order_value:3,"))));
		next(client, ActivityChangerNotify.class);
		act = findActivity("gmact");
		assertEquals("Gm act 2", act.getString("activity_title"));
		assertEquals(3, act.getInt("order_value"));
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("Gm act 2"));

		// Type 56 sets order values for a list of activities.
		ok(gm(cmd(56, "{order:[{activity_id:\"" + activityID + "\",order_value:7}]}")));
		assertEquals(7, findActivity("gmact").getInt("order_value"));

		// Type 47 deletes the activity, its file and its list entry, and notifies the online
		// client.
		ok(gm(cmd(47, "{activity_id:\"" + activityID + "\"}")));
		next(client, ActivityChangerNotify.class);
		assertFalse(file.exists());
		assertNull(findActivity("gmact"));
		client.close();
	}

	/**
	 * id and order are fragments ending in a comma, or empty; activity("", "Gm act", "") starts
	 * with {name:"gmact",... and holds one reward entry of GOODS_CONSUME.
	 */
	static String activity(String id, String title, String order) {
		return "{" + id + order + "name:\"gmact\",activity_title:\"" + title + "\",display_name:\"Gm act\",desc:\"A GM activity\","
				+ "activity_label:1,activity_type:1,new_lable_time:0,reward_way:2,img_name:\"gm.png\",start_time:\"" + time(-1)
				+ "\",end_time:\"" + time(60) + "\",array:[{index:1,activity_condiction:\"1\",activity_value:\"1\",reward_goods_id:"
				+ GOODS_CONSUME + ",activity_repeatability:1,mail:[\"GM\",\"Gift\",\"Your gift\"]}]}";
	}

	/** The activity of that name on the activity list, or null. */
	static JSONObject findActivity(String name) throws Exception {
		// Reads page 1 for total_page, then walks every page from 1; the last activity whose name
		// matches wins.
		JSONObject body = gm(cmd(48, "{page:1}")).getJSONObject("body");
		JSONObject found = null;
		for (int page = 1; page <= body.getInt("total_page"); page++) {
			for (Object o : gm(cmd(48, "{page:" + page + "}")).getJSONObject("body").getJSONArray("array")) {
				if (name.equals(((JSONObject) o).getString("name"))) {
					found = (JSONObject) o;
				}
			}
		}
		return found;
	}

	@Test
	void searchGoodsByName() throws Exception {
		// Type 37 matches on part of the name: every result's name must contain the searched text.
		JSONArray found = gm(cmd(37, "{name:\"" + GOODS_CONSUME_NAME + "\"}")).getJSONArray("body");
		assertTrue(found.size() >= 1);
		for (Object o : found) {
			assertTrue(((JSONObject) o).getString("name").contains(GOODS_CONSUME_NAME));
		}
		assertTrue(found.toString().contains("\"goods_id\":" + GOODS_CONSUME));
		// An unknown name gives an empty array rather than a refusal.
		assertEquals(0, gm(cmd(37, "{name:\"no such goods\"}")).getJSONArray("body").size());
	}

	@Test
	void guildsSearchSetTheLevelAndList() throws Exception {
		long id = createRole("gmguild", "GmGuild");
		GameClient client = online("gmguild", id);
		// The guild is made by the client itself; the success notify shows it exists before the GM
		// list is read.
		client.send("CreateGuild guildName=GmGld guildType=1");
		next(client, CreateGuildSuccessNotify.class);

		JSONObject listed = null;
		// Type 55 lists every guild as a body array.
		for (Object o : gm(cmd(55, "{}")).getJSONArray("body")) {
			if ("GmGld".equals(((JSONObject) o).getString("guild_name"))) {
				listed = (JSONObject) o;
			}
		}
		assertNotNull(listed);
		assertEquals("GmGuild", listed.getString("guild_chairman"));
		assertEquals(1, listed.getInt("level"));
		String guildID = listed.getString("guild_id");

		// Type 52 finds a guild by name with its members in array; the creator is the only member.
		JSONObject search = gm(cmd(52, "{guild_name:\"GmGld\"}"));
		ok(search);
		JSONObject guild = search.getJSONObject("body");
		assertEquals(guildID, guild.getString("guild_id"));
		assertEquals("GmGuild", guild.getString("guild_chairman"));
		assertEquals("普通仙盟", guild.getString("guild_type"));
		assertEquals(1, guild.getJSONArray("array").size());
		assertEquals(id, guild.getJSONArray("array").getJSONObject(0).getLong("player_id"));

		// Type 54 sets the level; the member online gets a ManageGuildNotify, while the database
		// row is written later, hence the wait.
		ok(gm(cmd(54, "{guild_id:\"" + guildID + "\",level:2}")));
		next(client, ManageGuildNotify.class);
		await(() -> number("select level from t_guild_data where id = ?", Long.parseLong(guildID)) == 2);
		assertEquals(2, gm(cmd(52, "{guild_name:\"GmGld\"}")).getJSONObject("body").getInt("level"));

		// Level 0 is refused, and so is an unknown guild id.
		failed(gm(cmd(54, "{guild_id:\"" + guildID + "\",level:0}")));
		failed(gm(cmd(54, "{guild_id:\"1\",level:2}")));
		// A failed search still replies, with an empty body object.
		JSONObject none = gm(cmd(52, "{guild_name:\"NoGuild\"}"));
		failed(none);
		assertTrue(none.getJSONObject("body").isEmpty());
		client.close();
	}

	@Test
	void sendMailWithGoodsToPlayersOrToAll() throws Exception {
		long toID = createRole("gmmailto", "GmMailTo");
		long allID = createRole("gmmailall", "GmMailAll");
		GameClient client = online("gmmailall", allID);
		// One goods entry of two GOODS_CONSUME, every value written as a string, with
		// intensify_level and add_magic left empty.
		String goods = "goods_list:[{goods_id:\"" + GOODS_CONSUME + "\",goods_count:\"2\",intensify_level:\"\",add_magic:\"\"}]";

		// to named players, offline ones too; an unknown name is passed over
		ok(gm(cmd(31, "{player_list:[\"GmMailTo\",\"GmNoSuch\"]," + goods + ",mail_title:\"Gm gift\",mail_content:\"For you\",gold:5,money:7}")));
		await(() -> query("select id from t_mail where receiverId = ?", toID) != null);
		assertEquals("Gm gift", query("select title from t_mail where receiverId = ?", toID));
		assertEquals(5, number("select gold from t_mail where receiverId = ?", toID));
		assertEquals(7, number("select money from t_mail where receiverId = ?", toID));
		// The stored goods text for 2 of GOODS_CONSUME is "10001_2_1_0".
		assertEquals(GOODS_CONSUME + "_2_1_0", query("select goods from t_mail where receiverId = ?", toID));
		assertNull(query("select id from t_mail where receiverName = ?", "GmNoSuch"));

		// to everyone online
		ok(gm(cmd(31, "{player_list:[]," + goods + ",mail_title:\"Gm all\",mail_content:\"For all\"}")));
		assertEquals("Gm all", next(client, MailSnapListNotify.class).mailList.get(0).title);
		await(() -> "Gm all".equals(query("select title from t_mail where receiverId = ?", allID)));
		assertEquals("系统", query("select senderName from t_mail where receiverId = ?", allID));
		// The offline GmMailTo still holds only its one mail, so the mail to all reached online
		// players only.
		assertEquals(1, number("select count(*) from t_mail where receiverId = ?", toID));
		client.close();
	}

	static String grid(long playerID) {
		// Goods rows are split over ten tables by the player id's last digit, e.g. id 123457 reads
		// t_player_grid_7.
		return "t_player_grid_" + playerID % 10;
	}

	/** Gives an online player a mount and a partner with the world-chat debug commands; their ids. */
	static long[] equipAPlayer(GameClient client, long id) throws Exception {
		// The debug chat commands write the mount and partner rows later, hence the waits below.
		say(client, "坐骑 " + PET_TEMPLATE);
		say(client, "伙伴 " + PARTNER_TEMPLATE);
		await(() -> query("select id from t_pet where playerID = ?", id) != null);
		await(() -> query("select id from t_spirit where playerID = ?", id) != null);
		// Each role has only the one mount and one partner, so the first row found is theirs.
		return new long[] { ((Number) query("select id from t_pet where playerID = ?", id)).longValue(),
				((Number) query("select id from t_spirit where playerID = ?", id)).longValue() };
	}

	static int[][] souls(long id) throws Exception {
		// The soul bag is stored as one blob that SQLUtil.binToBlob turns into an int[][]; the
		// tests read [0][0] as the first slot's template id.
		return (int[][]) SQLUtil.binToBlob((byte[]) query("select dataBlob from t_soul_bag where playerID = ?", id));
	}

	@Test
	void lookUpAPlayer() throws Exception {
		long id = createRole("gmlooker", "GmLooker");
		GameClient client = online("gmlooker", id);
		long[] ids = equipAPlayer(client, id);
		long spiritID = ids[1];
		// Two copies are granted; the wait confirms both are stored before one is moved.
		say(client, "物品 " + GOODS_EQUIP);
		say(client, "物品 " + GOODS_EQUIP);
		await(() -> number("select count(*) from " + grid(id) + " where playerID = ? and goodsId = ?", id, GOODS_EQUIP) == 2);
		// locationType 0 puts on the role the copy in the lowest slot; rows then carry
		// locationTypeDesc 0 for worn, 1 for bag, 2 for suits and 3 for partner gear, as the
		// queries below use them.
		client.send("TakeOnEquipRequest locationType=0 spiritID=0 goodsId=" + GOODS_EQUIP + " slotNum="
				+ query("select min(slotNum) from " + grid(id) + " where playerID = ? and goodsId = ?", id, GOODS_EQUIP));
		await(() -> query("select id from " + grid(id) + " where playerID = ? and goodsId = ? and locationTypeDesc = 0", id, GOODS_EQUIP) != null);
		// The copy still in the bag, with locationTypeDesc 1, goes on the partner.
		client.send("TakeOnEquipRequest locationType=3 spiritID=" + spiritID + " goodsId=" + GOODS_EQUIP + " slotNum="
				+ query("select slotNum from " + grid(id) + " where playerID = ? and goodsId = ? and locationTypeDesc = 1", id, GOODS_EQUIP));
		await(() -> query("select id from " + grid(id) + " where playerID = ? and locationTypeDesc = 3", id) != null);
		// The suit comes from the starting bag.
		client.send("TakeOnSuitRequest goodsId=" + GOODS_SUIT + " slotNum="
				+ query("select slotNum from " + grid(id) + " where playerID = ? and goodsId = ?", id, GOODS_SUIT));
		await(() -> query("select id from " + grid(id) + " where playerID = ? and locationTypeDesc = 2", id) != null);
		// A mail for the mail lookups further down.
		ok(gm(cmd(31, "{player_list:[\"GmLooker\"],goods_list:[{goods_id:\"" + GOODS_CONSUME + "\",goods_count:\"1\","
				+ "intensify_level:\"\",add_magic:\"\"}],mail_title:\"Gm look\",mail_content:\"Look\",gold:0,money:0}")));
		await(() -> query("select id from t_mail where receiverId = ?", id) != null);

		// roles by name and by account
		JSONObject byName = gm(cmd(12, "{username:\"\",player_name:\"GmLooker\"}"));
		ok(byName);
		assertEquals(1, byName.getJSONArray("body").size());
		JSONObject role = JSONObject.fromObject(byName.getJSONArray("body").getString(0));
		assertEquals(String.valueOf(id), role.getString("player_id"));
		assertEquals("gmlooker", role.getString("account"));
		assertEquals(number("select money from t_player where playerID = ?", id), role.getInt("money"));
		assertEquals("是", role.getString("is_online"));
		JSONObject byAccount = gm(cmd(12, "{username:\"gmlooker\",player_name:\"\"}"));
		assertEquals(String.valueOf(id), JSONObject.fromObject(byAccount.getJSONArray("body").getString(0)).getString("player_id"));
		// Giving neither account nor name is refused.
		failed(gm(cmd(12, "{username:\"\",player_name:\"\"}")));

		// bag, equipment, suits, a partner's equipment
		JSONArray bag = gm(cmd(13, "{player_id:\"" + id + "\"}")).getJSONArray("goods_list");
		assertEquals(number("select count(*) from " + grid(id) + " where playerID = ? and locationTypeDesc = 1", id), bag.size());
		assertTrue(bag.toString().contains("\"goods_id\":" + GOODS_CONSUME));
		JSONArray equip = gm(cmd(14, "{player_id:\"" + id + "\"}")).getJSONArray("goods_list");
		// Two worn items: the starting 20002 and the GOODS_EQUIP put on above.
		assertEquals(2, equip.size());
		assertEquals(2, number("select count(*) from " + grid(id) + " where playerID = ? and locationTypeDesc = 0", id));
		assertTrue(equip.toString().contains("\"goods_id\":" + GOODS_EQUIP));
		JSONArray suits = gm(cmd(16, "{player_id:\"" + id + "\"}")).getJSONArray("goods_list");
		assertEquals(1, suits.size());
		assertEquals(GOODS_SUIT, suits.getJSONObject(0).getInt("goods_id"));
		// Type 20 lists one partner's gear: the GOODS_EQUIP put on it.
		JSONArray spiritEquip = gm(cmd(20, "{player_id:\"" + id + "\",spirit_id:\"" + spiritID + "\"}")).getJSONArray("goods_list");
		assertEquals(1, spiritEquip.size());
		assertEquals(GOODS_EQUIP, spiritEquip.getJSONObject(0).getInt("goods_id"));

		// skills, mounts, souls, partners
		JSONArray skills = gm(cmd(15, "{player_id:\"" + id + "\"}")).getJSONArray("body");
		assertEquals(number("select count(*) from t_mental_crystal where playerID = ?", id), skills.size());
		assertTrue(skills.size() > 0);
		JSONArray pets = gm(cmd(17, "{player_id:\"" + id + "\"}")).getJSONArray("body");
		assertEquals(1, pets.size());
		assertEquals(ids[0], pets.getJSONObject(0).getLong("pet_id"));
		// Type 18 lists the souls; a new role has one, at index 0 and level 1.
		JSONArray souls = gm(cmd(18, "{player_id:\"" + id + "\"}")).getJSONArray("body");
		assertEquals(1, souls.size());
		assertEquals(0, souls.getJSONObject(0).getInt("index"));
		assertEquals(souls(id)[0][0], souls.getJSONObject(0).getInt("template_id"));
		assertEquals(1, souls.getJSONObject(0).getInt("level"));
		JSONArray spirits = gm(cmd(19, "{player_id:\"" + id + "\"}")).getJSONArray("body");
		assertEquals(1, spirits.size());
		assertEquals(String.valueOf(spiritID), spirits.getJSONObject(0).getString("spirit_id"));
		assertEquals(PARTNER_TEMPLATE, spirits.getJSONObject(0).getInt("template_id"));

		// mails received, by name or by id, within the dates
		String span = ",start_time:\"" + time(-10) + "\",end_time:\"" + time(10) + "\"";
		// Type 30 finds a role's mails by name with player_id "0", or by id with an empty name.
		JSONArray mails = gm(cmd(30, "{player_id:\"0\",player_name:\"GmLooker\",mail_list_type:1" + span + "}")).getJSONArray("body");
		assertEquals(1, mails.size());
		assertEquals("Gm look", mails.getJSONObject(0).getString("mail_title"));
		assertEquals(GOODS_CONSUME, mails.getJSONObject(0).getJSONArray("goods_list").getJSONObject(0).getInt("goods_id"));
		assertEquals(1, gm(cmd(30, "{player_id:\"" + id + "\",player_name:\"\",mail_list_type:1" + span + "}")).getJSONArray("body").size());
		// mail_list_type 2 finds none of this role's mails.
		assertEquals(0, gm(cmd(30, "{player_id:\"" + id + "\",player_name:\"\",mail_list_type:2" + span + "}")).getJSONArray("body").size());
		// A window starting five minutes ahead leaves the mail out.
		assertEquals(0, gm(cmd(30, "{player_id:\"0\",player_name:\"GmLooker\",mail_list_type:1,start_time:\"" + time(5)
				+ "\",end_time:\"" + time(10) + "\"}")).getJSONArray("body").size());
		client.close();
	}

	@Test
	void changeAPlayer() throws Exception {
		long id = createRole("gmchanger", "GmChanger");
		GameClient client = online("gmchanger", id);
		long[] ids = equipAPlayer(client, id);
		// The starting values that the changes below are measured against.
		int level = number("select level from t_player where playerID = ?", id);
		int exp = number("select exp from t_player where playerID = ?", id);
		int money = number("select money from t_player where playerID = ?", id);
		int gold = number("select gold from t_player where playerID = ?", id);

		// level, exp, money and gold are added; the exp past the next level's need raises one more level
		int need = PlayerService.getInstance().getUpgradeExp(level + 2);
		ok(gm(cmd(22, "{player_id:\"" + id + "\",level:2,exp:" + (need - exp + 7) + ",money:100,gold:50}")));
		// The change kicks the online player, and the database rows are then polled for.
		assertEquals("game", next(client, String.class));
		awaitOffline(id);
		await(() -> number("select level from t_player where playerID = ?", id) == level + 3);
		assertEquals(7, number("select exp from t_player where playerID = ?", id));
		assertEquals(money + 100, number("select money from t_player where playerID = ?", id));
		assertEquals(gold + 50, number("select gold from t_player where playerID = ?", id));
		// money does not go below 0
		ok(gm(cmd(22, "{player_id:\"" + id + "\",level:0,exp:0,money:-2000000000,gold:0}")));
		await(() -> number("select money from t_player where playerID = ?", id) == 0);

		// goods: part of a stack, then the rest
		long gridID = ((Number) query("select id from " + grid(id) + " where playerID = ? and goodsId = ?", id, GOODS_CONSUME)).longValue();
		int count = number("select goodsCount from " + grid(id) + " where id = ?", gridID);
		ok(gm(cmd(23, "{player_id:\"" + id + "\",goods_grid_id:\"" + gridID + "\",goods_localction_type:1,goods_count:1}")));
		assertEquals(count - 1, number("select goodsCount from " + grid(id) + " where id = ?", gridID));
		ok(gm(cmd(23, "{player_id:\"" + id + "\",goods_grid_id:\"" + gridID + "\",goods_localction_type:1,goods_count:" + count + "}")));
		assertNull(query("select id from " + grid(id) + " where id = ?", gridID));

		// a skill
		int modelID = number("select modelID from t_mental_crystal where playerID = ?", id);
		ok(gm(cmd(24, "{player_id:\"" + id + "\",template_id:" + modelID + "}")));
		await(() -> query("select modelID from t_mental_crystal where playerID = ? and modelID = ?", id, modelID) == null);

		// a soul, from a player online: sent away, and the slot emptied
		client = online("gmchanger", id);
		assertNotEquals(0, souls(id)[0][0]);
		// Type 25 kicks and empties slot 0; repeated on the empty slot it still succeeds.
		ok(gm(cmd(25, "{player_id:\"" + id + "\",index:0}")));
		assertEquals("game", next(client, String.class));
		await(() -> souls(id)[0][0] == 0);
		assertEquals(0, gm(cmd(18, "{player_id:\"" + id + "\"}")).getJSONArray("body").size());
		ok(gm(cmd(25, "{player_id:\"" + id + "\",index:0}")));
		awaitOffline(id);

		// a mount and a partner
		ok(gm(cmd(27, "{player_id:\"" + id + "\",pet_id:\"" + ids[0] + "\"}")));
		await(() -> query("select id from t_pet where id = ?", ids[0]) == null);
		ok(gm(cmd(28, "{player_id:\"" + id + "\",template_id:" + PARTNER_TEMPLATE + "}")));
		assertNull(query("select id from t_spirit where id = ?", ids[1]));
	}
}
