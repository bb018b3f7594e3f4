/*
 * Tests friend invitations, acceptance, refusal and removal, the friend level and avatar queries,
 * recommendations, the tillage actions with their harvest and action points, and duels. It uses
 * JobRole clients on the TestServer server. Most roles are raised past level 25 by grown, and
 * befriend links a pair and waits for AddFriendNotify on both sides. State is checked in the
 * notifies, in FriendService's static dongFuMap and friendTrainMap, in attach data, and in
 * t_friend through awaitQuery. friendAction holds points and purchases as "points_buys", compared
 * as whole strings.
 */
package com.evrabex.friend;

import static com.evrabex.JobRole.awaitQuery;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.JobRole;
import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.friend.data.FriendTrain;
import com.evrabex.friend.data.TFriend;
import com.evrabex.friend.notify.AddFriendNotify;
import com.evrabex.friend.notify.DelFriendNotify;
import com.evrabex.friend.notify.FriendAvatarNotify;
import com.evrabex.friend.notify.HarvestExpectNotify;
import com.evrabex.friend.notify.HarvestNotify;
import com.evrabex.friend.notify.InviteFriendNotify;
import com.evrabex.friend.notify.RecommendFriendNotify;
import com.evrabex.friend.notify.RefuseInviteNotify;
import com.evrabex.friend.notify.TillageActiveNotify;
import com.evrabex.friend.notify.TillagePassiveNofity;
import com.evrabex.friend.notify.UpdateFriendLevelNotify;
import com.evrabex.friend.service.FriendService;
import com.evrabex.share.data.TAvatar;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

/** Manage friends, act with friends, duel a friend. */
class FriendJobsTest {
	/**
	 * A friendship is two rows, one per side, so a count of 2 means both sides are stored and 0
	 * means both are gone.
	 */
	private static final String FRIENDS = "select count(*) from t_friend where playerId in (?, ?) and friendId in (?, ?)";

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** A role above level 25, where friends begin. */
	private static JobRole grown(String username, String nickName) throws Exception {
		JobRole role = JobRole.enter(username, nickName);
		// The 经验 command adds enough experience that the level check below passes.
		role.say("经验 1000000");
		assertTrue(role.player().getData().level >= 25);
		return role;
	}

	/** a invites b, b accepts. */
	private static void befriend(JobRole a, JobRole b) throws Exception {
		// actionId codes as the tests use them: 1 invites, 2 accepts, 3 refuses and 4 removes.
		a.send("ManageFriend friendId=" + b.id + " actionId=1");
		b.next(InviteFriendNotify.class);
		b.send("ManageFriend friendId=" + a.id + " actionId=2");
		a.next(AddFriendNotify.class);
		b.next(AddFriendNotify.class);
	}

