package com.evrabex.dungeon;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.battle.notify.MonsterChaseNotify;
import com.evrabex.charge.notify.GoldChangerNotify;
import com.evrabex.dungeon.entity.Dungeon;
import com.evrabex.dungeon.notify.DrawRewardNotify;
import com.evrabex.dungeon.notify.EnterDungeonNotify;
import com.evrabex.dungeon.notify.LoadDungeonNotify;
import com.evrabex.dungeon.notify.PowerModifyNotify;
import com.evrabex.dungeon.notify.WipeOutNotify;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.notice.data.TNotice;
import com.evrabex.npc.entity.Monster;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.response.EnterSceneResponse;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Unit;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.tempact.service.TempActService;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.util.ArrayList;
import java.util.List;

/** Run a dungeon and sweep it: dungeon 1 (scene 101, boss 2002, 5 power, drop list 3, rewards 3/4/5). */
class DungeonJobsTest {

	private static final String PLAYER_ATTACH = "select %s from t_player_attach where playerID = ?";
	private static final String PRIZE_MAILS = "select count(*) from t_mail where receiverId = ? and goods = '40006_1_0_0'";

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** A new role in the game, on its own client. */
	static long enterNew(GameClient client, String username, String nickName) throws Exception {
		long id = TestServer.createRole(TestServer.client(), username, nickName);
		assertEquals(1, TestServer.enter(client, username, id).result);
		return id;
	}

	/** Gold through the world-chat debug command (光元宝). */
	static void gold(GameClient client, int gold) throws Exception {
		client.send("ChatRequest type=2 content=\"光元宝 " + gold + "\"");
		next(client, GoldChangerNotify.class);
	}

	/** Enters dungeon 1 and beats its boss; the player stays in the dungeon. */
	static void clear(GameClient client, Player player) throws Exception {
		client.send("EnterSingleDungeonRequest dungeonID=1");
		next(client, EnterDungeonNotify.class);
		assertEquals(101, player.where().getID());
		// a monster fights only once it chases the player
		next(client, MonsterChaseNotify.class);
		int boss = 0;
		for (Unit unit : player.where().getUnits()) {
			if (unit instanceof Monster) {
				boss = unit.getID();
			}
		}
		client.send("TriggerPve monsterUnitID=" + boss + " fightName=x fightScreenName=y");
		assertEquals(1, next(client, FightEndNotify.class).result);
		next(client, DrawRewardNotify.class);
	}

	static int count(Player player, int... goodsIds) {
		int n = 0;
		for (int goodsId : goodsIds) {
			n += player.getBag().getGoodsCount(goodsId);
		}
		return n;
	}

