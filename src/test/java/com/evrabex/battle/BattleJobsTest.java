/*
 * Fights the field wolf through the server. Each test creates a role, walks it from the born town
 * into scene 5, polls the scene for a wolf free to fight and sends TriggerPve. It then checks the
 * fight result, the money held in memory and in t_player, and where a loser is put back. The loss
 * runs before the win because a won fight kills the wolf for good; noSuchTarget needs no wolf.
 */
package com.evrabex.battle;

import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.createRole;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.battle.notify.FightEndNotify;
import com.evrabex.npc.data.TMonster;
import com.evrabex.npc.entity.Monster;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.ChangePlayerPositionNotify;
import com.evrabex.player.notify.MoneyChangerNotify;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.service.SceneService;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Unit;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.GameClient;

/** Fight the wolf (2001) of the field (scene 5). A killed field monster does not come back, so the win is last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BattleJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** A new role, entered and walked out of the born town into the field. */
	private static GameClient inField(String username, String nickName) throws Exception {
		// The role is created on a throwaway client and then entered on the one returned.
		long id = createRole(TestServer.client(), username, nickName);
		GameClient client = TestServer.client();
		enter(client, username, id);
		client.send("LeftBornScene");
		// Leaving the born town must land in scene 5 before any fight is sent.
		assertEquals(5, next(client, EnterSceneNotify.class).sceneID);
		return client;
	}

	/** The field's wolf once it is free to fight. */
	private static Monster wolf() throws InterruptedException {
		// Scans scene 5's NPCs every 50 ms for up to 10 seconds until a wolf is alive, not
		// fighting and able to fight.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Unit unit : SceneService.getInstance().getScene(5).npcTable.values()) {
				if (unit instanceof Monster && ((Monster) unit).getData().npc_type == 2001 && !((Monster) unit).isDead()
						&& !((Monster) unit).isFighting() && ((Monster) unit).canFight()) {
					return (Monster) unit;
				}
			}
		}
		// fail never returns normally; its generic return type only lets it stand as the method's
		// result.
		return fail("the wolf is not free to fight");
	}

	@Test
	@Order(2)
	void winAFight() throws Exception {
		GameClient client = inField("fighter", "Fighter");
		Player player = PlayerService.getInstance().getPlayer("Fighter");
		Monster wolf = wolf();
		int money = player.getData().money;
		client.send("TriggerPve monsterUnitID=" + wolf.getID() + " fightName=wolf fightScreenName=field");
		assertEquals(FightEndNotify.RESULT_OF_WIN, next(client, FightEndNotify.class).result);
		// The money notify is awaited before reading money, so the reward of 50 has been applied.
		next(client, MoneyChangerNotify.class);
		assertEquals(money + 50, player.getData().money);
		// The stored money also reflects the reward of 50; the query result is read as a Number.
		assertEquals(money + 50, ((Number) query("select money from t_player where playerID = ?", player.getData().playerID)).intValue());
		assertTrue(wolf.isDead());
		// the wolf's fight AI is its script, res/ai/wolf.js, loaded through the script engine
		assertNotNull(((TMonster) NpcService.getInstance().getNpcData(2001)).fightAI);
	}

	@Test
	@Order(1)
	void loseAFight() throws Exception {
		GameClient client = inField("loser", "Loser");
		Player player = PlayerService.getInstance().getPlayer("Loser");
		Monster wolf = wolf();
		int money = player.getData().money;
		// a new role beats every monster of the shipped data: this one goes in with 1 HP
		player.properties.hp = 1;
		client.send("TriggerPve monsterUnitID=" + wolf.getID() + " fightName=wolf fightScreenName=field");
		assertEquals(FightEndNotify.RESULT_OF_LOSE, next(client, FightEndNotify.class).result);
		NetDataInput moved = body(client, next(client, ChangePlayerPositionNotify.class));
		// The notify body reads player ID, then x, then y.
		assertEquals(player.getID(), moved.readInt());
		// put back 100 left of where the wolf stood
		assertEquals((int) player.pos.x, moved.readInt());
		assertEquals((int) player.pos.y, moved.readInt());
		// With the wolf at x 350, the player ends at 250 or further left.
		assertTrue(player.pos.x <= 350 - 100);
		assertEquals(money, player.getData().money);
		// A loss pays nothing and leaves the wolf alive for winAFight.
		assertFalse(wolf.isDead());
	}

	@Test
	void noSuchTarget() throws Exception {
		GameClient client = inField("misser", "Misser");
		client.send("TriggerPve monsterUnitID=99999 fightName=wolf fightScreenName=field");
		// A unit ID that the scene does not hold is refused with a warning.
		assertEquals(Text.NOT_EXIST_TARGET, next(client, Warning.class).content);
	}
}