	@Test
	void manageFriends() throws Exception {
		JobRole fay = grown("frfay", "FrFay");
		JobRole gus = grown("frgus", "FrGus");

		fay.send("ManageFriend friendId=" + gus.id + " actionId=1");
		InviteFriendNotify invite = gus.next(InviteFriendNotify.class);
		assertEquals(fay.id, invite.friendId);
		assertEquals("FrFay", invite.friendName);
		gus.send("ManageFriend friendId=" + fay.id + " actionId=2");
		TFriend mine = gus.next(AddFriendNotify.class).tFriend;
		assertEquals(fay.id, mine.friendId);
		assertEquals("FrFay", mine.friendName);
		assertTrue(mine.isOnline);
		assertEquals(gus.id, fay.next(AddFriendNotify.class).tFriend.friendId);
		// The four ids fill the two IN lists of FRIENDS.
		awaitQuery(2, FRIENDS, fay.id, gus.id, fay.id, gus.id);

		// A friend's id returns that friend's level. -1 returns the friend list, checked here only
		// for its first entry being gus.
		fay.send("UpdateFriendLevel friendId=" + gus.id);
		Object[] levels = fay.body(fay.next(UpdateFriendLevelNotify.class)).readObjectArray();
		assertEquals(gus.player().getData().level, ((TFriend) levels[0]).friendLevel);
		fay.send("UpdateFriendLevel friendId=-1");
		levels = fay.body(fay.next(UpdateFriendLevelNotify.class)).readObjectArray();
		assertEquals(gus.id, ((TFriend) levels[0]).friendId);
		fay.send("FriendAvatar friendId=" + gus.id);
		TAvatar avatar = (TAvatar) fay.body(fay.next(FriendAvatarNotify.class)).readObject();
		assertEquals(gus.player().getData().avatar.hair, avatar.hair);

		// recommended: grown players online who are not friends yet
		grown("frhal", "FrHal");
		fay.send("RecommendFriend");
		NetDataInput in = fay.body(fay.next(RecommendFriendNotify.class));
		Set<Long> recommended = new HashSet<>();
		// Each entry holds an int, the player id, two strings, the level (which must be at least
		// 25), a string and a byte.
		for (int i = in.readInt(); i > 0; i--) {
			in.readInt();
			recommended.add(in.readLong());
			in.readUTF();
			in.readUTF();
			assertTrue(in.readInt() >= 25);
			in.readUTF();
			in.readByte();
		}
		assertFalse(recommended.isEmpty(), "FrHal at least");
		assertFalse(recommended.contains(gus.id));
		assertFalse(recommended.contains(fay.id));
		for (long id : recommended) {
			assertNotNull(PlayerService.getInstance().getPlayer(id));
		}

		// Removal tells both sides, each receiving the other's id.
		fay.send("ManageFriend friendId=" + gus.id + " actionId=4");
		assertEquals(gus.id, fay.body(fay.next(DelFriendNotify.class)).readLong());
		assertEquals(fay.id, gus.body(gus.next(DelFriendNotify.class)).readLong());
		awaitQuery(0, FRIENDS, fay.id, gus.id, fay.id, gus.id);
	}

	@Test
	void friendRules() throws Exception {
		JobRole ida = grown("fraida", "FrIda");
		JobRole joe = grown("frajoe", "FrJoe");
		JobRole kit = JobRole.enter("frakit", "FrKit");

		// level 25 on both sides
		kit.send("ManageFriend friendId=" + ida.id + " actionId=1");
		assertEquals(Text.FRIEND_ADD_FRIEND_LEVEL, kit.next(Warning.class).content);
		ida.send("ManageFriend friendId=" + kit.id + " actionId=1");
		assertEquals(Text.FRIEND_TOBE_FRIEND_LEVEL, ida.next(Warning.class).content);
		// only online players, by id or by name
		ida.send("ManageFriend friendId=12345 actionId=1");
		assertEquals(Text.NOT_ONLINE_PLAYER, ida.next(Warning.class).content);
		ida.send("RecommendFriend name=Nobody");
		assertEquals(Text.NOT_ONLINE_PLAYER, ida.next(Warning.class).content);
		// RecommendFriend with a name invites that player directly: joe gets an invitation from
		// ida.
		ida.send("RecommendFriend name=FrJoe");
		assertEquals(ida.id, joe.next(InviteFriendNotify.class).friendId);

		// refused: the inviter is told
		joe.send("ManageFriend friendId=" + ida.id + " actionId=3");
		NetDataInput in = ida.body(ida.next(RefuseInviteNotify.class));
		assertEquals(joe.id, in.readLong());
		assertEquals("FrJoe", in.readUTF());

		// no such player to accept; then friends once only
		ida.send("ManageFriend friendId=12345 actionId=2");
		assertEquals(Text.NOT_EXIST_PLAYER, ida.next(Warning.class).content);
		befriend(ida, joe);
		// Once ida and joe are friends, both a new invitation and a repeated acceptance are
		// refused.
		ida.send("ManageFriend friendId=" + joe.id + " actionId=1");
		assertEquals(Text.FRIEND_ALREADY_FRIEND, ida.next(Warning.class).content);
		joe.send("ManageFriend friendId=" + ida.id + " actionId=2");
		assertEquals(Text.FRIEND_ALREADY_FRIEND, joe.next(Warning.class).content);

		// the friends come back from the database at the next login
		joe.send("LogoutGame roleID=" + joe.id);
		TestServer.awaitOffline(joe.id);
		// JobRole.again logs the same role id back in; its friend map is rebuilt from t_friend,
		// and ida's entry for it shows it online again.
		JobRole back = JobRole.again("frajoe", joe.id, "FrJoe");
		assertTrue(FriendService.dongFuMap.get(back.id).existFriendMap.containsKey(ida.id));
		assertTrue(FriendService.dongFuMap.get(ida.id).existFriendMap.get(back.id).isOnline);
	}

