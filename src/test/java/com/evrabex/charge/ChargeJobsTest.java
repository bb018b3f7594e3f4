/*
 * Drives the charge feature against the server that TestServer.start sets up. A logged-in client
 * asks for the charge list and sends a card charge, while payment callbacks are posted over HTTP
 * to Charge.acceptHttpPort. recharge points charge mode 1 at a local HttpServer so the outgoing
 * request can be captured and unscrambled, then restores the url in a finally block. callback
 * builds and MD5-signs each payment, and its effect is checked in three places: the notifies the
 * client reads, the live Player, and t_player rows read through awaitQuery.
 */
package com.evrabex.charge;

import static com.evrabex.TestServer.awaitQuery;
import static com.evrabex.TestServer.before;
import static com.evrabex.TestServer.body;
import static com.evrabex.TestServer.enter;
import static com.evrabex.TestServer.next;
import static com.evrabex.TestServer.query;
import static org.junit.jupiter.api.Assertions.*;

import com.evrabex.TestServer;
import com.evrabex.charge.data.Charge;
import com.evrabex.charge.data.ChargeModel;
import com.evrabex.charge.net.HttpSendRequestThread;
import com.evrabex.charge.notify.ChargeInfoNotify;
import com.evrabex.charge.notify.GoldChangerNotify;
import com.evrabex.charge.notify.OtherChargeUrlNotify;
import com.evrabex.charge.notify.RmbChangerNotify;
import com.evrabex.charge.service.ChargeConfig;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;
import com.evrabex.util.NetDataInput;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.GameClient;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The charge info and charge request (res/charge.xml: mode 1, the card, sells 10 yuan for 100 gold more; mode
 * 2 by ranges) and the payment platform's callback on ChargeConfig.accpet_charge_response_port. A callback counts
 * only when signed as ChargeServerHandler checks it; the tests sign theirs here.
 */
class ChargeJobsTest {

	/**
	 * Runs once before any test of the class, because every test reaches the server both by game
	 * client and by HTTP callback.
	 */
	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Creates the role from a throwaway client, then logs in with the given client. Requiring
	 * result 1 makes a failed login stop the test here rather than at a later read. Returns the
	 * live Player from PlayerService, whose data the tests read directly.
	 */
	static Player online(GameClient client, String username, String nickName) throws Exception {
		long id = TestServer.createRole(TestServer.client(), username, nickName);
		assertEquals(1, enter(client, username, id).result);
		return PlayerService.getInstance().getPlayer(id);
	}

	/** The last six digits of the role id: the account the platform is told (the area is the server id, 1). */
	static String account(long roleID) {
		// substring needs at least six digits, so a shorter id would throw
		// StringIndexOutOfBoundsException; for example, id 1000123456 gives "123456".
		String id = String.valueOf(roleID);
		return id.substring(id.length() - 6);
	}

