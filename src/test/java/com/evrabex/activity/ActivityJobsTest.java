/*
 * JUnit tests that drive activities and the money tree through text commands on a GameClient,
 * against the one shared TestServer. Each test enters a fresh role under its own username, sends
 * requests and waits for the matching notify or Warning. Because the tests run in the server's
 * JVM, they also read and change the live Player, bag and attach data directly. awaitQuery checks
 * what the server wrote to the database afterwards.
 */
package com.evrabex.activity;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.online;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.activity.data.ActivityData;
import com.evrabex.activity.data.ActivityNode;
import com.evrabex.activity.data.ActivityStatus;
import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.notify.ActivityStatusNotify;
import com.evrabex.activity.notify.GiftsPackNotify;
import com.evrabex.activity.notify.MoneyTreeNotify;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.goods.notify.GoodsChangeGridNotify;
import com.evrabex.guild.notify.CreateGuildSuccessNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The activities (status, claim, CD key, gift pack) and the money tree, on the shipped activities res/activity
 * (1001 daily gift: goods 10001; 1002 CD key: goods 40001; 1003 phone binding), the CD keys of the login stand-in
 * (stubs/java/standin/cdkeys.txt) and res/moneytree.xls (level 1: 500 money and 10 exp a shake, 100 exp a level,
 * 2 gold a paid shake), with conf/server.xml's 3 free shakes and res/vip.xml's 3 (VIP 0) and 4 (VIP 1) shakes a day.
 */
class ActivityJobsTest {
	/**
	 * Status codes as they appear in ActivityStatusNotify.list: 2 for a reward that can still be
	 * taken, 4 for one the role cannot take.
	 */
	static final int REWARD_NOT_RECEIVE = 2, REWARD_CAN_NOT_RECEIVE = 4;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Scans the online players for the one logged in under that username and fails the test when
	 * none is online.
	 */
	static Player player(String username) {
		for (Player p : PlayerService.getInstance().getPlayerList()) {
			if (username.equals(p.getData().username)) {
				return p;
			}
		}
		return fail(username + " is not online");
	}

	/**
	 * Gives null when the activity is missing from the notify's list, which rewardsAreTakenOnce
	 * relies on to see that a reward taken today is no longer listed.
	 */
	static Integer status(ActivityStatusNotify notify, long activityID) {
		for (ActivityStatus s : notify.list) {
			if (s.activityID == activityID) {
				return s.status;
			}
		}
		return null;
	}

	/**
	 * Grid rows are split over ten tables by playerID % 10, so player 123 is read from
	 * t_player_grid_3. The two placeholders take playerID and goodsId, and the sum adds up every
	 * grid row holding that item.
	 */
	static String grid(Player p) {
		return "select sum(goodsCount) from t_player_grid_" + p.getData().playerID % 10 + " where playerID = ? and goodsId = ?";
	}

	@Test
	void takePartInActivities() throws Exception {
		GameClient client = online("actor", "Actor");
		Player p = player("actor");
		long id = p.getData().playerID;
		client.send("GetActivityStatusRequest");
		ActivityStatusNotify statuses = next(client, ActivityStatusNotify.class);
		assertEquals(REWARD_NOT_RECEIVE, status(statuses, 1001));
		assertEquals(REWARD_CAN_NOT_RECEIVE, status(statuses, 1003));

		// The count is read before the claim so that the check is relative to whatever the new
		// role already holds.
		int potions = p.getBag().getGoodsCount(10001);
		client.send("ReceiveActivityRewardRequest activityID=1001");
		next(client, GoodsChangeGridNotify.class);
		assertEquals(potions + 1, p.getBag().getGoodsCount(10001));
		// The bag changes at once in memory, but the row only shows up later, so the query is
		// polled instead of read once.
		awaitQuery(potions + 1, grid(p), id, 10001);
		awaitQuery(1, "select count(*) from t_activity where playerId = ? and activityID = 1001 and receivedRewardTime is not null", id);

		client.send("ChangeGiftsPackStatusRequest");
		assertEquals(1, next(client, GiftsPackNotify.class).isReceive);
		awaitQuery("gifs,", "select gifsPackInfo from t_player_attach where playerID = ?", id);
	}

