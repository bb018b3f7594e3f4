/*
 * Asks the passport service to issue a verification code for binding a phone number, running on
 * the shared thread pool. It posts a type 17 XML request with the account's username and the
 * requested number. The reply is matched against result codes 1, 603 and 607, each with its own
 * warning, and every HTTP response leads to a BindValidateCodeNotify. buildRequestText escapes
 * both values, and setHttpUrlConnect configures POST with 30-second timeouts.
 */
package com.evrabex.player.handler;

import com.evrabex.login.data.TAccount;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.BindValidateCodeNotify;
import com.evrabex.player.request.GetBindMsisdnCode;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBindMsisdnCodeHandler extends NetDatagramHandler<GetBindMsisdnCode>{

	@Override
	public void handle(final GetBindMsisdnCode _request) {
		// The player is read from the session on the calling thread before the task is queued; the
		// account is read later, inside the task.
		final Player player = _request.getSession().getAttribute(Player.SESSION_KEY);
		final int TYPE_FAIL = 2;
		final int TYPE_SUCCESS = 1;
		PublicThreadPool.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				TAccount account = (TAccount) _request.getSession().getAttribute(PlayerService.SESSION_ACCOUNT_KEY);
				if (account == null) {
					if(player != null)
						player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
					return;
				}
				HttpURLConnection httpURLConnection = null;
				try {
					BindValidateCodeNotify res = new BindValidateCodeNotify();
					URL url = new URL(PlayerService.getInstance().getConfig().passport_url);
					httpURLConnection = (HttpURLConnection)url.openConnection();
					setHttpUrlConnect(httpURLConnection);
					DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
					// writeUTF adds a two-byte length prefix and uses modified UTF-8; the reply is
					// read back with readUTF in the same framing.
					dos.writeUTF(buildRequestText(account.username, _request.msisdn));
					dos.flush();
					dos.close();
					dos = null;
					int responseCode = httpURLConnection.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK){
						DataInputStream dis = new DataInputStream(httpURLConnection.getInputStream());
						String result = dis.readUTF();
						// Codes are tested in order as literal substrings, so a reply containing
						// result="1" is a success whatever else it holds. A reply with
						// result="100" matches none of the three, since the quote must directly
						// follow the digits.
						if(result.indexOf("result=\"1\"") != -1){
							if(player != null)
								player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_SUCCESS));
							res.type = TYPE_SUCCESS;
						}else if(result.indexOf("result=\"603\"") != -1){
							if(player != null)
								player.sendMsg(new Warning(Text.PLAYER_BINDED_MSISDN));
							res.type = TYPE_FAIL;
						}else if(result.indexOf("result=\"607\"") != -1){
							res.type = TYPE_FAIL;
							try {
								if(player != null)
									player.sendMsg(new Warning(Text.PLAYER_OBTAINED_VERIFICATION));
							} catch (Exception e) {
								e.printStackTrace();
								res.type = TYPE_FAIL;
								if(player != null)
									player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
							}
						}else{
							res.type = TYPE_FAIL;
							if(player != null)
								player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
						}
						// Sent after the warning for every 200 response.
						if(player != null)
							player.sendMsg(res);
					} else {
						res.type = TYPE_FAIL;
						if(player != null){
							player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
							player.sendMsg(res);
						}
					}
				} catch (Exception e) {
					// Any exception sends only the failure warning, with no notify after it.
					if(player != null)
						player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
				} finally {
					if (httpURLConnection != null)
						httpURLConnection.disconnect();
				}
			}
		});
	}

	/**
	 * Builds the same body from a request object's own username and msisdn, whereas handle uses
	 * the account's username.
	 */
	public String getRequestText(GetBindMsisdnCode gbmc) {
		return buildRequestText(gbmc.username, gbmc.msisdn);
	}

	private String buildRequestText(String username, String msisdn) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request type=\"17\" app_id=\"YOUR_APP_ID\">");
		sb.append("<username>").append(escapeXml(username)).append("</username>");
		sb.append("<msisdn>").append(escapeXml(msisdn)).append("</msisdn>");
		sb.append("<other></other>");
		sb.append("</request>");
		return sb.toString();
	}

	// 转义XML特殊字符
	private static String escapeXml(String value) {
		// A null value is returned as is, and append then writes the text "null" into the element.
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Must run before getOutputStream, because HttpURLConnection rejects method and property
	 * changes once connected.
	 */
	public void setHttpUrlConnect(HttpURLConnection httpURLConnection)
			throws IOException {
		httpURLConnection.setRequestMethod("POST");
		String agent = "Mozilla/4.0";
		String type = "application/json";
		httpURLConnection.setRequestProperty("Charset", "UTF-8");
		httpURLConnection.setRequestProperty("User-Agent", agent);
		httpURLConnection.setRequestProperty("Content-Type", type);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setAllowUserInteraction(false);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setConnectTimeout(30000);
		httpURLConnection.setReadTimeout(30000);
	}
}
