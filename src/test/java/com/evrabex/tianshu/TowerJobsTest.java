/*
 * Drives a running test server through a game client to check the tower climb, the gathers on
 * passed towers and the lighting of heaven-book slots. Results are read three ways: the notifies
 * the client receives, the in-memory Player from PlayerService, and database rows polled with
 * awaitQuery. TestServer.start runs once before all tests, and each test makes its own role, so
 * the tests share the server but no player state. Steps within a test depend on their order, since
 * each floor win, gather or lit slot changes the huoDun that the next step spends or checks.
 */
package com.evrabex.tianshu;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.charge.notify.GoldChangerNotify;
import com.evrabex.friend.notify.FriendAvatarNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.tianshu.notify.AreaNotify;
import com.evrabex.tianshu.notify.FloorInfoNotify;
import com.evrabex.tianshu.notify.FloorPassNotify;
import com.evrabex.tianshu.notify.GatherPrizeNotify;
import com.evrabex.tianshu.notify.PageOpenNotify;
import com.evrabex.tianshu.notify.PropertyLightedNotify;
import com.evrabex.tianshu.notify.TianShuListNotify;
import com.evrabex.tianshu.notify.TianShuNotify;
import com.evrabex.tianshu.notify.TowerPassNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * Climb the tower and light the heaven book: towers 1 then 2 of area 1 (3 floors each, fire),
 * the fire book (3 pages of 3 slots, 10 x page fire each).
 */
class TowerJobsTest {

	/**
	 * Query template for one column of a player's row for one tower: String.format fills in the
	 * column, and the two ? take the player id and the tower id.
	 */
	private static final String TOWER = "select %s from t_tower where playerID = ? and towerId = ?";

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Creates the role through a separate client, then logs it in on the given one, taking a login
	 * result of 1 as success; the returned id keys every later database check.
	 */
	static long enterNew(GameClient client, String username) throws Exception {
		long id = TestServer.createRole(TestServer.client(), username, username);
		assertEquals(1, TestServer.enter(client, username, id).result);
		return id;
	}

	/** Beats the floor the player is on. */
	static void challenge(GameClient client) throws Exception {
		// The request carries no floor, so the server fights the floor of the player's current
		// tower; a loss fails the test, so that floor must be one the role can beat.
		client.send("FloorChallengeRequest");
		assertEquals(FightEndNotify.RESULT_OF_WIN, next(client, FightEndNotify.class).result);
	}

