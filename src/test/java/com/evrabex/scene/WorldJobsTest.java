/*
 * Drives the shared test server through several client connections to check movement inside scene
 * 4 and switching between scenes 4 and 5. Each test creates roles, logs each one in on its own
 * client, and sends text commands. It then checks three things: the notifies and responses those
 * clients receive, the live Player held by PlayerService, and, after logout, the row saved in
 * t_player. The server is started once for the whole class.
 */
package com.evrabex.scene;

import static com.evrabex.TestServer.awaitOffline;
import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.createRole;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.notify.EnterSceneNotify;
import com.evrabex.scene.notify.UnitLeftNotify;
import com.evrabex.scene.notify.UnitMoveNotify;
import com.evrabex.scene.response.EnterSceneResponse;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/** Move in a scene and change scene or city, on the born town 4 and the field 5 joined by transport 1. */
class WorldJobsTest {

	@BeforeAll
	static void start() throws Exception {
		// Every test below relies on the server this call brings up.
		TestServer.start();
	}

	@Test
	void move() throws Exception {
		// Roles are created over a throwaway client, and separate clients then log in, so the
		// mover and the watcher each read their own stream of messages.
		long moverID = createRole(TestServer.client(), "mover", "Mover");
		long watcherID = createRole(TestServer.client(), "watcher", "Watcher");
		GameClient mover = TestServer.client();
		enter(mover, "mover", moverID);
		GameClient watcher = TestServer.client();
		enter(watcher, "watcher", watcherID);
		Player player = PlayerService.getInstance().getPlayer(moverID);

		// The watcher shares scene 4 with the mover, so it should receive a UnitMoveNotify that
		// carries the mover's unit.
		mover.send("Move scene_id=4 target_id=0 dX=600 dY=620");
		// Moves of other units may reach the watcher first, so notifies are read until one lists
		// exactly the mover.
		for (;;) {
			NetDataInput seen = body(watcher, next(watcher, UnitMoveNotify.class));
			// The body is read field by field in wire order: the scene id, the unit ids, then for
			// each axis an int of 1 followed by a short coordinate.
			assertEquals(4, seen.readInt());
			int[] units = seen.readIntArray();
			if (units.length == 1 && units[0] == player.getID()) {
				assertEquals(1, seen.readInt());
				assertEquals(600, seen.readShort());
				assertEquals(1, seen.readInt());
				assertEquals(620, seen.readShort());
				break;
			}
		}
		// The position is cast to int before comparing, so any fraction is ignored.
		assertEquals(600, (int) player.pos.x);
		assertEquals(620, (int) player.pos.y);
		// The position is expected in t_player only after logout and awaitOffline, so the queries
		// must follow the wait.
		mover.send("LogoutGame roleID=" + moverID);
		awaitOffline(moverID);
		assertEquals(600, ((Number) query("select x from t_player where playerID = ?", moverID)).intValue());
		assertEquals(620, ((Number) query("select y from t_player where playerID = ?", moverID)).intValue());
	}

	@Test
	void changeSceneAndCity() throws Exception {
		long id = createRole(TestServer.client(), "traveller", "Traveller");
		long stayerID = createRole(TestServer.client(), "stayer", "Stayer");
		GameClient client = TestServer.client();
		enter(client, "traveller", id);
		// a player entering a scene is told of those in it, and so hears when they move or leave
		GameClient stayer = TestServer.client();
		enter(stayer, "stayer", stayerID);
		Player player = PlayerService.getInstance().getPlayer(id);

		// The point 900,600 lies within transport 1's reach in scene 4, while the rules test shows
		// that 700,600 does not.
		client.send("SwitchScene targetSceneID=5 transmitPointID=1 currentX=900 currentY=600");
		// For SwitchScene the notify is read before the response, but for SwitchCity below the
		// order is the other way round.
		assertEquals(5, next(client, EnterSceneNotify.class).sceneID);
		assertEquals(1, next(client, EnterSceneResponse.class).result);
		assertEquals(5, player.where().getID());
		// Leaving scene 4 sends the stayer a UnitLeftNotify whose body starts with the traveller's
		// id.
		assertEquals(player.getID(), body(stayer, next(stayer, UnitLeftNotify.class)).readInt());

		// SwitchCity carries no transport point or position, and it takes the traveller straight
		// back to 4.
		client.send("SwitchCity targetCitySceneID=4");
		assertEquals(1, next(client, EnterSceneResponse.class).result);
		assertEquals(4, next(client, EnterSceneNotify.class).sceneID);
		assertEquals(4, player.where().getID());

		// LeftBornScene sent from town 4 lands the player in field 5, and that scene is the one
		// logout saves.
		client.send("LeftBornScene");
		assertEquals(5, next(client, EnterSceneNotify.class).sceneID);
		client.send("LogoutGame roleID=" + id);
		awaitOffline(id);
		assertEquals(5, ((Number) query("select sceneID from t_player where playerID = ?", id)).intValue());
	}

	@Test
	void sceneChangeRules() throws Exception {
		long id = createRole(TestServer.client(), "stray", "Stray");
		GameClient client = TestServer.client();
		enter(client, "stray", id);
		Player player = PlayerService.getInstance().getPlayer(id);

		// Scene 6 is answered with the point error and scene 99 with scene-not-exist, so these two
		// checks tell a known scene the transport does not reach apart from an unknown scene.
		client.send("SwitchScene targetSceneID=6 transmitPointID=1 currentX=900 currentY=600");
		assertEquals(EnterSceneResponse.RESULT_OF_ERROR_POINT, next(client, EnterSceneResponse.class).result);
		client.send("SwitchScene targetSceneID=99 transmitPointID=1 currentX=900 currentY=600");
		assertEquals(EnterSceneResponse.RESULT_OF_SCENE_NOT_EXIST, next(client, EnterSceneResponse.class).result);
		// out of the transport's reach nothing happens, and the answer says so
		client.send("SwitchScene targetSceneID=5 transmitPointID=1 currentX=700 currentY=600");
		assertEquals(EnterSceneResponse.RESULT_OF_ERROR_POINT, next(client, EnterSceneResponse.class).result);
		// None of the refused switches moved the player.
		assertEquals(4, player.where().getID());

		// Switching to the city the player is already in is refused rather than entered again.
		client.send("SwitchCity targetCitySceneID=4");
		assertEquals(EnterSceneResponse.RESULT_OF_ALREADY_IN, next(client, EnterSceneResponse.class).result);
		client.send("SwitchCity targetCitySceneID=99");
		assertEquals(EnterSceneResponse.RESULT_OF_SCENE_NOT_EXIST, next(client, EnterSceneResponse.class).result);
		assertEquals(4, player.where().getID());
	}
}
