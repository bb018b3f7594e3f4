/*
 * Checks daily liveness on the test server: claiming the login's liveness, the gift it unlocks, a
 * gift's contents, and the liveness of a daily action. Each test enters a fresh role on its own
 * client and reads replies with next, before and body, while funDone decodes SingleFunDoNotify.
 * Server state is checked on the Player object and, through awaitQuery, in t_player_attach and
 * t_player.
 */
package com.evrabex.liveness;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.liveness.notify.GiftContentNotify;
import com.evrabex.liveness.notify.SingleFunDoNotify;
import com.evrabex.liveness.notify.SortReceiveGiftPackNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.MoneyChangerNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.util.NetDataInput;
import com.evrabex.vip.notify.ViewGiftPackNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/**
 * Daily liveness, on res/liveness_fun.xml (function 1 the daily login: base 1; function 11 the money tree: 5
 * at VIP 0) and res/liveness_gift.xls (gift 1 at liveness 1: 500 money, 10 skill points, 5 power, goods 10001; gift 2
 * at 10: 1000 money, 20 skill points, 10 power, 5 honour, goods 40001).
 */
class LivenessJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	static Player online(GameClient client, String username, String nickName) throws Exception {
		// The role is created through a second client and entered on the given one, so the given
		// client receives that role's messages; 1 is the result the test expects on success.
		long id = TestServer.createRole(TestServer.client(), username, nickName);
		assertEquals(1, enter(client, username, id).result);
		return PlayerService.getInstance().getPlayer(id);
	}

	/** SingleFunDoNotify's body: liveness now, function, times done, times needed, liveness it gives. */
	static int[] funDone(GameClient client) throws Exception {
		NetDataInput in = body(client, next(client, SingleFunDoNotify.class));
		// Read in body order, giving the five ints the comment above lists.
		return new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt() };
	}

	@Test
	void claimDailyLiveness() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "lively", "Lively");
		long id = p.getData().playerID;
		client.send("ReceiveDayLoginLivenessRequest");
		// Liveness 1, after function 1 was done once of the once needed, worth 1.
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1 }, funDone(client));
		next(client, SortReceiveGiftPackNotify.class);
		// Progress is stored as function#times.
		awaitQuery("1#1", "select livenessProgress from t_player_attach where playerID = ?", id);

		int money = p.getData().money, skillPoints = p.getData().skillPoint, potions = p.getBag().getGoodsCount(10001);
		// At liveness 1, gift 1 is claimed: 500 money, 10 skill points and two of goods 10001.
		client.send("ReceivePrizeRequest");
		next(client, SortReceiveGiftPackNotify.class);
		assertEquals(money + 500, p.getData().money);
		assertEquals(skillPoints + 10, p.getData().skillPoint);
		assertEquals(potions + 2, p.getBag().getGoodsCount(10001));
		// Claimed gifts are stored by id; "1" is gift 1.
		awaitQuery("1", "select livenessReceivedPrizes from t_player_attach where playerID = ?", id);
		awaitQuery(money + 500, "select money from t_player where playerID = ?", id);

		client.send("ViewGiftContentRequest giftId=2");
		NetDataInput in = body(client, next(client, GiftContentNotify.class));
		// Gift 2's fields in order: 1000 money, 20 skill points, a 0, 10 power and 5 honour, then
		// one goods as its name and count.
		assertArrayEquals(new int[] { 1000, 20, 0, 10, 5 }, new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt() });
		assertEquals("钱袋", in.readUTF());
		assertEquals(1, in.readInt());
	}

	@Test
	void livenessRules() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "busybee", "Busybee");
		client.send("ReceiveDayLoginLivenessRequest");
		client.send("ReceivePrizeRequest");
		// The ViewGiftPackNotify reply closes the first round, so before below sees only the
		// second round's replies.
		client.send("ViewGiftPackRequest vipLevel=0");
		next(client, ViewGiftPackNotify.class);
		// the login's liveness once a day; gift 2 wants liveness 10; no gift 9: none of them answered
		client.send("ReceiveDayLoginLivenessRequest");
		client.send("ReceivePrizeRequest");
		client.send("ViewGiftContentRequest giftId=9");
		client.send("ViewGiftPackRequest vipLevel=0");
		for (Object o : before(client, ViewGiftPackNotify.class)) {
			assertFalse(o instanceof SingleFunDoNotify || o instanceof SortReceiveGiftPackNotify || o instanceof MoneyChangerNotify
					|| o instanceof GiftContentNotify, o.toString());
		}
		// Liveness stays 1 and gift 1 is the only one recorded.
		assertEquals(1, p.getAttachData().liveness);
		assertEquals("1", p.getAttachData().livenessReceivedPrizes);

		// a daily action gives its function's liveness at the VIP level once done base times, and no more that day
		client.send("MoneyTreeRequest");
		// The money tree done once gives 5, so liveness goes 1 + 5 = 6; function 11, done 1 of the
		// 1 needed.
		assertArrayEquals(new int[] { 6, 11, 1, 1, 5 }, funDone(client));
		client.send("MoneyTreeRequest");
		client.send("ViewGiftPackRequest vipLevel=0");
		for (Object o : before(client, ViewGiftPackNotify.class)) {
			assertFalse(o instanceof SingleFunDoNotify, o.toString());
		}
		assertEquals(6, p.getAttachData().liveness);
		// A second function's progress is appended after ';'.
		awaitQuery("1#1;11#1", "select livenessProgress from t_player_attach where playerID = ?", p.getData().playerID);
	}
}
