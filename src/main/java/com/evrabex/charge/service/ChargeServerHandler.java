/*
 * Handles an HTTP charge callback on a MINA session. It copies fixed parameters from "@"-prefixed
 * request headers, rebuilds a signing string and compares its MD5 with the received verifystring.
 * On a match it credits the player through ChargeService. Either way it answers "Y", closes the
 * session and sends the outcome text to the player if online.
 */
package com.evrabex.charge.service;

import com.evrabex.base.GameServerConfig;
import com.evrabex.charge.net.Encode;
import com.evrabex.charge.net.HttpRequestMessage;
import com.evrabex.charge.net.HttpResponseMessage;
import com.evrabex.charge.net.ServerHandler;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IoSession;

public class ChargeServerHandler extends ServerHandler {

	/**
	 * Builds a 200 text/plain reply whose body is responseMsg; the request argument does not
	 * affect the result.
	 */
	@Override
	public HttpResponseMessage handle(HttpRequestMessage request, String responseMsg) {
		HttpResponseMessage response = new HttpResponseMessage();
		response.setContentType("text/plain");
		response.setResponseCode(200);
		response.appendBody(responseMsg);
		return response;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		HttpRequestMessage request = (HttpRequestMessage) message;
		try {
			System.out.println("==========================");

			// The keys fix the parameter set that the header loop reads, and areaid starts as this
			// server's id.
			Map<String, String> map = new HashMap<String, String>();

			map.put("areaid", String.valueOf(GameServerConfig.SERVER_ID));
			map.put("account", null);
			map.put("money", null);
			map.put("orderid", null);
			map.put("pm_id", null);
			map.put("cardTypeCombine", null);
			map.put("channel", null);
			map.put("verifystring", null);
			map.put("state", null);
			map.put("resMsg", null);
			// 从请求头 "@参数名" 中取出回调参数
			for (String key : map.keySet()) {				
				// Every key, areaid included, is refilled from header "@"+key: its first value, or
				// "" when the array is empty. Replacing values of existing keys is not a
				// structural change, so the keySet iteration continues.
				map.put(key, (request.getHeaders().get("@" + key)).length == 0 ? "" : (request.getHeaders().get("@" + key))[0]);
				System.out.println("222:" + key + "-" + map.get(key));
			}
			// Fields follow a fixed order, with verifystring itself left out, and end with the
			// verify key. Changing any name or the order breaks the MD5 match.
			StringBuffer verifystring = new StringBuffer();
			verifystring.append("areaid=");
			verifystring.append(map.get("areaid"));
			verifystring.append("&account=");
			verifystring.append(map.get("account"));
			verifystring.append("&money=");
			verifystring.append(map.get("money"));
			verifystring.append("&orderid=");
			verifystring.append(map.get("orderid"));
			verifystring.append("&pm_id=");
			verifystring.append(map.get("pm_id"));
			verifystring.append("&cardTypeCombine=");
			verifystring.append(map.get("cardTypeCombine"));
			verifystring.append("&channel=");
			verifystring.append(map.get("channel"));
			verifystring.append("&state=");
			verifystring.append(map.get("state"));
			verifystring.append("&resMsg=");
			verifystring.append(map.get("resMsg"));
			verifystring.append("&verifykey=YOUR_VERIFY_KEY");
			System.out.println("------------------encode(\"verifystring\"):" + Encode.MD5Encode(verifystring.toString()));
			System.out.println("------------------map.get(\"verifystring\"):" + map.get("verifystring"));
			System.out.println("------------------map.get(\"state\"):" + map.get("state"));

			String sendInfo = null;
			// Integer division drops the remainder: "1050" gives 10 and "99" gives 0. A
			// non-numeric value throws and lands in the catch.
			int money = Integer.parseInt(map.get("money")) / 100;
			// The id joins areaid, nine zeros and account as text, so areaid "3" with account "42"
			// gives 300000000042.
			String _playerId = map.get("areaid") + "000000000" + map.get("account");
			String cardTypeCombine = map.get("cardTypeCombine");
			String channel = map.get("channel");
			// The player is credited only when the computed MD5 equals the received verifystring.
			if (map.get("account") == null || !Encode.MD5Encode(verifystring.toString()).equals(map.get("verifystring"))) {
				sendInfo = Text.CHARGE_FAIL;
			} else {
				ChargeService.getInstance().processCharge(Long.parseLong(_playerId), money, channel, cardTypeCombine);
				// With money 10, the message shows 10 and 100.
				sendInfo = Text.CHARGE_SUCCESS + money + Text.CHARGE_MONEY_INFO + money * 10;
			}

			// The reply is "Y" whatever the verification result, and the session closes once the
			// write completes.
			HttpResponseMessage response = handle(request, "Y");
			if (response != null) {
				session.write(response).addListener(IoFutureListener.CLOSE);
			}

			Player player = PlayerService.getInstance().getPlayer(Long.parseLong(_playerId));
			if (player != null) {
				player.sendMsg(new Warning(sendInfo));
			}

		} catch (Exception e) {

			// A failure still answers "Y" and closes the session before logging the trace.
			HttpResponseMessage response = handle(request, "Y");
			if (response != null) {
				session.write(response).addListener(IoFutureListener.CLOSE);
			}
			e.printStackTrace();
		}

	}

	/**
	 * Standalone demo printing list elements and the values returned by HashMap.put.
	 */
	public static void main(String[] args) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < 10; i++) {
			list.add(new Object());
		}

		Object a = list.get(1);
		System.out.println(a);
		Object b = list.get(2);
		System.out.println(b);
		a = b;
		for (Object object : list) {
			System.out.println(object);
		}

		HashMap<Integer, Object> h = new HashMap<Integer, Object>();
		// put returns the key's previous value, so both prints show null because keys 1 and 2 were
		// absent.
		a = h.put(1, new Object());
		System.out.println(a);
		a = h.put(2, new Object());
		System.out.println(a);
		
		System.out.println(h.get(1));

		System.out.println(h.get(2));
	}
}
