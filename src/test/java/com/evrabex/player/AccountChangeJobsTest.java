/*
 * Covers account changes through TestServer game clients and the Passport service started here:
 * changing the password, turning a guest account into a formal one by request or through the
 * function of NPC type 1003, and binding and unbinding a phone number. Most tests create a role on
 * one client, enter it on a fresh client, and read notify bodies field by field with body(). The
 * tests check the t_player row and Passport's bindCodes, unbindCodes and phones maps, taking from
 * those maps the codes a player would have received. Guest accounts come from guest(). The phone
 * tests use enterWithAccount because, as bindRules shows, bind requests need a session that
 * fetched its role list.
 */
package com.evrabex.player;

import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.createRole;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.login;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.login.data.TAccount;
import com.evrabex.login.response.LoginAccountResult;
import com.evrabex.login.service.LoginService;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.npc.entity.NormalNpc;
import com.evrabex.npc.function.EFunctionType;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.AccountChangerNotify;
import com.evrabex.player.notify.BindMsisdnResult;
import com.evrabex.player.notify.BindValidateCodeNotify;
import com.evrabex.player.notify.GetUnBindValidateCodeNotify;
import com.evrabex.player.notify.PasswordModifyNotify;
import com.evrabex.player.notify.UnBindMsisdnResult;
import com.evrabex.player.response.CreateRoleResult;
import com.evrabex.player.response.EnterGameResponse;
import com.evrabex.player.response.ModifyPasswordResponse;
import com.evrabex.player.response.RoleList;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.entity.Unit;
import com.evrabex.share.notify.Info;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;
import standin.Passport;