	@Test
	void climbTheTower() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "climber");
		Player player = PlayerService.getInstance().getPlayer(id);
		client.send("AreaRequest areaId=1");
		next(client, AreaNotify.class);
		client.send("NextFloorInfoRequest");
		next(client, FloorInfoNotify.class);

		challenge(client);
		next(client, FloorPassNotify.class);
		// passFloor reads as the floor the player now stands on: 2 after the first win, 3 after
		// the second, and back to 1 on tower 2's row once tower 1 is passed.
		awaitQuery(2, String.format(TOWER, "passFloor"), id, 1);
		challenge(client);
		next(client, FloorPassNotify.class);
		awaitQuery(3, String.format(TOWER, "passFloor"), id, 1);
		assertEquals(30, player.getAttachData().huoDun);
		// the last floor passes the tower: tower 2 is next, and the pass prize comes
		challenge(client);
		// A win on the last floor gives a TowerPassNotify, then the info for the first floor of
		// tower 2.
		next(client, TowerPassNotify.class);
		next(client, FloorInfoNotify.class);
		awaitQuery(1, String.format(TOWER, "isPass"), id, 1);
		awaitQuery(1, String.format(TOWER, "passFloor"), id, 2);
		assertEquals(2, player.getSysTs().getCurrentTower().getTowerId());
		// huoDun goes from 30 to 80 on this third win and tower pass.
		assertEquals(80, player.getAttachData().huoDun);

		// a passed tower: one free gather a day, then one for 10 gold at VIP 0
		client.send("GatherRequest towerId=1");
		next(client, GatherPrizeNotify.class);
		next(client, AreaNotify.class);
		// The free gather adds 20, so 80 becomes 100, and an AreaNotify follows it.
		assertEquals(100, player.getAttachData().huoDun);
		// The chat command is answered with a GoldChangerNotify; the gather after it is the paid
		// one, and the gold check at the end expects 5 left.
		client.send("ChatRequest type=2 content=\"光元宝 15\"");
		next(client, GoldChangerNotify.class);
		client.send("GatherRequest towerId=1");
		next(client, GatherPrizeNotify.class);
		assertEquals(120, player.getAttachData().huoDun);
		client.send("GatherRequest towerId=1");
		// With both the free and the paid gather spent, a third gather is refused with this
		// warning and gives nothing.
		assertEquals(Text.TIAN_SHU_MAX_GATHER_TIMES, next(client, Warning.class).content);
		// Each kind of gather is counted once on the tower-1 row, and the database also shows
		// huoDun at 120.
		awaitQuery(1, String.format(TOWER, "freeGatherTimes"), id, 1);
		awaitQuery(1, String.format(TOWER, "vipGatherTimes"), id, 1);
		awaitQuery(5, "select gold from t_player where playerID = ?", id);
		awaitQuery(120, "select huoDun from t_player_attach where playerID = ?", id);
	}

	@Test
	void passTheLastTowerAfterALogin() throws Exception {
		// The role is created but not logged in, so its tower row can be changed in the database
		// before the server loads it.
		long id = TestServer.createRole(TestServer.client(), "summiter", "summiter");
		// the role's tower row, as after climbing tower 1 and two floors of tower 2 (the last)
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/garvinex_jobs", "root", "");
				PreparedStatement s = c.prepareStatement("update t_tower set towerId = 2, passFloor = 3 where playerID = ?")) {
			s.setLong(1, id);
			// Exactly one row must change, so a fresh role has a single tower row.
			assertEquals(1, s.executeUpdate());
		}
		GameClient client = TestServer.client();
		assertEquals(1, TestServer.enter(client, "summiter", id).result);
		// The login lands on floor 3 of tower 2, the last floor of the last tower, so one win
		// passes it: tower 2 gets isPass 1 and the player is left with no current tower.
		challenge(client);
		awaitQuery(1, String.format(TOWER, "isPass"), id, 2);
		assertNull(PlayerService.getInstance().getPlayer(id).getSysTs().getCurrentTower());

		// a login on a later day counts the gathers afresh; the area is shown
		client.send("GatherRequest towerId=2");
		next(client, GatherPrizeNotify.class);
		// The gather on tower 2 is stored as one free gather.
		awaitQuery(1, String.format(TOWER, "freeGatherTimes"), id, 2);
		client.send("Move dX=580 dY=600");
		client.send("LogoutGame roleID=" + id);
		// Waiting for the player to go offline and for a non-null lastOfflineTime makes sure the
		// logout is saved before that time is moved.
		TestServer.awaitOffline(id);
		awaitQuery(1, "select lastOfflineTime is not null from t_player where playerID = ?", id);
		// Moving lastOfflineTime back one day makes the next login count as a login on a later
		// day.
		TestServer.update("update t_player set lastOfflineTime = lastOfflineTime - interval 1 day where playerID = ?", id);
		client = TestServer.client();
		assertEquals(1, TestServer.enter(client, "summiter", id).result);
		// After that login the free-gather count of tower 2 is back at 0.
		awaitQuery(0, String.format(TOWER, "freeGatherTimes"), id, 2);
		client.send("AreaRequest areaId=1");
		next(client, AreaNotify.class);
	}

	/** The page a TianShuNotify is for (its body ends with type and page; its own read takes nothing). */
	static int page(GameClient client, TianShuNotify notify) {
		// bodies maps each received notify to its raw body bytes.
		byte[] body = client.bodies.get(notify);
		// The last four bytes are read as an int in big-endian order, ByteBuffer's default; a body
		// shorter than four bytes would throw.
		return ByteBuffer.wrap(body, body.length - 4, 4).getInt();
	}

	@Test
	void lightTheHeavenBook() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "reader");
		Player player = PlayerService.getInstance().getPlayer(id);
		client.send("LightRequest tianShuType=1 page=1 slotNum=1");
		// A new role has no huoDun, so even the first slot, which costs 10, is refused.
		assertEquals(Text.DUN_VALUE_NOT_ENOUGH, next(client, Warning.class).content);
		client.send("TianShuListRequest");
		next(client, TianShuListNotify.class);
		client.send("TianShuRequest tianShuType=1 page=1");
		assertEquals(1, page(client, next(client, TianShuNotify.class)));

		// two floors give 30 fire, three slots of page 1
		for (int floor = 1; floor <= 2; floor++) {
			challenge(client);
			next(client, FloorPassNotify.class);
		}
		// Two floor wins give 30, exactly enough for page 1's three slots at 10 each.
		assertEquals(30, player.getAttachData().huoDun);
		client.send("LightRequest tianShuType=1 page=1 slotNum=1");
		next(client, PropertyLightedNotify.class);
		assertEquals(1, page(client, next(client, TianShuNotify.class)));
		// Slot 1 costs 10 (30 to 20) and adds 3 phyAttack; its TianShuNotify arrives after the
		// PropertyLightedNotify.
		assertEquals(20, player.getAttachData().huoDun);
		assertEquals(3, player.getPlayerAddProperty().phyAttack);
		// a lit slot is not lit again, nor a slot of a page not yet open
		client.send("LightRequest tianShuType=1 page=1 slotNum=1");
		client.send("LightRequest tianShuType=1 page=2 slotNum=1");
		// FriendAvatar with id -1 serves only as a marker: before() returns what arrived ahead of
		// its answer. No PropertyLightedNotify there means neither request above lit a slot, and
		// huoDun still at 20 means neither was charged.
		client.send("FriendAvatar friendId=-1");
		assertTrue(before(client, FriendAvatarNotify.class).stream().noneMatch(PropertyLightedNotify.class::isInstance));
		assertEquals(20, player.getAttachData().huoDun);
		client.send("LightRequest tianShuType=1 page=1 slotNum=2");
		next(client, PropertyLightedNotify.class);
		// the page's last slot opens the next page
		client.send("LightRequest tianShuType=1 page=1 slotNum=3");
		// Slot 3 sends PageOpenNotify ahead of PropertyLightedNotify. The last 10 leaves huoDun at
		// 0, maxHp becomes 20, and t_tian_shu gets openPage 2, with three slot rows for page 1.
		next(client, PageOpenNotify.class);
		next(client, PropertyLightedNotify.class);
		assertEquals(0, player.getAttachData().huoDun);
		assertEquals(20, player.getPlayerAddProperty().maxHp);
		awaitQuery(2, "select openPage from t_tian_shu where playerID = ?", id);
		awaitQuery(3, "select count(*) from t_tian_shu_slot_num where playerID = ? and page = 1", id);
		awaitQuery(0, "select huoDun from t_player_attach where playerID = ?", id);

		// only the open page is shown
		client.send("TianShuRequest tianShuType=1 page=1");
		client.send("TianShuRequest tianShuType=1 page=2");
		// The page-1 request gets no TianShuNotify, so the first one to arrive answers the request
		// for page 2.
		assertEquals(2, page(client, next(client, TianShuNotify.class)));
		client.send("LightRequest tianShuType=1 page=2 slotNum=1");
		// Page 2 is open, but huoDun is 0.
		assertEquals(Text.DUN_VALUE_NOT_ENOUGH, next(client, Warning.class).content);

		// passing tower 1 and a gather give 70 fire: page 2's three slots, and its last opens page 3
		challenge(client);
		// The player still stands on floor 3 of tower 1, so this win passes that tower.
		next(client, TowerPassNotify.class);
		client.send("GatherRequest towerId=1");
		next(client, GatherPrizeNotify.class);
		// 0, plus 50 for the tower pass, plus 20 for the free gather, makes 70, the same amounts
		// as in climbTheTower.
		assertEquals(70, player.getAttachData().huoDun);
		// Page 2 slots cost 20 each (10 times the page number), so its three slots take 60 of the
		// 70.
		for (int slot = 1; slot <= 2; slot++) {
			client.send("LightRequest tianShuType=1 page=2 slotNum=" + slot);
			next(client, PropertyLightedNotify.class);
		}
		client.send("LightRequest tianShuType=1 page=2 slotNum=3");
		// The PageOpenNotify body starts with the page it opens, here 3.
		assertEquals(3, TestServer.body(client, next(client, PageOpenNotify.class)).readInt());
		awaitQuery(3, "select openPage from t_tian_shu where playerID = ?", id);

		// the lit bonus is kept over a logout
		awaitQuery("9,9,60", "select concat(phyAttack, ',', phyDefense, ',', maxHp) from t_player_add_property where playerID = ?", id);
		// The sums 9, 9 and 60 stand for the six lit slots; the fight ability is read before the
		// logout so it can be compared after the next login.
		int abilityToFight = player.getData().abilityToFight;
		client.send("LogoutGame roleID=" + id);
		TestServer.awaitOffline(id);
		client = TestServer.client();
		assertEquals(1, TestServer.enter(client, "reader", id).result);
		// The Player is fetched again after the new login, and its maxHp and fight ability must
		// match their values before the logout.
		player = PlayerService.getInstance().getPlayer(id);
		assertEquals(60, player.getPlayerAddProperty().maxHp);
		assertEquals(abilityToFight, player.getData().abilityToFight);

		// the last page's last slot is lit too
		player.getAttachData().huoDun = 90;
		// huoDun, set to 90 above, pays exactly for page 3's three slots at 30 each, so every
		// request must light a slot.
		for (int slot = 1; slot <= 3; slot++) {
			client.send("LightRequest tianShuType=1 page=3 slotNum=" + slot);
			next(client, PropertyLightedNotify.class);
		}
		// All three slots of page 3, the last page, are stored.
		awaitQuery(3, "select count(*) from t_tian_shu_slot_num where playerID = ? and page = 3", id);
	}
}