	@Test
	void runDungeon() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "dungeoneer", "Dungeoneer");
		Player player = PlayerService.getInstance().getPlayer(id);
		client.send("LoadDungeonRequest type=1");
		assertEquals(1, next(client, LoadDungeonNotify.class).list.size());

		int dropped = count(player, 10001, 30001);
		clear(client, player);
		// the boss is the last monster: the clear takes 5 power, records the pass and drops one of list 3
		assertEquals(95, next(client, PowerModifyNotify.class).dungeonPower);
		awaitQuery(95, String.format(PLAYER_ATTACH, "dungeonPower"), id);
		awaitQuery(1, String.format(PLAYER_ATTACH, "passDungeonSingle"), id);
		assertTrue(count(player, 10001, 30001) > dropped);
		Dungeon dungeon = DungeonService.getInstance().getSingleDungeon(player.getDungeonID());
		// up to 7 of the common list (2 nodes), 4 of the valuable (1) and 1 rare (1)
		assertEquals(4, dungeon.rewardList.size());

		List<GoodsSnap> before = new ArrayList<>(dungeon.rewardList);
		int[] counts = new int[before.size()];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = count(player, before.get(i).goodsId);
		}
		client.send("DrawRewardRequest dungeonID=1");
		next(client, DrawRewardNotify.class);
		assertEquals(3, dungeon.rewardList.size());
		for (int i = 0; i < counts.length; i++) {
			if (!dungeon.rewardList.contains(before.get(i))) {
				assertEquals(counts[i] + before.get(i).bagCount, count(player, before.get(i).goodsId));
			}
		}
		// the first draw is free, the second costs 2 gold
		client.send("DrawRewardRequest dungeonID=1");
		assertEquals(Text.NOT_ENOUGH_GOLD, next(client, Warning.class).content);
		assertEquals(3, dungeon.rewardList.size());
		// three paid draws (2, 5 and 10 gold) empty the list; a draw on the empty list costs nothing
		gold(client, 32);
		for (int i = 0; i < 3; i++) {
			client.send("DrawRewardRequest dungeonID=1");
			next(client, DrawRewardNotify.class);
		}
		client.send("DrawRewardRequest dungeonID=1");

		client.send("QuitDungeonRequest type=1");
		assertEquals(1, next(client, EnterSceneResponse.class).result);
		assertEquals(15, player.getData().gold);
		assertEquals(4, player.where().getID());
		assertEquals(0, player.getDungeonID());
		assertNull(DungeonService.getInstance().getSingleDungeon(dungeon.id));
	}

	@Test
	void dungeonEntryAndPower() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "powerless", "Powerless");
		client.send("EnterSingleDungeonRequest dungeonID=9");
		assertEquals(Text.DUNGEON_ERROR_DUNGE_ID, next(client, Warning.class).content);

		client.send("ChatRequest type=2 content=\"体力 -98\"");
		assertEquals(2, next(client, PowerModifyNotify.class).dungeonPower);
		client.send("EnterSingleDungeonRequest dungeonID=1");
		assertEquals(Text.DUNGEON_NO_ENOUGH_POWER, next(client, Warning.class).content);

		// 40 power for 20 gold, twice a day at VIP 0
		client.send("BuyTokenOrPowerRequest type=1");
		assertEquals(Text.NOT_ENOUGH_GOLD, next(client, Warning.class).content);
		gold(client, 50);
		client.send("BuyTokenOrPowerRequest type=1");
		assertEquals(42, next(client, PowerModifyNotify.class).dungeonPower);
		client.send("BuyTokenOrPowerRequest type=1");
		assertEquals(82, next(client, PowerModifyNotify.class).dungeonPower);
		client.send("BuyTokenOrPowerRequest type=1");
		assertEquals(Text.DUNGEON_BUY_POWER, TestServer.body(client, next(client, Info.class)).readUTF());
		awaitQuery(2, String.format(PLAYER_ATTACH, "powerBuyNumber"), id);
		awaitQuery(82, String.format(PLAYER_ATTACH, "dungeonPower"), id);
		awaitQuery(10, "select gold from t_player where playerID = ?", id);
	}

	@Test
	void sweepDungeon() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "sweeper", "Sweeper");
		Player player = PlayerService.getInstance().getPlayer(id);
		GameClient watcher = TestServer.online("sweepwatcher", "SweepWatcher");
		// outside the town each clear, and each run of a sweep, may win the recharge card: here it is certain
		TempActService draw = TempActService.getInstance();
		int chance = draw.prize_chance;
		draw.prize_chance = 10000;
		client.send("SwitchScene targetSceneID=5 transmitPointID=1 currentX=900 currentY=600");
		next(client, EnterSceneResponse.class);
		clear(client, player);
		awaitQuery(1, PRIZE_MAILS, id);
		NetDataInput notice = TestServer.body(watcher, next(watcher, TNotice.class));
		notice.readLong();
		notice.readByte();
		notice.readUTF();
		assertEquals("恭喜！Sweeper得到10元话费啦！还有机会哦，大家继续努力", notice.readUTF());
		client.send("QuitDungeonRequest type=1");
		next(client, EnterSceneResponse.class);

		int money = player.getData().money;
		client.send("WipeOutRequest dungeonTeampleID=1 number=2");
		next(client, WipeOutNotify.class);
		assertEquals(2, player.getWipeOuts().size());
		client.send("EndTimesRequest endTimes=2");
		// 2 x 5 power; each run pays the boss's 200 and the level's 200
		assertEquals(85, next(client, PowerModifyNotify.class).dungeonPower);
		assertNull(player.getWipeOuts());
		assertEquals(money + 800, player.getData().money);
		awaitQuery(85, String.format(PLAYER_ATTACH, "dungeonPower"), id);
		awaitQuery(3, PRIZE_MAILS, id);

		// with the shipped chance the card is won now and then
		draw.prize_chance = chance;
		int wins = 0;
		for (int i = 0; i < 10000; i++) {
			wins += draw.doTempAct(player) == 40006 ? 1 : 0;
		}
		assertTrue(wins > 0 && wins < 1000, wins + " wins");
	}

	@Test
	void sweepRules() throws Exception {
		GameClient client = TestServer.client();
		long id = enterNew(client, "sweeprules", "SweepRules");
		Player player = PlayerService.getInstance().getPlayer(id);
		// not cleared yet
		client.send("WipeOutRequest dungeonTeampleID=1 number=1");
		next(client, WipeOutNotify.class);
		assertNull(player.getWipeOuts());

		clear(client, player);
		client.send("QuitDungeonRequest type=1");
		next(client, EnterSceneResponse.class);
		// 95 power is not enough for 20 runs of 5
		client.send("WipeOutRequest dungeonTeampleID=1 number=20");
		next(client, WipeOutNotify.class);
		assertNull(player.getWipeOuts());

		// ending 1 of 3 prepared runs pays that one and drops the rest
		client.send("WipeOutRequest dungeonTeampleID=1 number=3");
		next(client, WipeOutNotify.class);
		assertEquals(3, player.getWipeOuts().size());
		client.send("EndTimesRequest endTimes=1");
		assertEquals(90, next(client, PowerModifyNotify.class).dungeonPower);
		assertNull(player.getWipeOuts());
		awaitQuery(90, String.format(PLAYER_ATTACH, "dungeonPower"), id);

		// power spent between preparing 18 runs and ending them is counted again
		client.send("WipeOutRequest dungeonTeampleID=1 number=18");
		next(client, WipeOutNotify.class);
		clear(client, player);
		client.send("QuitDungeonRequest type=1");
		next(client, EnterSceneResponse.class);
		client.send("EndTimesRequest endTimes=18");
		assertEquals(Text.DUNGEON_NO_ENOUGH_POWER, next(client, Warning.class).content);
		assertEquals(85, player.getAttachData().dungeonPower);
	}
}