/** Change the password, make a guest account formal (also at the elder NPC 1003), bind and unbind a phone. */
class AccountChangeJobsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		// passport_url's port, moved as TestServer moves it
		Passport.main(new String[] { "18104" });
	}

	@Test
	void changePassword() throws Exception {
		// The role is made on one client and entered on a second, so the password request comes
		// from an entered game session.
		long id = createRole(TestServer.client(), "passer", "Passer");
		GameClient game = TestServer.client();
		enter(game, "passer", id);
		// secret1 is the password the account logs in with, as the refused login below shows once
		// it is changed.
		game.send("ModifyPassword playerID=" + id + " username=passer oldPassword=secret1 newPassword=secret2");
		NetDataInput changed = body(game, next(game, PasswordModifyNotify.class));
		// The body holds a success byte of 1, then the new password echoed back.
		assertEquals(1, changed.readByte());
		assertEquals("secret2", changed.readUTF());

		GameClient again = TestServer.client();
		again.send("LoginAccount username=passer password=secret1 gameServerID=1");
		// After the change the old password is answered as if the account did not exist, while the
		// new one reaches the role list.
		assertEquals(LoginAccountResult.RESULT_OF_ACCOUNT_NOT_EXISTS, next(again, LoginAccountResult.class).result);
		again.send("LoginAccount username=passer password=secret2 gameServerID=1");
		assertEquals(LoginAccountResult.RESULT_OF_TO_ROLE_LIST, next(again, LoginAccountResult.class).result);
	}

	@Test
	void wrongOldPasswordKeepsThePassword() throws Exception {
		long id = createRole(TestServer.client(), "forgetter", "Forgetter");
		GameClient game = TestServer.client();
		enter(game, "forgetter", id);
		game.send("ModifyPassword playerID=" + id + " username=forgetter oldPassword=wrong1 newPassword=secret2");
		NetDataInput refused = body(game, next(game, PasswordModifyNotify.class));
		// The refusal echoes the wrong old password that was sent; the login after it shows the
		// account still logs in as before.
		assertEquals(ModifyPasswordResponse.PASSWORD_ERROR, refused.readByte());
		assertEquals("wrong1", refused.readUTF());
		login(TestServer.client(), "forgetter");
	}

	@Test
	void makeGuestFormal() throws Exception {
		// The role is created through the guest client, so the account behind it is a guest one.
		long id = createRole(guest("guest7"), "guest7", "Guest7");
		GameClient game = TestServer.client();
		enter(game, "guest7", id);
		game.send("PerfectAccountInfoRequest newUsername=formal7 newPassword=formal7pw");
		NetDataInput changed = body(game, next(game, AccountChangerNotify.class));
		// The notify echoes the new username then the new password; t_player is renamed and the
		// in-memory account type becomes formal.
		assertEquals("formal7", changed.readUTF());
		assertEquals("formal7pw", changed.readUTF());
		assertEquals("formal7", query("select username from t_player where playerID = ?", id));
		assertEquals(TAccount.TYPE_OF_FORMAL, PlayerService.getInstance().getPlayer(id).getAccountInfo().type);

		game.send("PerfectAccountInfoRequest newUsername=formal8 newPassword=formal8pw");
		// A second request on the same session is refused, since the account is no longer a guest
		// one.
		assertEquals(Text.ACCOUNT_NOT_CASUAL, body(game, next(game, Info.class)).readUTF());

		GameClient again = TestServer.client();
		// A fresh login with the new username and password reaches the role list.
		again.send("LoginAccount username=formal7 password=formal7pw gameServerID=1");
		assertEquals(LoginAccountResult.RESULT_OF_TO_ROLE_LIST, next(again, LoginAccountResult.class).result);
	}

	@Test
	void makeGuestFormalAtTheElder() throws Exception {
		long id = createRole(guest("guest6"), "guest6", "Guest6");
		GameClient game = TestServer.client();
		enter(game, "guest6", id);
		Player player = PlayerService.getInstance().getPlayer(id);
		// Walks the NPCs of the player's current map for type 1003 and sends its MODIFY_ACCOUNT
		// function; with no such NPC nothing is sent and the assert below cannot pass.
		for (Unit unit : player.where().npcTable.values()) {
			if (unit instanceof NormalNpc && ((NormalNpc) unit).getData().npc_type == 1003) {
				for (NpcFunctionInfo function : ((NormalNpc) unit).getFunctionList(player)) {
					if (function.type == EFunctionType.MODIFY_ACCOUNT.getValue()) {
						// functionContent carries the same new username and password as the direct
						// request, in a FormalAccountInfo form.
						game.send("NpcMutualRequest npcID=" + unit.getID() + " functionID=" + function.id
								+ " functionContent=FormalAccountInfo{newUsername=formal6,newPassword=formal6pw}");
					}
				}
			}
		}
		assertEquals("formal6", body(game, next(game, AccountChangerNotify.class)).readUTF());
		assertEquals("formal6", query("select username from t_player where playerID = ?", id));
	}

	@Test
	void guestAccountChangeRules() throws Exception {
		// Logging in as taken9 first makes that username exist before guest9 asks for it.
		login(TestServer.client(), "taken9");
		long id = createRole(guest("guest9"), "guest9", "Guest9");
		GameClient game = TestServer.client();
		enter(game, "guest9", id);
		// A three-letter username is refused as too short.
		game.send("PerfectAccountInfoRequest newUsername=abc newPassword=formal9pw");
		assertEquals(Text.ACCOUNT_USERNAME_TOO_SHORT, body(game, next(game, Info.class)).readUTF());
		// the login server refuses a username in use: the player is told, and may try another
		game.send("PerfectAccountInfoRequest newUsername=taken9 newPassword=formal9pw");
		assertEquals("账号修改失败", body(game, next(game, Info.class)).readUTF());
		// The refused rename leaves the row as guest9, and a free name then succeeds on the same
		// session.
		assertEquals("guest9", query("select username from t_player where playerID = ?", id));
		game.send("PerfectAccountInfoRequest newUsername=formal9 newPassword=formal9pw");
		assertEquals("formal9", body(game, next(game, AccountChangerNotify.class)).readUTF());
	}

	@Test
	void bindAndUnbindPhone() throws Exception {
		GameClient game = TestServer.client();
		long id = enterWithAccount(game, "phone1", "Phone1");
		// A first code request answers with the success warning, then a notify whose body reads 1.
		game.send("GetBindMsisdnCode username=phone1 msisdn=13800000001");
		assertEquals(Text.PLAYER_VERIFICATION_SUCCESS, next(game, Warning.class).content);
		assertEquals(1, body(game, next(game, BindValidateCodeNotify.class)).readInt());
		// The code is taken from Passport's map, the code issued for this username.
		game.send("BindMsisdn username=phone1 captcha=" + Passport.bindCodes.get("phone1").code);
		assertEquals(1, body(game, next(game, BindMsisdnResult.class)).readInt());
		assertEquals("13800000001", Passport.phones.get("phone1"));
		// Binding also records activity 1003 for the player; await polls because the row may be
		// written late.
		assertEquals(1003, ((Number) await("select activityID from t_activity where playerId = ? and activityID = 1003", id)).intValue());

		game.send("UnBindValidateCodeRequest username=phone1");
		// The unbind code notify carries the bound number, then 1.
		NetDataInput code = body(game, next(game, GetUnBindValidateCodeNotify.class));
		assertEquals("13800000001", code.readUTF());
		assertEquals(1, code.readInt());
		game.send("UnBindMsisdn username=phone1 validateCode=" + Passport.unbindCodes.get("phone1").code);
		assertEquals(1, body(game, next(game, UnBindMsisdnResult.class)).readInt());
		// After unbinding, Passport holds no phone for the account.
		assertNull(Passport.phones.get("phone1"));
	}

	@Test
	void bindRules() throws Exception {
		GameClient game = TestServer.client();
		enterWithAccount(game, "phone2", "Phone2");
		game.send("GetBindMsisdnCode username=phone2 msisdn=13800000002");
		next(game, BindValidateCodeNotify.class);
		// A repeat request for the same number, while a code is out, is answered with the
		// already-obtained warning and result 2.
		game.send("GetBindMsisdnCode username=phone2 msisdn=13800000002");
		assertEquals(Text.PLAYER_OBTAINED_VERIFICATION, next(game, Warning.class).content);
		assertEquals(2, body(game, next(game, BindValidateCodeNotify.class)).readInt());
		// The leading x makes the captcha wrong, so the bind fails with result 2 and no phone is
		// recorded.
		game.send("BindMsisdn username=phone2 captcha=x" + Passport.bindCodes.get("phone2").code);
		assertEquals(Text.PLAYER_BIND_MSISDN_FAIL, next(game, Warning.class).content);
		assertEquals(2, body(game, next(game, BindMsisdnResult.class)).readInt());
		assertNull(Passport.phones.get("phone2"));
		game.send("BindMsisdn username=phone2 captcha=" + Passport.bindCodes.get("phone2").code);
		next(game, BindMsisdnResult.class);
		game.send("GetBindMsisdnCode username=phone2 msisdn=13800000003");
		// Once bound, a code request for another number is refused.
		assertEquals(Text.PLAYER_BINDED_MSISDN, next(game, Warning.class).content);

		// a session that never asked for its role list holds no account
		GameClient entered = TestServer.client();
		// The role's id is read from the live player found by its nickname.
		enter(entered, "phone2", PlayerService.getInstance().getPlayer("Phone2").getData().playerID);
		entered.send("GetBindMsisdnCode username=phone2 msisdn=13800000003");
		assertEquals(Text.PLAYER_VERIFICATION_FAIL, next(entered, Warning.class).content);
	}

	@Test
	void unbindRules() throws Exception {
		GameClient game = TestServer.client();
		enterWithAccount(game, "phone3", "Phone3");
		game.send("UnBindValidateCodeRequest username=phone3");
		// With no phone bound, the unbind code request brings a warning and a notify with a null
		// number and result 2.
		assertEquals(Text.PLAYER_UNBIND_ACCOUNT, next(game, Warning.class).content);
		NetDataInput notBound = body(game, next(game, GetUnBindValidateCodeNotify.class));
		assertNull(notBound.readUTF());
		assertEquals(2, notBound.readInt());

		game.send("GetBindMsisdnCode username=phone3 msisdn=13800000004");
		next(game, BindValidateCodeNotify.class);
		game.send("BindMsisdn username=phone3 captcha=" + Passport.bindCodes.get("phone3").code);
		next(game, BindMsisdnResult.class);
		game.send("UnBindValidateCodeRequest username=phone3");
		next(game, GetUnBindValidateCodeNotify.class);
		game.send("UnBindValidateCodeRequest username=phone3");
		// A second unbind code request right after the first is refused as too soon.
		assertEquals(Text.PLAYER_UNBIND_TOO_SHORT, next(game, Warning.class).content);
		game.send("UnBindMsisdn username=phone3 validateCode=x");
		// A wrong validate code is refused with result 2, and the phone stays bound.
		assertEquals(Text.PLAYER_ERROR_VERIFICATION, next(game, Warning.class).content);
		assertEquals(2, body(game, next(game, UnBindMsisdnResult.class)).readInt());
		assertEquals("13800000004", Passport.phones.get("phone3"));
	}

	/** A client whose account the login stand-in made as a guest's. */
	private static GameClient guest(String username) throws Exception {
		GameClient client = TestServer.client();
		// accountType=2 makes the account a guest one, as makeGuestFormal's checks show.
		client.send("LoginAccount username=" + username + " password=secret1 gameServerID=1 accountType=2");
		next(client, LoginAccountResult.class);
		// Polls every 50 ms, for up to 10 seconds, until LoginService knows the account; on
		// timeout the client is still returned and later steps then fail.
		for (long end = System.currentTimeMillis() + 10000; LoginService.getInstance().getAccountInfo(username) == null
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		return client;
	}

	/** Logs in, reads the role list, creates a role and enters with it on one connection, as a client does. */
	private static long enterWithAccount(GameClient client, String username, String nickName) throws Exception {
		// The account key from login is reused for both GetRoleList and EnterGame on this
		// connection.
		String key = login(client, username);
		client.send("GetRoleList username=" + username + " accountKey=" + key);
		next(client, RoleList.class);
		client.send("CreateRole nickName=" + nickName + " occupation=WARRIOR sex=MALE");
		long id = next(client, CreateRoleResult.class).roleSnap.playerID;
		client.send("EnterGame username=" + username + " roleID=" + id + " accountKey=" + key);
		// A result of 1 means the role entered the game.
		assertEquals(1, next(client, EnterGameResponse.class).result);
		return id;
	}

	/** The query's value once it has one (writes may be queued). */
	private static Object await(String sql, Object... values) throws Exception {
		Object value = null;
		// Polls every 100 ms, for up to 5 seconds, until the query returns non-null; on timeout it
		// returns null and the caller's assert fails.
		for (long end = System.currentTimeMillis() + 5000; (value = query(sql, values)) == null && System.currentTimeMillis() < end;) {
			Thread.sleep(100);
		}
		return value;
	}
}