	@Test
	void actWithFriends() throws Exception {
		JobRole liz = grown("frliz", "FrLiz");
		JobRole max = grown("frmax", "FrMax");
		befriend(liz, max);
		TPlayer l = liz.player().getData();
		// Tillage rewards come from the friendTrainMap row for the actor's level.
		FriendTrain train = FriendService.friendTrainMap.get(l.level);
		int money = l.money;

		// actionId=1 is praying (qifu): status 1, trainMoney paid to liz, friendliness up by 1,
		// and max is told the friend and action.
		liz.send("Tillage friendId=" + max.id + " actionId=1");
		TillageActiveNotify active = liz.next(TillageActiveNotify.class);
		assertEquals(1, active.status);
		assertEquals(train.trainMoney, active.money);
		assertEquals(1, active.increaseFriendly);
		TillagePassiveNofity passive = max.next(TillagePassiveNofity.class);
		assertEquals(liz.id, passive.friendId);
		assertEquals(1, passive.actionId);
		assertEquals(money + train.trainMoney, l.money);
		// One action point spent and none bought gives "9_0".
		assertEquals("9_0", liz.player().getAttachData().friendAction);
		awaitQuery(1, "select qifu from t_friend where playerId = ? and friendId = ?", max.id, liz.id);

		max.send("HarvestExpect playerId=" + max.id);
		NetDataInput in = max.body(max.next(HarvestExpectNotify.class));
		FriendTrain maxTrain = FriendService.friendTrainMap.get(max.player().getData().level);
		// HarvestExpect returns six ints. With one prayer stored they are 1, 0, 0, gatherMoney, 0,
		// gatherExp for max's level.
		assertArrayEquals(new int[] { 1, 0, 0, maxTrain.gatherMoney, 0, maxTrain.gatherExp },
				new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt() });
		int maxMoney = max.player().getData().money;
		max.send("Harvest actionId=1");
		in = max.body(max.next(HarvestNotify.class));
		assertEquals(1, in.readInt());
		assertEquals(maxTrain.gatherMoney, in.readInt());
		assertEquals(maxMoney + maxTrain.gatherMoney, max.player().getData().money);
		assertEquals(0, FriendService.dongFuMap.get(max.id).allQifuCount);
		// allQifuCount is 0 after the first harvest, so the second still gets a HarvestNotify but
		// pays no money.
		max.send("Harvest actionId=1"); // nothing left to harvest
		max.next(HarvestNotify.class);
		assertEquals(maxMoney + maxTrain.gatherMoney, max.player().getData().money);
		awaitQuery(0, "select qifu from t_friend where playerId = ? and friendId = ?", max.id, liz.id);

