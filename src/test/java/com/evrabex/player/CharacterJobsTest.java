/*
 * Checks a character's views and growth on roles entered through enterNew. It covers viewing
 * another online player, the attribute panel of the player and of a partner, the spirit realm
 * upgrade through a tribulation fight, and hunting and equipping souls. Notify bodies are read
 * field by field and compared with the live Player from PlayerService. Late database writes are
 * polled for, through await and the soulPosition loop. Some steps set player fields directly (hp,
 * gold) to steer a branch without extra requests.
 */
package com.evrabex.player;

import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.createRole;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.elvenia.sql.util.SQLUtil;
import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.OthersBaseInfoNotify;
import com.evrabex.player.notify.OthersWearListNotify;
import com.evrabex.player.notify.PropertyChangedNotify;
import com.evrabex.player.notify.SoulsBagLoadNotify;
import com.evrabex.player.notify.SpiritRealmUpgradeNotify;
import com.evrabex.player.notify.UnitPropertyNotify;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.spirit.notify.ConscribePartnerNotify;
import com.evrabex.spirit.notify.LoadSpiritNotify;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.util.Map;

/** Look at another player, the attributes, the spirit realm and the souls. */
class CharacterJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Creates the role on one client and returns a second client that has entered with it.
	 */
	private static GameClient enterNew(String username, String nickName) throws Exception {
		long id = createRole(TestServer.client(), username, nickName);
		GameClient client = TestServer.client();
		enter(client, username, id);
		return client;
	}

	@Test
	void lookAtAnotherPlayer() throws Exception {
		enterNew("lookedat", "LookedAt");
		long seenID = PlayerService.getInstance().getPlayer("LookedAt").getData().playerID;
		GameClient client = enterNew("looker", "Looker");
		client.send("GetOthersBaseInfo playerNickname=LookedAt isNeedInfo=true");
		// The base info body starts with the player id, then the nickname.
		NetDataInput base = body(client, next(client, OthersBaseInfoNotify.class));
		assertEquals(seenID, base.readLong());
		assertEquals("LookedAt", base.readUTF());
		client.send("GetOthersWearList playerID=" + seenID);
		NetDataInput wear = body(client, next(client, OthersWearListNotify.class));
		assertEquals(seenID, wear.readLong());
		// An enum string sits between the id and the name and is skipped unchecked.
		wear.readEnumUTF();
		assertEquals("LookedAt", wear.readUTF());

		// An unknown nickname and an id of an unseen player are both answered with the not-online
		// text.
		client.send("GetOthersBaseInfo playerNickname=Nobody isNeedInfo=true");
		assertEquals(Text.NOT_ONLINE_PLAYER, body(client, next(client, Info.class)).readUTF());
		client.send("GetOthersWearList playerID=5");
		assertEquals(Text.NOT_ONLINE_PLAYER, body(client, next(client, Info.class)).readUTF());
	}

	@Test
	void viewAttributes() throws Exception {
		GameClient client = enterNew("viewer", "Viewer");
		Player player = PlayerService.getInstance().getPlayer("Viewer");
		// spiritId=0 asks for the player's own attributes; a spirit map key asks for that
		// partner's.
		client.send("UnitProperty spiritId=0");
		assertAttributes(player, body(client, next(client, UnitPropertyNotify.class)));
		// a level up sets the attributes again; a fight still starts at the base momentum
		client.send("ChatRequest type=2 content=\"经验 1000\"");
		client.send("ChatRequest type=3 content=. receiverName=-"); // answered on the chat thread after it
		// The Info is the answer to the second chat, so by the time it arrives the first chat's
		// change has been handled.
		next(client, Info.class);
		client.send("UnitProperty spiritId=0");
		assertAttributes(player, body(client, next(client, UnitPropertyNotify.class)));
		// The momentum in use still equals the base one after the level change.
		assertEquals(player.getPropertiesBase().momentum, player.properties.momentum);

		client.send("ConscribePartnerRequest _teampleID=1");
		next(client, ConscribePartnerNotify.class);
		Map.Entry<Long, ? extends Fighter> partner = player.getSpiritMap().entrySet().iterator().next();
		// The first entry of the spirit map is the partner asked for, and its key is the spiritId
		// sent.
		client.send("UnitProperty spiritId=" + partner.getKey());
		assertAttributes(partner.getValue(), body(client, next(client, UnitPropertyNotify.class)));
	}

	/**
	 * Reads five floats in order: physics attack, one unchecked, magic attack, one unchecked, then
	 * max HP.
	 */
	private static void assertAttributes(Fighter fighter, NetDataInput notify) {
		assertEquals(fighter.properties.getValue(EFightProperty.PHYSICS_ATTACK), notify.readFloat());
		notify.readFloat();
		assertEquals(fighter.properties.getValue(EFightProperty.MAGIC_ATTACK), notify.readFloat());
		notify.readFloat();
		assertEquals(fighter.properties.getHpMax(), notify.readFloat());
	}

	@Test
	void upgradeSpiritRealm() throws Exception {
		GameClient client = enterNew("ascender", "Ascender");
		long id = PlayerService.getInstance().getPlayer("Ascender").getData().playerID;
		client.send("UpgradeSpiritRealm");
		// A new role wins the tribulation fight; the upgrade notify then carries 1 and the new
		// realm's name, and the row is polled until it shows that name.
		assertEquals(FightEndNotify.RESULT_OF_WIN, next(client, FightEndNotify.class).result);
		NetDataInput upgraded = body(client, next(client, SpiritRealmUpgradeNotify.class));
		assertEquals(1, upgraded.readInt());
		assertEquals("筑基", upgraded.readUTF());
		assertEquals("筑基", await("select spiritRealmDesc from t_player where playerID = ?", "筑基", id));

		client.send("UpgradeSpiritRealm");
		// A second upgrade is refused with the level warning, whose text ends with 10.
		assertEquals(Text.PLAYER_DU_JIE_OF_LEVLE_LESS + 10, next(client, Warning.class).content);
	}

	@Test
	void enterAtTheLastRealm() throws Exception {
		long id = createRole(TestServer.client(), "topwu", "TopWu");
		GameClient client = TestServer.client();
		// roleID=1 is not this role, so entry is refused as a missing role.
		client.send("EnterGame username=topwu roleID=1 accountKey=" + TestServer.login(client, "topwu"));
		assertEquals(EnterGameResponse.RESULT_OF_ROLE_NOT_EXISTS, next(client, EnterGameResponse.class).result);
		// the last row of the realm table, 巫修 元婴, has no next realm to announce
		TestServer.update("update t_player set occupationDesc = ?, spiritRealmDesc = ? where playerID = ?", "巫修", "元婴", id);
		assertEquals(1, enter(client, "topwu", id).result);
		// Waiting for LoadSpiritNotify shows the enter completed at that realm.
		next(client, LoadSpiritNotify.class);
	}

	@Test
	void lostTribulationSpendsThePill() throws Exception {
		GameClient client = enterNew("fallen", "Fallen");
		Player player = PlayerService.getInstance().getPlayer("Fallen");
		// a new role beats every monster of the shipped data: this one goes in with 1 HP
		player.properties.hp = 1;
		client.send("UpgradeSpiritRealm");
		assertEquals(FightEndNotify.RESULT_OF_LOSE, next(client, FightEndNotify.class).result);
		// A lost fight gives 0 in the upgrade notify, and the realm is unchanged.
		assertEquals(0, body(client, next(client, SpiritRealmUpgradeNotify.class)).readInt());
		assertEquals("炼气", player.getData().getSpiritRealm());

		client.send("UpgradeSpiritRealm");
		// A retry is refused for want of the pill, named between the common prefix and suffix.
		assertEquals(Text.PLAYER_DU_JIE_OF_NEED_ITEM + Text.COMMON_PREFIX + "渡劫丹" + Text.COMMON_SUFFIX,
				next(client, Warning.class).content);
	}

	@Test
	void huntAndEquipSouls() throws Exception {
		GameClient client = enterNew("soulhunter", "SoulHunter");
		Player player = PlayerService.getInstance().getPlayer("SoulHunter");
		long id = player.getData().playerID;
		int money = player.getData().money;
		// Two level-1 souls cost 200 copper, 100 each, and the first soul in the bag has 20 exp.
		client.send("CreateSoulsRequest level=1 index=0 count=2");
		assertEquals(20, next(client, SoulsBagLoadNotify.class).list.get(0).exp);
		assertEquals(money - 200, player.getData().money);

		int attack = player.properties.getValue(EFightProperty.PHYSICS_ATTACK);
		client.send("SoulsEquipRequest index=0 postion=1 type=0");
		assertEquals(1, next(client, SoulsBagLoadNotify.class).list.get(0).position);
		next(client, PropertyChangedNotify.class);
		// Equipping slot 0 at position 1 adds 2 physics attack, announced by a
		// PropertyChangedNotify.
		assertEquals(attack + 2, player.properties.getValue(EFightProperty.PHYSICS_ATTACK));
		// Polls every 100 ms, for up to 5 seconds, until the stored soul bag shows position 1.
		for (long end = System.currentTimeMillis() + 5000; soulPosition(id) != 1 && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertEquals(1, soulPosition(id));
	}

	@Test
	void soulRules() throws Exception {
		GameClient client = enterNew("soulrules", "SoulRules");
		Player player = PlayerService.getInstance().getPlayer("SoulRules");
		client.send("CreateSoulsRequest level=2 index=0 count=1");
		// A new role is refused a level-2 hunt for want of gold, and a count of 101 is refused
		// with a warning naming 100.
		assertEquals(Text.NOT_ENOUGH_GOLD, next(client, Warning.class).content);
		client.send("CreateSoulsRequest level=1 index=0 count=101");
		assertEquals(Text.PLAYER_SOULS_MONEY_UNUSER + 100 + Text.PLAYER_SOULS_MONEY_COUNT, next(client, Warning.class).content);
		// Money is still 10000, so neither refusal charged anything.
		assertEquals(10000, player.getData().money);

		client.send("SoulsEquipRequest index=0 postion=2 type=0");
		// Slot 0 cannot go to position 2; position 1 takes it, and type=1 with position 0 takes it
		// off again.
		assertEquals(Text.SOULS_EQUIP_FAIL, next(client, Warning.class).content);
		client.send("SoulsEquipRequest index=0 postion=1 type=0");
		assertEquals(1, next(client, SoulsBagLoadNotify.class).list.get(0).position);
		client.send("SoulsEquipRequest index=0 postion=0 type=1");
		assertEquals(0, next(client, SoulsBagLoadNotify.class).list.get(0).position);

		// the VIP hunt refused for want of gold used none of the day's one hunt
		player.getData().gold = 10;
		client.send("CreateSoulsRequest level=2 index=0 count=1");
		next(client, SoulsBagLoadNotify.class);
		// Gold falls from 10 to 0, so the level-2 hunt cost 10 gold, and it was still allowed
		// after the earlier refusal.
		assertEquals(0, player.getData().gold);
	}

	/** The position of the soul in slot 0 as the database holds it. */
	private static int soulPosition(long playerID) throws Exception {
		byte[] blob = (byte[]) query("select dataBlob from t_soul_bag where playerID = ?", playerID);
		// SQLUtil turns the blob into an int table; row 0 is slot 0 and column 3 its position.
		return ((int[][]) SQLUtil.binToBlob(blob))[0][3];
	}

	/** The query's value once it equals the expected one (writes may be queued). */
	private static Object await(String sql, Object expected, Object... values) throws Exception {
		Object value = null;
		// Polls every 100 ms, for up to 5 seconds, until the value equals expected; expected must
		// be non-null, since its equals is called.
		for (long end = System.currentTimeMillis() + 5000; !expected.equals(value = query(sql, values)) && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		return value;
	}
}
