/*
 * Asks the passport service for an unbinding verification code on the shared thread pool. The
 * handler posts a type-20 XML request with the username, parses the reply into a map, and on
 * result 1 sends the phone number from the msisdn element in a success notify. Codes 606, 609 and
 * any other result each send their own warning with a failed notify. A non-200 status sends a
 * warning and a failed notify, while an exception sends only the warning.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.GetUnBindValidateCodeNotify;
import com.evrabex.player.request.UnBindValidateCodeRequest;
import com.evrabex.player.service.PlayerConfig;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.PublicThreadPool;
import com.evrabex.share.Text;
import com.evrabex.share.notify.Warning;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class UnBindValidateCodeHandler extends
		NetDatagramHandler<UnBindValidateCodeRequest> {

	@Override
	public void handle(final UnBindValidateCodeRequest request) {

		final Player player = (Player) request.getSession().getAttribute(
				Player.SESSION_KEY);
		PublicThreadPool.getInstance().executeTask(new Runnable() {

			@Override
			public void run() {

				HttpURLConnection httpURLConnection = null;
				// These are the same values as UnBindMsisdnHandler's TYPE_SUCCESS and TYPE_FAIL.
				final int TYPE_SUCCESS = 1;
				final int TYPE_FAIL = 2;

				GetUnBindValidateCodeNotify notify = new GetUnBindValidateCodeNotify();
				try {
					URL url = new URL(((PlayerConfig) PlayerService
							.getInstance().getConfig()).passport_url);
					httpURLConnection = (HttpURLConnection) url
							.openConnection();
					setHttpUrlConnect(httpURLConnection);

					DataOutputStream dos = new DataOutputStream(
							httpURLConnection.getOutputStream());
					dos.writeUTF(getRequestText(request));
					dos.flush();
					dos.close();
					dos = null;

					int res = httpURLConnection.getResponseCode();

					// A status other than 200 sends a warning and a failed notify.
					if (res == HttpURLConnection.HTTP_OK) {
						DataInputStream dis = new DataInputStream(
								httpURLConnection.getInputStream());
						String result = dis.readUTF();
						// parserXml returns an empty map for a null or unparseable reply, so
						// result is null there and the last branch, the one for failing to get a
						// code, is taken.
						HashMap<String, String> map = parserXml(result);
						if ("1".equals(map.get("result"))) {
							// If the reply has no msisdn child, phoneNumber is null even though
							// the type is success.
							notify.phoneNumber = map.get("msisdn");
							notify.type = TYPE_SUCCESS;
						} else if ("606".equals(map.get("result"))) {
							// 帐号未绑定
							player.sendMsg(new Warning(
									Text.PLAYER_UNBIND_ACCOUNT));
							notify.type = TYPE_FAIL;
						} else if ("609".equals(map.get("result"))) {
							// 操作太过频繁
							player.sendMsg(new Warning(
									Text.PLAYER_UNBIND_TOO_SHORT));
							notify.type = TYPE_FAIL;
						} else {
							// 获得验证码失败
							player.sendMsg(new Warning(
									Text.PLAYER_OBTAINED_VERIFICATION));
							notify.type = TYPE_FAIL;
						}

						if (player != null) {
							player.sendMsg(notify);
						}
					} else {
						notify.type = TYPE_FAIL;
						if (player != null) {
							player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
							player.sendMsg(notify);
						}
					}
				} catch (Exception e) {
					// 验证码通讯异常
					if (player != null) {
						player.sendMsg(new Warning(Text.PLAYER_VERIFICATION_FAIL));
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
	 * Only the escaped username goes into a type-20 request; no verification code is sent at this
	 * step.
	 */
	public final String getRequestText(UnBindValidateCodeRequest ubm) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request type=\"20\" app_id=\"YOUR_APP_ID\">");
		sb.append("<username>" + escapeXml(ubm.username) + "</username>");
		sb.append("<other></other>");
		sb.append("</request>");
		return sb.toString();
	}

	// 转义XML特殊字符，防止请求内容被注入
	private static String escapeXml(String value) {
		// Replacing & first keeps the entities added later from being escaped again, so x&"y
		// becomes x&amp;&quot;y. String.valueOf turns a null value into the text null.
		return String.valueOf(value).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void setHttpUrlConnect(HttpURLConnection httpURLConnection)
			throws IOException {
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

	/**
	 * Returns the root's type and result attributes plus each direct child's name mapped to its
	 * trimmed text. A child named type or result overwrites the attribute value, and for repeated
	 * child names the last one wins.
	 */
	public HashMap<String, String> parserXml(String xmlData) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (xmlData == null) {
			return map;
		}
		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		try {
			// A feature the parser rejects is only printed, and parsing goes on with the settings
			// already applied.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			// The reply string is encoded back to UTF-8 bytes for SAXReader. A DocumentException
			// leaves the map with whatever was put in before the failure.
			Document doc = saxReader.read(new ByteArrayInputStream(xmlData
					.getBytes(Charset.forName("UTF-8"))));
			Element root = doc.getRootElement();
			map.put("type", root.attributeValue("type"));
			map.put("result", root.attributeValue("result"));
			List<Element> list = root.elements();
			for (int i = 0; i < list.size(); i++) {
				map.put(list.get(i).getName(), list.get(i).getTextTrim());
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return map;
	}
}