		// action points: 2 gold buy 5
		liz.say("光元宝 10");
		// One purchase adds 5 points for 2 gold: "9_0" becomes "14_1" and gold goes from 10 to 8.
		liz.send("BuyActivities buyNumber=1");
		liz.sync();
		assertEquals("14_1", liz.player().getAttachData().friendAction);
		assertEquals(8, l.gold);
	}

	@Test
	void actionRules() throws Exception {
		JobRole ned = grown("frned", "FrNed");
		JobRole oda = grown("froda", "FrOda");
		JobRole pam = grown("frpam", "FrPam");
		befriend(ned, oda);
		befriend(pam, oda);

		ned.send("Tillage friendId=" + pam.id + " actionId=1");
		// Tillage needs friendship; ned and pam each know oda but not each other.
		assertEquals(Text.FRIEND_NOT_FRIENDS, ned.next(Warning.class).content);

		// a friend is prayed for 3 times a day (qifu_harves_limit), whoever prays
		for (int i = 0; i < 2; i++) {
			ned.send("Tillage friendId=" + oda.id + " actionId=1");
			assertEquals(1, ned.next(TillageActiveNotify.class).status);
		}
		pam.send("Tillage friendId=" + oda.id + " actionId=1");
		assertEquals(1, pam.next(TillageActiveNotify.class).status);
		pam.send("Tillage friendId=" + oda.id + " actionId=1");
		// The fourth prayer for oda, after ned's two and pam's first, gets status 3 instead of 1.
		assertEquals(3, pam.next(TillageActiveNotify.class).status);
		// dual cultivation gives experience
		ned.send("Tillage friendId=" + oda.id + " actionId=3");
		TillageActiveNotify dual = ned.next(TillageActiveNotify.class);
		int trainExp = FriendService.friendTrainMap.get(ned.player().getData().level).trainExp;
		// Dual cultivation (actionId=3) pays the full trainExp when statusDesc is 1 and half
		// otherwise; for example, 100 becomes 50.
		assertEquals(dual.statusDesc == 1 ? trainExp : trainExp / 2, dual.exp);

		// the system friend (-1) counts in the player's own record
		ned.send("Tillage friendId=-1 actionId=1");
		assertEquals(1, ned.next(TillageActiveNotify.class).status);
		// The system friend's tillage is recorded in systemFriendTillage, which now starts with
		// "1#".
		assertTrue(ned.player().getAttachData().systemFriendTillage.startsWith("1#"));

		// no action points left
		ned.player().getAttachData().friendAction = "0_0";
		ned.send("Tillage friendId=" + oda.id + " actionId=1");
		assertEquals(Text.FRIEND_NO_ENOUGH_ACTION, ned.next(Warning.class).content);

		// buying points: gold first, then at most 50 points
		ned.send("BuyActivities buyNumber=1");
		assertEquals(Text.NOT_ENOUGH_GOLD, ned.next(Warning.class).content);
		ned.say("光元宝 100");
		// From 0 points, 11 purchases would give 55, above the cap of 50, so they are refused. 10
		// purchases give "50_10" for 20 gold, which leaves 80 of the 100.
		ned.send("BuyActivities buyNumber=11");
		assertEquals(Text.FRIEND_ACTION_BUY_WILL_FULL, ned.next(Warning.class).content);
		ned.send("BuyActivities buyNumber=10");
		ned.sync();
		assertEquals("50_10", ned.player().getAttachData().friendAction);
		assertEquals(80, ned.player().getData().gold);
	}

	@Test
	void duel() throws Exception {
		JobRole quin = JobRole.enter("frquin", "FrQuin");
		JobRole rex = JobRole.enter("frrex", "FrRex");

		// Either a win or a loss is accepted, since the outcome of the fight is not fixed.
		quin.send("FriendCompareFight targetID=" + rex.id);
		byte result = quin.next(FightEndNotify.class).result;
		assertTrue(result == FightEndNotify.RESULT_OF_WIN || result == FightEndNotify.RESULT_OF_LOSE);

		// an offline player is fought as stored; nobody is no opponent
		rex.send("LogoutGame roleID=" + rex.id);
		TestServer.awaitOffline(rex.id);
		quin.send("FriendCompareFight targetID=" + rex.id);
		quin.next(FightEndNotify.class);
		// 12345 is no player, so the duel is refused with ARENA_NOT_EXIST_CHALLENGER.
		quin.send("FriendCompareFight targetID=12345");
		assertEquals(Text.ARENA_NOT_EXIST_CHALLENGER, quin.next(Warning.class).content);
	}
}
