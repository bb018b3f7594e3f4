/*
 * Brings roles to a known state for the day, then triggers the daily reset in two ways and checks
 * both the live attach data and the saved t_player_attach row. spendTheDay sends its requests and
 * waits for the ViewGiftPackNotify answering the last one before it reads the counters.
 * assertReset polls the database, since the row may be written after the change in memory.
 */
package com.evrabex.share.quartz;

import static com.evrabex.TestServer.awaitOffline;
import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.activity.notify.MoneyTreeNotify;
import com.evrabex.liveness.notify.SingleFunDoNotify;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.vip.notify.ViewGiftPackNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/**
 * The daily reset: Timer0DianTask, which the main class schedules for each midnight, runs the callbacks the services
 * registered (here the money tree's shakes and the liveness of the day), and a login on a later day than the last
 * logout runs them for that player; the counters then start again.
 */
class DailyResetTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	static Player online(GameClient client, String username, long id) throws Exception {
		// A result of 1 is taken as a successful entry; the Player is then fetched from the live
		// service.
		assertEquals(1, enter(client, username, id).result);
		return PlayerService.getInstance().getPlayer(id);
	}

	/** Two shakes, the login's liveness and gift 1 of the day. */
	static void spendTheDay(GameClient client, Player p) throws Exception {
		client.send("MoneyTreeRequest");
		client.send("MoneyTreeRequest");
		client.send("ReceiveDayLoginLivenessRequest");
		client.send("ReceivePrizeRequest");
		client.send("ViewGiftPackRequest vipLevel=0");
		// Waiting for the reply to the last request relies on the earlier requests being handled
		// first, so the counters read below include all of them.
		next(client, ViewGiftPackNotify.class);
		assertEquals("2#1#20", p.getAttachData().shakeMoneyTree);
		assertEquals(6, p.getAttachData().liveness);
		assertEquals("1", p.getAttachData().livenessReceivedPrizes);
	}

	static void assertReset(long id) throws Exception {
		// In MySQL, concat_ws joins the four columns with | and skips nulls. The expected
		// 0#1#20|0|| therefore means zero liveness with progress and prizes stored as empty
		// strings; with nulls the result would be only 0#1#20|0.
		String attach = "select concat_ws('|', shakeMoneyTree, liveness, livenessProgress, livenessReceivedPrizes) from t_player_attach where playerID = ?";
		awaitQuery("0#1#20|0||", attach, id);
	}

	@Test
	void midnightResetsTheDay() throws Exception {
		long id = TestServer.createRole(TestServer.client(), "nightowl", "Nightowl");
		GameClient client = TestServer.client();
		Player p = online(client, "nightowl", id);
		spendTheDay(client, p);
		// doIt is called directly instead of waiting for the scheduled midnight run.
		new Timer0DianTask().doIt();
		TPlayerAttach attach = p.getAttachData();
		assertEquals("0#1#20", attach.shakeMoneyTree);
		assertEquals(0, attach.liveness);
		assertEquals("", attach.livenessProgress);
		assertEquals("", attach.livenessReceivedPrizes);
		assertReset(id);

		// the counters start again
		client.send("MoneyTreeRequest");
		// One shake after the reset leaves 2 free uses and earns 5 liveness, which is read after
		// the SingleFunDoNotify arrives.
		assertEquals(2, next(client, MoneyTreeNotify.class).freeUseTimes);
		next(client, SingleFunDoNotify.class);
		assertEquals(5, p.getAttachData().liveness);
	}

	@Test
	void loginOnANewDayResetsTheDay() throws Exception {
		long id = TestServer.createRole(TestServer.client(), "earlybird", "Earlybird");
		GameClient client = TestServer.client();
		spendTheDay(client, online(client, "earlybird", id));
		client.send("Move dX=580 dY=600");
		client.send("LogoutGame roleID=" + id);
		awaitOffline(id);
		// Waiting for the saved counters and for a set lastOfflineTime ensures logout has finished
		// writing before the row is edited.
		awaitQuery("2#1#20", "select shakeMoneyTree from t_player_attach where playerID = ?", id);
		awaitQuery(1, "select lastOfflineTime is not null from t_player where playerID = ?", id);
		// Moving the last logout back one day makes the next login count as a new day without
		// touching the clock.
		TestServer.update("update t_player set lastOfflineTime = lastOfflineTime - interval 1 day where playerID = ?", id);
		Player p = online(TestServer.client(), "earlybird", id);
		assertEquals("0#1#20", p.getAttachData().shakeMoneyTree);
		assertEquals(0, p.getAttachData().liveness);
		assertReset(id);
	}
}
