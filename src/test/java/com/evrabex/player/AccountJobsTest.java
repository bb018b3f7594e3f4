/*
 * Covers the account requests on fresh TestServer clients: the role list, normal and shortcut role
 * creation, deletion, entering and leaving the game, and going back to the server list. Each test
 * checks the typed response and, where a row changes, t_player. A wrong account key and a return
 * to the server list are both answered with the plain string "game", read with next(client,
 * String.class).
 */
package com.evrabex.player;

import static com.evrabex.TestServer.awaitOffline;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.login;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.player.response.CreateRoleResult;
import com.evrabex.player.response.DeleteRoleResult;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.response.ReturnToGameServerListResult;
import com.evrabex.player.response.RoleList;
import com.evrabex.player.response.ShortcutCreateRoleResult;
import com.evrabex.player.service.PlayerService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

/** The account jobs, through the login stand-in and the game client's console. */
class AccountJobsTest {

	/**
	 * Starts the shared server once, before any test of the class.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	@Test
	void getRoleList() throws Exception {
		GameClient client = TestServer.client();
		client.send("GetRoleList username=lister accountKey=" + login(client, "lister"));
		// A new account with no roles gets a null role list rather than an empty array.
		assertNull(next(client, RoleList.class).roleList);

		GameClient stranger = TestServer.client();
		login(stranger, "stranger");
		// A wrong account key gets "game" instead of a RoleList.
		stranger.send("GetRoleList username=stranger accountKey=wrong");
		assertEquals("game", next(stranger, String.class));
	}

	@Test
	void createRole() throws Exception {
		GameClient client = TestServer.client();
		String key = login(client, "creator");
		client.send("GetRoleList username=creator accountKey=" + key);
		// The role list is fetched before CreateRole on the same connection, as a client does.
		next(client, RoleList.class);
		client.send("CreateRole nickName=\"Bad Name\" occupation=WARRIOR sex=MALE");
		// A quoted nickname with a space is refused as invalid; a plain name then succeeds, is
		// written to t_player and heads the role list.
		assertEquals(CreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE, next(client, CreateRoleResult.class).result);
		client.send("CreateRole nickName=Creator occupation=WARRIOR sex=MALE");
		long id = next(client, CreateRoleResult.class).roleSnap.playerID;
		assertEquals("Creator", query("select name from t_player where playerID = ?", id));
		client.send("GetRoleList username=creator accountKey=" + key);
		assertEquals("Creator", next(client, RoleList.class).roleList[0].playerName);

		GameClient shortcut = TestServer.client();
		// Creates the role from the account key in one request, with no role list fetched; the row
		// is then found by username.
		shortcut.send("ShortcunCreateRole username=quick accountKey=" + login(shortcut, "quick")
				+ " nickName=Quick occupation=MAGE sex=WOMAN");
		assertEquals(1, next(shortcut, ShortcutCreateRoleResult.class).result);
		assertEquals("Quick", query("select name from t_player where username = ?", "quick"));
	}

	@Test
	void deleteRole() throws Exception {
		GameClient client = TestServer.client();
		long id = TestServer.createRole(client, "deleter", "Deleted");
		client.send("DeleteRole roleID=" + id);
		assertEquals(1, next(client, DeleteRoleResult.class).result);
		// Deletion marks the row with status 1 instead of removing it.
		assertEquals(1, ((Number) query("select status from t_player where playerID = ?", id)).intValue());
	}

	@Test
	void enterGameAndLogOut() throws Exception {
		long id = TestServer.createRole(TestServer.client(), "player", "Player");
		GameClient client = TestServer.client();
		client.send("GetRoleList username=player accountKey=" + login(client, "player"));
		next(client, RoleList.class);
		// A wrong key on EnterGame is answered with "game".
		client.send("EnterGame username=player roleID=" + id + " accountKey=wrong");
		assertEquals("game", next(client, String.class));

		GameClient game = TestServer.client();
		// Entering on a second client puts the player in PlayerService; LogoutGame then takes it
		// out, and awaitOffline waits for that.
		EnterGameResponse entered = enter(game, "player", id);
		assertEquals(1, entered.result);
		assertEquals("Player", entered.player.name);
		assertNotNull(PlayerService.getInstance().getPlayer(id));
		game.send("LogoutGame roleID=" + id);
		awaitOffline(id);

		GameClient dropped = TestServer.client();
		assertEquals(1, enter(dropped, "player", id).result);
		// Closing the connection without logging out also takes the player offline.
		dropped.close();
		awaitOffline(id);
	}

	@Test
	void returnToServerList() throws Exception {
		GameClient client = TestServer.client();
		TestServer.createRole(client, "returner", "Returner");
		client.send("ReturnToGameServerList");
		// The request is answered with result 1, then "game".
		assertEquals(1, next(client, ReturnToGameServerListResult.class).result);
		assertEquals("game", next(client, String.class));
	}
}
