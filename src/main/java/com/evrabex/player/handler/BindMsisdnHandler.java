/*
 * Binds a phone number to the logged-in account. It posts a type 18 XML request with the username
 * and verification code to the configured passport URL, running on the shared thread pool. handle
 * reads the account and player from the session, setHttpUrlConnect prepares the connection,
 * getRequestText builds the escaped body, and getMsisdn pulls the number out of a successful
 * reply. On success it updates the activity status, records the number through LogPlayerService
 * and sends a BindMsisdnResult of TYPE_SUCCESS; the other paths send a warning, some with a failed
 * result.
 */
package com.evrabex.player.handler;

import com.evrabex.activity.data.EActivityType;
import com.evrabex.activity.service.ActivityService;
import com.evrabex.log.service.LogPlayerService;
import com.evrabex.login.data.TAccount;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.BindMsisdnResult;
import com.evrabex.player.request.BindMsisdn;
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

public class BindMsisdnHandler extends NetDatagramHandler<BindMsisdn>{

	/**
	 * Values written into BindMsisdnResult.type for the client.
	 */
	public final int TYPE_FAIL = 2;
	public final int TYPE_SUCCESS = 1;
	
	/**
	 * Tags around the number in the reply; getMsisdn takes the text between their first
	 * occurrences.
	 */
	private static final String MSISDN_START = "<msisdn>";
	private static final String MSISDN_END = "</msisdn>";
	
	@Override
	public void handle(final BindMsisdn _request) {
		// The task runs on the shared pool, so the blocking HTTP call stays off the calling
		// thread. That call can wait up to 30 s to connect and 30 s to read.
		PublicThreadPool.getInstance().executeTask(new Runnable() {
			@Override
			public void run() {
				Player player = _request.getSession().getAttribute(Player.SESSION_KEY);
				TAccount account = (TAccount) _request.getSession().getAttribute(PlayerService.SESSION_ACCOUNT_KEY);
				// Without an account in the session there is no username to send, so only a
				// failure warning goes out and no result.
				if (account == null) {
					if(player != null)
						player.sendMsg(new Warning(Text.PLAYER_BIND_MSISDN_FAIL));
					return;
				}
				String username = account.username;
				HttpURLConnection httpURLConnection = null;
				BindMsisdnResult resp = new BindMsisdnResult();
				try {
					URL url = new URL(PlayerService.getInstance().getConfig().passport_url);
					httpURLConnection = (HttpURLConnection)url.openConnection();
					setHttpUrlConnect(httpURLConnection);
					DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
					// writeUTF sends a two-byte length followed by modified UTF-8, so the passport
					// side must read that framing. readUTF below expects the reply framed the same
					// way.
					dos.writeUTF(getRequestText(username, _request.captcha));
					dos.flush();
					dos.close();
					dos = null;
					int responseCode = httpURLConnection.getResponseCode();
					// A non-200 status sends the client a bind-failure warning and a failed result.
					if(responseCode == HttpURLConnection.HTTP_OK){
						DataInputStream dis = new DataInputStream(httpURLConnection.getInputStream());
						String result = dis.readUTF();
						// Success is recognised only by the literal substring result="1". A reply
						// carrying result="10" does not contain it, because the quote must follow
						// the 1, so it counts as failure.
						if(result.indexOf("result=\"1\"") == -1){
							resp.type = TYPE_FAIL;
							if(player != null)
								player.sendMsg(new Warning(Text.PLAYER_BIND_MSISDN_FAIL));
						} else {
							ActivityService.getInstance().updateActivityStatus(player, EActivityType.SHOU_JI_BAN_DING, 0, null);
							resp.type = TYPE_SUCCESS;
							LogPlayerService.getInstance().updateMsisdn(username ,getMsisdn(result));
						}
						if(player != null)
							player.sendMsg(resp);
					} else {
						resp.type = TYPE_FAIL;
						if(player != null){
							player.sendMsg(new Warning(Text.PLAYER_BIND_MSISDN_FAIL));
							player.sendMsg(resp);
						}
					}
				} catch (Exception e) {
					// Any exception, including a timeout or a bad URL, sends the no-network
					// warning; no BindMsisdnResult is sent on this path.
					resp.type = TYPE_FAIL;
					if(player != null)
						player.sendMsg(new Warning(Text.PLAYER_NO_NETWORK_TO_BIND));
					return;
				}finally{
					// Runs on every path, including the early return in the catch.
					if(httpURLConnection != null){
						httpURLConnection.disconnect();
					}
				}
			}
		});
	}
	

	private String getRequestText(BindMsisdn bm) {
		return getRequestText(bm.username, bm.captcha);
	}

	private String getRequestText(String username, String captcha) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request type=\"18\" app_id=\"YOUR_APP_ID\">");
		sb.append("<username>").append(escapeXml(username)).append("</username>");
		sb.append("<verificationcode>").append(escapeXml(captcha)).append("</verificationcode>");
		sb.append("<other></other>");
		sb.append("</request>");
		return sb.toString();
	}

	// 转义XML特殊字符
	private static String escapeXml(String value) {
		// A null value stays null, and StringBuffer.append then writes the text "null" into the
		// element.
		if (value == null) {
			return null;
		}
		// & must be replaced first so the entities added later are not escaped again; a<b becomes
		// a&lt;b, not a&amp;lt;b.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}


	/**
	 * Sets POST with input and output enabled, which getOutputStream needs. It must be called
	 * before any stream is opened, since HttpURLConnection rejects these settings once connected.
	 */
	private void setHttpUrlConnect(HttpURLConnection httpURLConnection)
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
	
	/**
	 * Returns "" when content is null or either tag is missing. For example, in
	 * "x<msisdn>123</msisdn>" the start tag is at 1, so the number begins at 1+8=9 and ends before
	 * the end tag at 12, giving "123".
	 */
	private String getMsisdn(String content){
		String msisdn = null;
		if(content ==null){
			return "";
		}
		int start = content.indexOf(MSISDN_START);
		int end = content.indexOf(MSISDN_END);
		if(start != -1 && end != -1){
			msisdn = content.substring(start+MSISDN_START.length(),end);
		}else{
			return "";
		}
		return msisdn;
	}
}