	/** Posts a payment callback of money fen for the account, signed or not; the answer. */
	static String callback(String account, int money, boolean signed) throws Exception {
		// money is in fen, so 1000 is the 10 yuan the tests expect. orderid comes from
		// System.nanoTime, so two callbacks in one test carry different order ids.
		String text = "areaid=1&account=" + account + "&money=" + money + "&orderid=" + System.nanoTime()
				+ "&pm_id=9&cardTypeCombine=1&channel=0&state=1&resMsg=ok";
		// The signature is the lowercase hex MD5 of the parameter text with &verifykey=… appended;
		// the key goes only into the hash and is not sent.
		String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
				.digest((text + "&verifykey=YOUR_VERIFY_KEY").getBytes(StandardCharsets.UTF_8)));
		// The unsigned form replaces the first hex digit of the signature with 0. send returns the
		// body of the answer, which is "Y" in the tests.
		return new HttpSendRequestThread().send("http://127.0.0.1:" + Charge.acceptHttpPort + "/pay",
				text + "&verifystring=" + (signed ? sign : "0" + sign.substring(1)));
	}

	@Test
	void recharge() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "payer", "Payer");
		client.send("ChargeInfoRequest channelId=0");
		NetDataInput in = body(client, next(client, ChargeInfoNotify.class));
		assertEquals(((ChargeConfig) ChargeService.getInstance().getConfig()).res_icon_download_url, in.readUTF());
		// Two modes are offered to channel 0. The reads that follow decode only the first entry: a
		// skipped int, the id "1" twice, a skipped string, then the name.
		assertEquals(2, in.readInt());
		in.readInt();
		assertEquals("1", in.readUTF());
		assertEquals("1", in.readUTF());
		in.readUTF();
		assertEquals("充值卡", in.readUTF());

		// The handler runs on the HttpServer's own thread, so the captured body is handed over
		// through an AtomicReference.
		AtomicReference<byte[]> request = new AtomicReference<>();
		// Port 0 lets the OS choose a free port, which is read back with getAddress().getPort()
		// when the url is built.
		HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The body is stored before the answer is written. By the time the client gets
		// OtherChargeUrlNotify carrying "unpaid", request already holds the bytes.
		platform.createContext("/", exchange -> {
			request.set(exchange.getRequestBody().readAllBytes());
			byte[] answer = "unpaid".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		platform.start();
		// chargeModeMap is shared by the whole server, so the edited url must be restored in
		// finally; otherwise later charges in the same JVM would go to a stopped server.
		ChargeModel card = Charge.chargeModeMap.get("1");
		String url = card.url;
		card.url = "http://127.0.0.1:" + platform.getAddress().getPort() + "/charge";
		try {
			// Gold is read before the request so the test can show that asking the platform
			// credits nothing; only a signed callback does.
			int gold = p.getData().gold;
			client.send("ChargeRequest amount=10 cardSN=123456 cardPW=999 cardTypeCombine=1 channelId=0 locale=CN");
			assertEquals("unpaid", body(client, next(client, OtherChargeUrlNotify.class)).readUTF());
			byte[] sent = request.get();
			byte[] plain = new byte[sent.length];
			// Undoes the scrambling: the bytes are read back to front and each one is taken from
			// 127. For example, if the last byte sent is 10, plain[0] is 117, the 'u' of
			// "username".
			for (int i = 0; i < sent.length; i++) {
				plain[i] = (byte) (127 - sent[sent.length - 1 - i]);
			}
			String account = account(p.getData().playerID);
			// The six-digit account is sent both as username and as playerId.
			assertEquals("username=" + account + "&amount=10&serverip=szmf1&cardSN=123456&cardPW=999&cardTypeCombine=1&channel=0"
					+ "&fuid=1&locale=CN&playerId=" + account, new String(plain, StandardCharsets.UTF_8));
			assertEquals(gold, p.getData().gold);
		} finally {
			card.url = url;
			platform.stop(0);
		}
	}

	@Test
	void paymentCallback() throws Exception {
		GameClient client = TestServer.client();
		Player p = online(client, "charger", "Charger");
		long id = p.getData().playerID;
		int gold = p.getData().gold;
		// An unsigned callback is still answered "Y", but the player only gets CHARGE_FAIL and
		// neither gold nor sumCharge changes.
		assertEquals("Y", callback(account(id), 1000, false));
		assertEquals(Text.CHARGE_FAIL, next(client, Warning.class).content);
		assertEquals(gold, p.getData().gold);
		assertEquals(0, p.getData().getSumCharge());

		// the first charge is doubled: 10 yuan, 2 x 100 gold and the 100 of mode 1
		assertEquals("Y", callback(account(id), 1000, true));
		// GoldChangerNotify carries the change first and then the new total.
		NetDataInput in = body(client, next(client, GoldChangerNotify.class));
		assertEquals(300, in.readInt());
		assertEquals(gold + 300, in.readInt());
		// After the first 1000-fen callback, both the amount of this charge and the running total
		// are 10 yuan.
		RmbChangerNotify rmb = next(client, RmbChangerNotify.class);
		assertEquals(10, rmb.chargeRmb);
		assertEquals(10, rmb.sumRmb);
		assertEquals(Text.CHARGE_SUCCESS + 10 + Text.CHARGE_MONEY_INFO + 100, next(client, Warning.class).content);
		awaitQuery(gold + 300, "select gold from t_player where playerID = ?", id);
		awaitQuery(10, "select sumCharge from t_player where playerID = ?", id);

		// The second 10 yuan is not doubled: 100 plus the mode's 100 gives 200, which brings the
		// total to gold + 500.
		assertEquals("Y", callback(account(id), 1000, true));
		assertEquals(200, body(client, next(client, GoldChangerNotify.class)).readInt());
		assertEquals(gold + 500, p.getData().gold);
	}

	@Test
	void chargeRules() throws Exception {
		// a player offline when the callback comes is credited in the database, the first charge doubled
		long id = TestServer.createRole(TestServer.client(), "absentee", "Absentee");
		// This role never logs in, so its gold comes from the database; query returns an Object,
		// hence the cast through Number.
		int gold = ((Number) query("select gold from t_player where playerID = ?", id)).intValue();
		assertEquals("Y", callback(account(id), 1000, true));
		awaitQuery(gold + 300, "select gold from t_player where playerID = ?", id);
		awaitQuery(10, "select sumCharge from t_player where playerID = ?", id);

		// a channel with nothing on offer gets an empty list; a charge of an unknown mode gets no answer
		GameClient client = TestServer.client();
		online(client, "chooser", "Chooser");
		client.send("ChargeInfoRequest channelId=9");
		NetDataInput in = body(client, next(client, ChargeInfoNotify.class));
		in.readUTF();
		// After the url string, a count of -1 stands for the empty list.
		assertEquals(-1, in.readInt());
		// cardTypeCombine=7 names no mode. The ChargeInfoRequest sent after it acts as a marker:
		// if none of the messages before() returns ahead of its ChargeInfoNotify is an
		// OtherChargeUrlNotify, the bad charge got no answer.
		client.send("ChargeRequest amount=10 cardSN=1 cardPW=2 cardTypeCombine=7 channelId=0 locale=CN");
		client.send("ChargeInfoRequest channelId=0");
		for (Object o : before(client, ChargeInfoNotify.class)) {
			assertFalse(o instanceof OtherChargeUrlNotify, o.toString());
		}
	}
}
