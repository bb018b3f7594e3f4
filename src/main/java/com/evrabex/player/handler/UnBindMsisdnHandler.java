/*
 * Unbinds a phone number on the shared thread pool. The handler posts an XML request with the
 * username and verification code to the passport URL from PlayerConfig. It reads one string reply
 * and treats it as success if it contains result="1", which also logs the unbind. The player gets
 * an UnBindMsisdnResult whose type is success or fail, plus a warning on most failures. The
 * connection is closed in finally on every path.
 */
package com.evrabex.player.handler;

import com.evrabex.log.service.LogPlayerService;
import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.UnBindMsisdnResult;
import com.evrabex.player.request.UnBindMsisdn;
import com.evrabex.player.service.PlayerConfig;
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

public class UnBindMsisdnHandler extends NetDatagramHandler<UnBindMsisdn> {
	/**
	 * These values are written to UnBindMsisdnResult.type.
	 */
	public final int TYPE_SUCCESS = 1;
	public final int TYPE_FAIL = 2;

	@Override
	public void handle(final UnBindMsisdn request) {
		// The player is read from the session on the calling thread, before the task runs, and may
		// be null; the sends are wrapped in null checks.
		final Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);

		PublicThreadPool.getInstance().executeTask(new Runnable() {

			@Override
			public void run() {

				HttpURLConnection httpURLConnection = null;
			
				UnBindMsisdnResult notify = new UnBindMsisdnResult();
				// If the username or the code is missing, the handler fails with an enter-code
				// warning and makes no network call.
				if (request.username == null || request.validateCode == null) {
					notify.type = TYPE_FAIL;
					if (player != null) {
						player.sendMsg(new Warning(Text.PLAYER_ENTER_CODE));
						player.sendMsg(notify);
					}
					return;
				}

				try {
					URL url = new URL(((PlayerConfig) PlayerService
							.getInstance().getConfig()).passport_url);
					httpURLConnection = (HttpURLConnection) url
							.openConnection();
					setHttpUrlConnect(httpURLConnection);

					DataOutputStream dos = new DataOutputStream(
							httpURLConnection.getOutputStream());
					// writeUTF writes a two-byte length followed by modified UTF-8, so the peer
					// must read the body in that framing rather than as a plain XML body.
					dos.writeUTF(getRequestText(request));
					dos.flush();
					dos.close();
					dos = null;

					// getResponseCode sends the request and blocks for the status, bounded by the
					// 30-second timeouts.
					int res = httpURLConnection.getResponseCode();

					// Any status other than 200 sends a failed notify and a no-network warning.
					if (res == HttpURLConnection.HTTP_OK) {
						DataInputStream dis = new DataInputStream(
								httpURLConnection.getInputStream());
						// readUTF expects the same two-byte length prefix on the reply.
						String result = dis.readUTF();
						// This is a substring match, not a parse: any reply text that contains
						// result="1" counts as success.
						if (result.indexOf("result=\"1\"") != -1) {
							notify.type = TYPE_SUCCESS;
							LogPlayerService.getInstance().updateUnband(
									request.username);
						} else {
							player.sendMsg(new Warning(
									Text.PLAYER_ERROR_VERIFICATION));
							notify.type = TYPE_FAIL;
						}

						if (player != null) {
							player.sendMsg(notify);
						}
					} else {
						notify.type = TYPE_FAIL;
						if (player != null) {
							player.sendMsg(notify);
							player.sendMsg(new Warning(
									Text.PLAYER_NO_NETWORK_TO_UNBIND));
						}
					}
				} catch (Exception e) {
					// Any exception, including a timeout, gets the same failed notify and
					// no-network warning as a non-200 status.
					notify.type = TYPE_FAIL;
					if (player != null) {
						player.sendMsg(notify);
						player.sendMsg(new Warning(
								Text.PLAYER_NO_NETWORK_TO_UNBIND));
					}
				} finally {
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
			}

		});
	}

	/**
	 * Builds a type-21 request. Both user values are escaped, so a code of 1<2 is sent as 1&lt;2.
	 */
	public String getRequestText(UnBindMsisdn ubm) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request type=\"21\" app_id=\"YOUR_APP_ID\">");
		sb.append("<username>" + escapeXml(ubm.username) + "</username>");
		sb.append("<verificationcode>" + escapeXml(ubm.validateCode)
				+ "</verificationcode>");
		sb.append("<other></other>");
		sb.append("</request>");
		return sb.toString();
	}

	// 转义XML特殊字符，防止请求内容被注入
	private static String escapeXml(String value) {
		// & is replaced first so the entities added later are not escaped again: a<b&c becomes
		// a&lt;b&amp;c. A null value becomes the text null.
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void setHttpUrlConnect(HttpURLConnection httpURLConnection)
			throws IOException {
		// setDoOutput(true), set below, must come before getOutputStream is called, or that call
		// throws; run sets it by calling this method first.
		httpURLConnection.setRequestMethod("POST");
		String user_agent = "Mozilla/4.0";
		String contentType = "application/json";
		// 请求头
		httpURLConnection.setRequestProperty("Charset", "UTF-8");

		httpURLConnection.setRequestProperty("User-Agent", user_agent);
		httpURLConnection.setRequestProperty("Content-Type", contentType);

		// 需要输入
		httpURLConnection.setDoInput(true);
		// 需要输出
		httpURLConnection.setDoOutput(true);
		// 设置不允许用户交互
		httpURLConnection.setAllowUserInteraction(false);
		// 设置httpURLConnection的Cache为不使用
		httpURLConnection.setUseCaches(false);

		// 设置httpURLConnection的连接超时时间为30秒
		httpURLConnection.setConnectTimeout(30000);

		// 设置httpURLConnection的读取超时时间为30秒
		httpURLConnection.setReadTimeout(30000);
	}

}