	/** Publishes an activity of one node, whose goods 10001 are mailed, as the GM tool does; its id. */
	static long publish(EActivityType type, String cond, String condValue) {
		// Every text field gets the type's name, so the mails it sends can be found by that title
		// in t_mail.
		ActivityData a = new ActivityData();
		a.name = a.title = a.displayName = a.desc = a.advertFileName = type.name();
		a.status = 1;
		a.type = type;
		a.rewardWay = ActivityService.SEND_BY_MAIL;
		// The window starts a minute ago and ends in an hour, so the activity is running as soon
		// as it is added.
		a.startTime = new Date(System.currentTimeMillis() - 60000);
		a.endTime = new Date(System.currentTimeMillis() + 3600000);
		ActivityNode node = new ActivityNode();
		node.id = 1;
		node.cond = cond;
		node.condValue = condValue;
		node.goodsID = 10001;
		node.mailSender = node.mailTitle = node.mailContent = type.name();
		a.rewardNode = new ArrayList<>(Arrays.asList(node));
		ActivityService.getInstance().addActivity(a);
		// The id is read only after addActivity has taken the activity, and the finally block in
		// mailedRewards removes it by that id.
		return a.activityID;
	}

	@Test
	void mailedRewards() throws Exception {
		String mails = "select count(*) from t_mail where receiverId = ? and title = ?";
		long recharge = publish(EActivityType.LEI_JI_CHONG_ZHI, "15", "100");
		long join = publish(EActivityType.JIA_RU_XIAN_MENG, "1", "1");
		// The published activities are removed even when an assertion fails, so later tests on the
		// shared server do not see them.
		try {
			// recharged 100 gold, counted as 10, twice: the total reaches 15
			JobRole saver = JobRole.enter("actsaver", "ActSaver");
			saver.say("光元宝 100");
			saver.say("光元宝 100");
			awaitQuery(1, mails, saver.id, "LEI_JI_CHONG_ZHI");

			// accepted into a guild while offline
			JobRole chair = JobRole.enter("actchair", "ActChair");
			JobRole joiner = JobRole.enter("actjoiner", "ActJoiner");
			chair.send("CreateGuild guildName=Join guildType=1");
			chair.next(CreateGuildSuccessNotify.class);
			// sync makes sure guild creation has been handled before the guild id is read from the
			// live player.
			chair.sync();
			long guild = chair.player().getGuildID();
			joiner.send("ApplyJoinGuild guildId=" + guild);
			// The application must be processed before the logout; awaitOffline then makes sure
			// the acceptance below reaches a role that is offline.
			joiner.sync();
			joiner.send("LogoutGame roleID=" + joiner.id);
			TestServer.awaitOffline(joiner.id);
			chair.send("ManageMember oppId=" + joiner.id + " guildId=" + guild + " actionId=1");
			awaitQuery(1, "select count(*) from t_activity where playerId = ? and activityID = ?", joiner.id, join);
			awaitQuery(1, mails, joiner.id, "JIA_RU_XIAN_MENG");
		} finally {
			ActivityService.getInstance().removeActivity(recharge);
			ActivityService.getInstance().removeActivity(join);
		}
	}

	@Test
	void rewardsAreTakenOnce() throws Exception {
		GameClient client = online("claimer", "Claimer");
		Player p = player("claimer");
		client.send("ReceiveActivityRewardRequest activityID=1001");
		next(client, GoodsChangeGridNotify.class);
		client.send("ChangeGiftsPackStatusRequest");
		assertEquals(1, next(client, GiftsPackNotify.class).isReceive);
		// The count is taken after the first claim, so any second reward would show up as a
		// difference at the check below.
		int potions = p.getBag().getGoodsCount(10001);
		// taken today: neither a reward nor the status again; the gift pack: no second answer
		client.send("ReceiveActivityRewardRequest activityID=1001");
		client.send("ChangeGiftsPackStatusRequest");
		client.send("GetActivityStatusRequest");
		// Requests from one session run in order on one worker, so anything the two repeated
		// requests produced arrives before the status reply that before stops at.
		for (Object o : before(client, ActivityStatusNotify.class)) {
			assertFalse(o instanceof GoodsChangeGridNotify || o instanceof GiftsPackNotify, o.toString());
		}
		assertEquals(potions, p.getBag().getGoodsCount(10001));
		// before consumed the previous ActivityStatusNotify without returning it, so the status is
		// asked for again.
		client.send("GetActivityStatusRequest");
		assertNull(status(next(client, ActivityStatusNotify.class), 1001));

		// An id that matches no activity is answered with a Warning, not a reward.
		client.send("ReceiveActivityRewardRequest activityID=999");
		assertEquals(Text.ACTIVITY_ERROR_INDEX, next(client, Warning.class).content);
	}

