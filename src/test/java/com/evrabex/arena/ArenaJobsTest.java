/*
 * Drives the arena through a running game server. Each test creates fresh roles on TestServer
 * clients and sends text requests. It reads the notifies back in the order the server sends them
 * with next, and checks two things: the live TArena objects that ArenaService holds, and the rows
 * the server writes later, which awaitQuery polls for. New entrants take the next rank down, so
 * tests that need a particular rank layout enter extra roles first. enterArena must return before
 * arena(id) is read, because it waits for the t_arena row that login creates.
 */
package com.evrabex.arena;

import static com.evrabex.TestServer.awaitOffline;
import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.arena.data.TArena;
import com.evrabex.arena.notify.ArenaInfoNotify;
import com.evrabex.arena.notify.ArenaRewardNotify;
import com.evrabex.arena.notify.ChallengingNotify;
import com.evrabex.arena.notify.ChallengingTimesChangerNotify;
import com.evrabex.arena.notify.FightRecordListNotify;
import com.evrabex.arena.notify.WaitTimeNotify;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.charge.notify.GoldChangerNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.npc.data.TNormalNpcSnap;
import com.evrabex.scene.entity.RegionUnit;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.notify.SearchPathResultNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Fight in the arena, claim its rewards and go to the honour hall (scene 6). */
class ArenaJobsTest {

	@BeforeAll
	static void start() throws Exception {
		// Every test here creates roles on this server, so it must be up before any of them runs.
		TestServer.start();
	}

	/** A new role in the game on the given client, once its arena row (made at login) is stored. */
	static long enterArena(GameClient client, String username) throws Exception {
		// The role is created on a separate fresh client and then entered on the given one, with
		// the username reused as the nickname; an entry result of 1 is what the test accepts.
		long id = TestServer.createRole(TestServer.client(), username, username);
		assertEquals(1, TestServer.enter(client, username, id).result);
		// Later reads through arena(id) and queries on t_arena rely on this row existing, so the
		// method blocks until the server has written it.
		awaitQuery(1, "select count(*) from t_arena where playerID = ?", id);
		return id;
	}

	static TArena arena(long id) {
		// The tests change the returned object directly (lastLoseTime) and expect the server to
		// act on the change, so this is used as the live arena data rather than a snapshot.
		return ArenaService.getInstance().loadTArenaDataByPlayerID(id);
	}

	/** A world-chat debug command (run on the chat thread). */
	static void chat(GameClient client, String content) throws Exception {
		// Nothing is read back here; callers wait for the effect themselves, as challenges does by
		// polling and other tests do by reading the notify the command causes.
		client.send("ChatRequest type=2 content=\"" + content + "\"");
	}

