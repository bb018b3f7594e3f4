/*
 * Creates fresh roles on the shared test server and checks the skill list sent to the client. It
 * then checks how upgrades change the live skill points and the level saved in t_mental_crystal.
 */
package com.evrabex.skill;

import static com.evrabex.TestServer.createRole;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.skill.data.MentalCrystalSnap;
import com.evrabex.skill.notify.MentalCrystalListNotify;
import com.evrabex.skill.notify.MentalCrystalNotify;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.util.TreeSet;

/** View the skills (a warrior's mental crystals 7-9) and upgrade one with skill points. */
class SkillJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void viewAndUpgradeSkills() throws Exception {
		long id = createRole(TestServer.client(), "learner", "Learner");
		GameClient client = TestServer.client();
		enter(client, "learner", id);
		client.send("SkillDataRequest");
		TreeSet<Integer> crystals = new TreeSet<>();
		// The TreeSet gathers the crystal ids in sorted order, so the string check below does not
		// depend on the order in which the list arrives.
		for (MentalCrystalSnap snap : next(client, MentalCrystalListNotify.class).mentalCrystalList) {
			crystals.add(snap.mentalCrystalID);
			assertEquals(0, snap.level);
		}
		assertEquals("[7, 8, 9]", crystals.toString());

		// The first level costs 10 points, so the new role's 100 drops to 90.
		client.send("UpgradeMentalCrystalRequest mentalCrystalID=7");
		next(client, MentalCrystalNotify.class);
		assertEquals(1, ((Number) query("select level from t_mental_crystal where playerID = ? and modelID = 7", id)).intValue());
		assertEquals(90, PlayerService.getInstance().getPlayer(id).getData().skillPoint);
	}

	@Test
	void upgradeNeedsSkillPoints() throws Exception {
		long id = createRole(TestServer.client(), "spender", "Spender");
		GameClient client = TestServer.client();
		enter(client, "spender", id);
		Player player = PlayerService.getInstance().getPlayer(id);
		// levels 1 to 4 cost 10, 20, 30 and 40 of the 100 points a new role has
		for (int level = 1; level <= 4; level++) {
			client.send("UpgradeMentalCrystalRequest mentalCrystalID=8");
			// Each upgrade is awaited before the next one is sent, so the points drop one level at
			// a time: 100 - 10 - 20 - 30 - 40 = 0.
			next(client, MentalCrystalNotify.class);
		}
		assertEquals(0, player.getData().skillPoint);
		client.send("UpgradeMentalCrystalRequest mentalCrystalID=8");
		// With 0 points the fifth upgrade is refused with a Warning, and the saved level stays at
		// 4.
		assertEquals(Text.NOT_ENOUGH_SKILL_POINT, next(client, Warning.class).content);
		assertEquals(4, ((Number) query("select level from t_mental_crystal where playerID = ? and modelID = 8", id)).intValue());
	}
}