	@Test
	void cdKeys() throws Exception {
		GameClient client = online("keyholder", "Keyholder");
		Player p = player("keyholder");
		int pouches = p.getBag().getGoodsCount(40001);
		// This key is one character shorter than the valid ones below, so it fails the shape check
		// before any lookup.
		client.send("ReceiveActivityRewardRequest activityID=1002 cdKey=GVX1002AAAA");
		assertEquals(Text.CD_KEY_STYLE_ERROR, next(client, Warning.class).content);
		client.send("ReceiveActivityRewardRequest activityID=1002 cdKey=GVX1002ZZZZ9");
		assertEquals(Text.CD_KEY_FAIL, next(client, Warning.class).content);
		client.send("ReceiveActivityRewardRequest activityID=1002 cdKey=GVX1002AAAA1");
		assertEquals(Text.CD_KEY_SUCCESS, next(client, Warning.class).content);
		assertEquals(pouches + 1, p.getBag().getGoodsCount(40001));
		awaitQuery(pouches + 1, grid(p), p.getData().playerID, 40001);
		// A second, different key for the same activity is refused for this role.
		client.send("ReceiveActivityRewardRequest activityID=1002 cdKey=GVX1002AAAA2");
		assertEquals(Text.CD_KEY_HAS_USED, next(client, Warning.class).content);

		GameClient other = online("keyfinder", "Keyfinder");
		// A key already spent by one role is refused for every other role, and the first holder's
		// count is unchanged.
		other.send("ReceiveActivityRewardRequest activityID=1002 cdKey=GVX1002AAAA1");
		assertEquals(Text.CD_KEY_IS_USED, next(other, Warning.class).content);
		assertEquals(pouches + 1, p.getBag().getGoodsCount(40001));
	}

	@Test
	void shakeMoneyTree() throws Exception {
		GameClient client = online("shaker", "Shaker");
		Player p = player("shaker");
		int money = p.getData().money;
		client.send("MoneyTreeRequest");
		MoneyTreeNotify tree = next(client, MoneyTreeNotify.class);
		assertEquals(500, tree.incomeMoney);
		assertEquals(10, tree.treeExp);
		// One of the three free shakes is used, leaving 2.
		assertEquals(2, tree.freeUseTimes);
		assertEquals(money + 500, p.getData().money);
		// The stored value is shakes#level#exp: one shake, level 1, 10 exp.
		awaitQuery("1#1#10", "select shakeMoneyTree from t_player_attach where playerID = ?", p.getData().playerID);
		awaitQuery(money + 500, "select money from t_player where playerID = ?", p.getData().playerID);
	}

	@Test
	void moneyTreeRules() throws Exception {
		GameClient client = online("treeman", "Treeman");
		Player p = player("treeman");
		// a shake that reaches the level's exp raises the tree, the rest of the exp carried
		p.getAttachData().shakeMoneyTree = "0#1#95";
		client.send("MoneyTreeRequest");
		MoneyTreeNotify tree = next(client, MoneyTreeNotify.class);
		assertEquals(2, tree.treeLevel);
		assertEquals(5, tree.treeExp);
		client.send("MoneyTreeRequest");
		next(client, MoneyTreeNotify.class);
		client.send("MoneyTreeRequest");
		// The third shake uses up the day's three for VIP 0.
		assertEquals(0, next(client, MoneyTreeNotify.class).surplusTimes);
		// VIP 0: three shakes a day
		client.send("MoneyTreeRequest");
		assertEquals(Text.SHAKE_MONEY_TIMES_DAY_MAX, next(client, Warning.class).content);
		// VIP 1: a fourth, past the free ones, for the level's gold
		p.getData().vipLevel = 1;
		// 3 gold is below the price of a paid shake at level 2; with 10 gold the shake leaves 6,
		// so it costs 4.
		p.getData().gold = 3;
		client.send("MoneyTreeRequest");
		assertEquals(Text.NOT_ENOUGH_GOLD, next(client, Warning.class).content);
		p.getData().gold = 10;
		client.send("MoneyTreeRequest");
		assertEquals(-1, next(client, MoneyTreeNotify.class).freeUseTimes);
		assertEquals(6, p.getData().gold);
		assertEquals("4#2#35", p.getAttachData().shakeMoneyTree);
	}
}
