package com.evrabex.player;

import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.response.LoginAccountResult;
import com.evrabex.login.service.LoginService;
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

/** J1 to J6: the account jobs, through the login stand-in and the game client's console. */
class AccountJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/** Logs in at the login stand-in; the account key it pushed to the game server (the client's read skips it). */
	static String login(GameClient client, String username) throws Exception {
		TAccount before = LoginService.getInstance().getAccountInfo(username);
		client.send("LoginAccount username=" + username + " password=secret1 gameServerID=1");
		assertEquals(LoginAccountResult.RESULT_OF_TO_ROLE_LIST, next(client, LoginAccountResult.class).result);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			TAccount account = LoginService.getInstance().getAccountInfo(username);
			if (account != null && account != before) {
				return account.key;
			}
		}
		return fail("the login server did not announce " + username);
	}

	/** Logs in, reads the role list and creates a role; its id. */
	static long createRole(GameClient client, String username, String nickName) throws Exception {
		client.send("GetRoleList username=" + username + " accountKey=" + login(client, username));
		next(client, RoleList.class);
		client.send("CreateRole nickName=" + nickName + " occupation=WARRIOR sex=MALE");
		CreateRoleResult created = next(client, CreateRoleResult.class);
		assertEquals(1, created.result);
		return created.roleSnap.playerID;
	}

	/** Logs in again and enters the game with the role. */
	static EnterGameResponse enter(GameClient client, String username, long roleID) throws Exception {
		client.send("EnterGame username=" + username + " roleID=" + roleID + " accountKey=" + login(client, username));
		return next(client, EnterGameResponse.class);
	}

	static void awaitOffline(long roleID) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; PlayerService.getInstance().getPlayer(roleID) != null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		assertNull(PlayerService.getInstance().getPlayer(roleID));
	}

	@Test
	void getRoleList() throws Exception {
		GameClient client = TestServer.client();
		client.send("GetRoleList username=lister accountKey=" + login(client, "lister"));
		assertNull(next(client, RoleList.class).roleList);

		GameClient stranger = TestServer.client();
		login(stranger, "stranger");
		stranger.send("GetRoleList username=stranger accountKey=wrong");
		assertEquals("game", next(stranger, String.class));
	}

	@Test
	void createRole() throws Exception {
		GameClient client = TestServer.client();
		String key = login(client, "creator");
		client.send("GetRoleList username=creator accountKey=" + key);
		next(client, RoleList.class);
		client.send("CreateRole nickName=\"Bad Name\" occupation=WARRIOR sex=MALE");
		assertEquals(CreateRoleResult.RESULT_OF_NICKNAME_INVALIDATE, next(client, CreateRoleResult.class).result);
		client.send("CreateRole nickName=Creator occupation=WARRIOR sex=MALE");
		long id = next(client, CreateRoleResult.class).roleSnap.playerID;
		assertEquals("Creator", query("select name from t_player where playerID = ?", id));
		client.send("GetRoleList username=creator accountKey=" + key);
		assertEquals("Creator", next(client, RoleList.class).roleList[0].playerName);

		GameClient shortcut = TestServer.client();
		shortcut.send("ShortcunCreateRole username=quick accountKey=" + login(shortcut, "quick")
				+ " nickName=Quick occupation=MAGE sex=WOMAN");
		assertEquals(1, next(shortcut, ShortcutCreateRoleResult.class).result);
		assertEquals("Quick", query("select name from t_player where username = ?", "quick"));
	}

	@Test
	void deleteRole() throws Exception {
		GameClient client = TestServer.client();
		long id = createRole(client, "deleter", "Deleted");
		client.send("DeleteRole roleID=" + id);
		assertEquals(1, next(client, DeleteRoleResult.class).result);
		assertEquals(1, ((Number) query("select status from t_player where playerID = ?", id)).intValue());
	}

	@Test
	void enterGameAndLogOut() throws Exception {
		long id = createRole(TestServer.client(), "player", "Player");
		GameClient client = TestServer.client();
		client.send("GetRoleList username=player accountKey=" + login(client, "player"));
		next(client, RoleList.class);
		client.send("EnterGame username=player roleID=" + id + " accountKey=wrong");
		assertEquals("game", next(client, String.class));

		GameClient game = TestServer.client();
		EnterGameResponse entered = enter(game, "player", id);
		assertEquals(1, entered.result);
		assertEquals("Player", entered.player.name);
		assertNotNull(PlayerService.getInstance().getPlayer(id));
		game.send("LogoutGame roleID=" + id);
		awaitOffline(id);

		GameClient dropped = TestServer.client();
		assertEquals(1, enter(dropped, "player", id).result);
		dropped.close();
		awaitOffline(id);
	}

	@Test
	void returnToServerList() throws Exception {
		GameClient client = TestServer.client();
		createRole(client, "returner", "Returner");
		client.send("ReturnToGameServerList");
		assertEquals(1, next(client, ReturnToGameServerListResult.class).result);
		assertEquals("game", next(client, String.class));
	}
}