	/** Sets the challenges left through the debug command 挑战. */
	static void challenges(GameClient client, long id, int times) throws Exception {
		chat(client, "挑战 " + times);
		// The command takes effect off the test thread, so the loop rechecks the stored count
		// every 50 ms until it equals times and fails the test after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; arena(id).challengingTimes != times; Thread.sleep(50)) {
			assertTrue(System.currentTimeMillis() < end);
		}
	}

	@Test
	void fightInTheArena() throws Exception {
		GameClient defender = TestServer.client();
		long target = enterArena(defender, "defender");
		// The defender logs out and the test waits until the server sees it offline before the
		// challenger enters, so the challenge is against a role with no live client.
		defender.close();
		awaitOffline(target);
		GameClient client = TestServer.client();
		long id = enterArena(client, "challenger");
		int targetRank = arena(target).todayRank;
		int rank = arena(id).todayRank;
		// The challenger entered right after the defender and so sits one place below it; for
		// example, defender 7 and challenger 8.
		assertEquals(targetRank + 1, rank);

		client.send("GetArenaInfo");
		ArenaInfoNotify info = next(client, ArenaInfoNotify.class);
		assertEquals(rank, info.rank);
		// A new role starts with 10 challenges.
		assertEquals(10, info.challengingTimes);
		assertTrue(info.challengingList.stream().anyMatch(s -> s.playerID == target));

		Player player = PlayerService.getInstance().getPlayer(id);
		int money = player.getData().money;
		client.send("ChallengRequest targetID=" + target + " type=1");
		next(client, ChallengingNotify.class);
		// The fight outcome is not fixed, so both branches below are checked.
		int result = next(client, FightEndNotify.class).result;
		if (result == FightEndNotify.RESULT_OF_WIN) {
			// a win is told before it is booked, a loss after
			next(client, ArenaInfoNotify.class);
		}
		// One challenge is spent whatever the result (10 down to 9), and exactly one fight message
		// is logged, carrying that result.
		assertEquals(9, arena(id).challengingTimes);
		assertEquals(1, arena(id).fightMessageList.size());
		assertEquals(result, arena(id).fightMessageList.get(0).result);
		if (result == FightEndNotify.RESULT_OF_WIN) {
			// the challenger was ranked below: the ranks change places
			assertEquals(targetRank, arena(id).todayRank);
			assertEquals(rank, arena(target).todayRank);
			// A win pays 500 money; a loss below pays 200.
			assertEquals(money + 500, player.getData().money);
		} else {
			assertEquals(rank, arena(id).todayRank);
			// A loss stamps lastLoseTime, here within the last minute, which starts the wait
			// checked in arenaRules.
			assertTrue(System.currentTimeMillis() - arena(id).lastLoseTime.getTime() < 60000);
			assertEquals(money + 200, player.getData().money);
		}
		// The stored challenge row holds whatever rank the role ended with, and challengingTimes
		// reaches the table as 9; both are waited for because the writes land after the in-memory
		// change.
		awaitQuery(arena(id).todayRank, "select `rank` from t_arena_challenge where playerID = ?", id);
		awaitQuery(9, "select challengingTimes from t_arena where playerID = ?", id);

		client.send("GetFightRecordRequest");
		// Only the arrival of the record list is checked.
		next(client, FightRecordListNotify.class);
	}

	@Test
	void arenaRules() throws Exception {
		GameClient client = TestServer.client();
		// the rank test applies below rank 5 only
		long better = 0;
		// getArenaMaxRank is read again after each entry, so roles are added until the arena holds
		// at least 5 ranks, and better keeps the last one added.
		while (ArenaService.getInstance().getArenaMaxRank() < 5) {
			better = enterArena(TestServer.client(), "ranked" + ArenaService.getInstance().getArenaMaxRank());
		}
		// If the arena already had 5 ranks, the loop added nobody, so one role is entered to be
		// the better-ranked target.
		better = better != 0 ? better : enterArena(TestServer.client(), "ranked");
		long id = enterArena(client, "ruler");
		// The entry order gives better a smaller rank number than ruler, and ruler a smaller one
		// than lower.
		long worse = enterArena(TestServer.client(), "lower");
		client.send("ChallengRequest targetID=" + worse + " type=1");
		// Challenging a role ranked below is refused.
		assertEquals(Text.ARENT_LOW_RANK, next(client, Warning.class).content);
		client.send("ChallengRequest targetID=" + id + " type=1");
		// Challenging oneself is refused, and ID 42 is taken to belong to no role.
		assertEquals(Text.ERROR_TARGET, next(client, Warning.class).content);
		client.send("ChallengRequest targetID=42 type=1");
		assertEquals(Text.NOT_EXIST_PLAYER, next(client, Warning.class).content);
		// revenge (any other type) costs 10 gold
		client.send("ChallengRequest targetID=" + better + " type=2");
		assertEquals(Text.ARENT_CANT_REVENGE, next(client, Warning.class).content);

		// a loss a moment ago: 10 minutes to wait, or 5 gold to clear it
		arena(id).lastLoseTime = new Date();
		client.send("ChallengRequest targetID=" + better + " type=1");
		assertTrue(next(client, Warning.class).content.startsWith(Text.ARENA_YOU_HAVE));
		client.send("GetArenaInfo");
		// cdTime counts seconds, so more than 590 of the 600 remain.
		assertTrue(next(client, ArenaInfoNotify.class).cdTime > 590);
		client.send("CleanWaitTime");
		assertEquals(Text.NOT_ENOUGH_GOLD, next(client, Warning.class).content);
		// The role has no gold at first, so gold is granted by a debug chat command, and the test
		// waits for the gold notify before retrying.
		chat(client, "光元宝 30");
		next(client, GoldChangerNotify.class);
		client.send("CleanWaitTime");
		next(client, WaitTimeNotify.class);
		assertEquals(Text.ARENT_TIME_UP, next(client, Warning.class).content);
		// Clearing the wait moves lastLoseTime back at least 10 minutes rather than clearing it.
		assertTrue(arena(id).lastLoseTime.getTime() <= System.currentTimeMillis() - 10 * 60000);

		// 5 challenges for 10 gold, up to 20 challenges, twice a day at VIP 0
		challenges(client, id, 16);
		client.send("BuyChallengingTimes type=1");
		// 16 held plus the 5 a purchase adds makes 21, which is over the 20 cap, so the purchase
		// is refused.
		assertEquals(Text.CHALENGING_TIMES_MAX, next(client, Warning.class).content);
		challenges(client, id, 0);
		client.send("ChallengRequest targetID=" + better + " type=1");
		assertEquals(Text.ARENA_NOT_CHALLENGER_TIMES, next(client, Warning.class).content);
		client.send("BuyChallengingTimes type=1");
		next(client, ChallengingTimesChangerNotify.class);
		client.send("BuyChallengingTimes type=1");
		next(client, ChallengingTimesChangerNotify.class);
		// Two purchases from 0 give 0 + 5 + 5 = 10.
		assertEquals(10, arena(id).challengingTimes);
		client.send("BuyChallengingTimes type=1");
		// A third purchase on the same day is refused.
		assertEquals(Text.BUY_CHALENGING_TIMES_MAX, next(client, Warning.class).content);
		// Gold traced: 30 granted, minus 5 to clear the wait, minus 10 for each of two purchases,
		// leaves 5.
		awaitQuery(5, "select gold from t_player where playerID = ?", id);
		awaitQuery(2, "select buyTimes from t_arena where playerID = ?", id);
	}

	@Test
	void claimArenaRewards() throws Exception {
		GameClient client = TestServer.client();
		long id = enterArena(client, "rewarded");
		client.send("GetArenaRewardRequest");
		// A new role has no past challenge to be rewarded for, and the notify reports -1.
		assertEquals(-1, next(client, ArenaRewardNotify.class).nowReward);

		// a challenge ranked 1000 in the last full award period (3 days, ending at most 2 midnights back)
		Calendar time = Calendar.getInstance();
		// Only the hour is zeroed; minutes and seconds keep the current time. So at 15:20 on day D
		// the result is 12:20 on day D-3.
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.add(Calendar.HOUR_OF_DAY, -60);
		// The row is written straight to the database, outside the server, as though the role had
		// challenged at that time and not yet claimed.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/garvinex_jobs", "root", "");
				PreparedStatement s = c.prepareStatement(
						"insert into t_arena_challenge (playerID, `rank`, chalengingTime, isRecevied) values (?, 1000, ?, 0)")) {
			s.setLong(1, id);
			s.setTimestamp(2, new Timestamp(time.getTimeInMillis()));
			s.executeUpdate();
		}
		client.send("GetArenaRewardRequest");
		// Rank 1000 in that period is worth 100400.
		assertEquals(100400, next(client, ArenaRewardNotify.class).nowReward);

		Player player = PlayerService.getInstance().getPlayer(id);
		int money = player.getData().money;
		client.send("ReceiveArenaAward type=1");
		// After the claim the notify reports 0, and the money rises by exactly the reward.
		assertEquals(0, next(client, ArenaRewardNotify.class).nowReward);
		assertEquals(money + 100400, player.getData().money);
		awaitQuery(1, "select isRecevied from t_arena_challenge where playerID = ?", id);
		// A second claim pays nothing more.
		client.send("ReceiveArenaAward type=1");
		assertEquals(0, next(client, ArenaRewardNotify.class).nowReward);
		assertEquals(money + 100400, player.getData().money);
		client.send("GetArenaRewardRequest");
		// Once claimed, the row no longer counts, and the request is back to -1.
		assertEquals(-1, next(client, ArenaRewardNotify.class).nowReward);
		// the history reward waits 3 days from the last (a new entrant's: a day back)
		client.send("ReceiveArenaAward type=2");
		assertEquals(Text.ARENT_HISTORY_AWARD, next(client, Warning.class).content);
	}

	@Test
	void goToTheHonourHall() throws Exception {
		GameClient client = TestServer.client();
		enterArena(TestServer.client(), "visited");
		enterArena(client, "visitor");
		client.send("EnterHonourSceneRequest");
		// The raw notify body is read field by field: scene ID, then x, then y of scene 6's
		// default entry region.
		NetDataInput hint = TestServer.body(client, next(client, SearchPathResultNotify.class));
		RegionUnit region = SceneService.getInstance().getScene(6).getDefaultEnterRegion();
		assertEquals(6, hint.readInt());
		// The region position is cast to int before the compare, so any fraction is dropped.
		assertEquals((int) region.pos.x, hint.readInt());
		assertEquals((int) region.pos.y, hint.readInt());

		// its statues show the arena's top ranks, rank 1 first
		client.send("SwitchCity targetCitySceneID=6");
		EnterSceneNotify scene = next(client, EnterSceneNotify.class);
		assertEquals(6, scene.sceneID);
		List<String> shown = new ArrayList<>(), ranked = new ArrayList<>();
		scene.unitSnaps.stream().filter(u -> u instanceof TNormalNpcSnap).map(u -> (TNormalNpcSnap) u)
				.sorted(Comparator.comparingInt(u -> u.x)).forEach(u -> shown.add(u.otherInfo + " " + u.npcName));
		ArenaService.getInstance().honourVector.stream().limit(9).forEach(p -> ranked.add(p.playerID + " " + p.name));
		assertTrue(ranked.size() >= 2);
		// The shown list is compared to the first nine honour entries. This means the scene may
		// contain no other normal NPC snaps, and their count must equal the smaller of nine and
		// the honour list size.
		assertEquals(ranked, shown);
	}
}
