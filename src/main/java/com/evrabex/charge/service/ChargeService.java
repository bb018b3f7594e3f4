/*
 * Runs the game server's paid top-up flow. start() loads the channel charge tables into the static
 * maps of Charge and opens the HTTP listener whose handler receives payment callbacks. charge()
 * fills a channel's request template from card data, scrambles it with encode() and sends it to
 * that channel's URL. processCharge() turns a paid amount into gold using the channel's table.
 * addGold() applies the gold to the live or stored player, updates the VIP level and saves the
 * row. addGold() and processCharge() are synchronized on the one shared instance, so balance
 * updates on that instance run one at a time.
 */
package com.evrabex.charge.service;

import com.evrabex.base.GameServerConfig;
import com.evrabex.base.util.BeanFactoryUtil;
import com.evrabex.base.util.Db;
import com.evrabex.charge.data.Charge;
import com.evrabex.charge.data.ChargeInfo;
import com.evrabex.charge.data.ChargeModel;
import com.evrabex.charge.net.HttpSendRequestThread;
import com.evrabex.charge.net.HttpServer;
import com.evrabex.charge.notify.ChargeInfoNotify;
import com.evrabex.charge.notify.GoldChangerNotify;
import com.evrabex.charge.notify.OtherChargeUrlNotify;
import com.evrabex.charge.notify.RmbChangerNotify;
import com.evrabex.charge.notify.SdkChargeCallBackContentNotify;
import com.evrabex.log.service.LogCurrencyService;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.log.LogServer;
import com.evrabex.vip.service.VipService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChargeService extends AbstractService<ChargeConfig> {
	/**
	 * Built eagerly during class initialisation, so the constructor has already compiled
	 * regexPattern before any static call to parseTemplete can run.
	 */
	private static ChargeService instance = new ChargeService();
	/**
	 * Set only by the constructor and shared by every template fill.
	 */
	private static Pattern regexPattern;
	/**
	 * The lazy quantifier makes each ${...} match stop at the first closing brace, so "${a}x${b}"
	 * yields two placeholders rather than one spanning both.
	 */
	private static final String REGEX = "\\$\\{(.+?)\\}";

	@Override
	protected boolean login(IPlayer _player) {
		// Sends the cumulative charge total and the last six digits of the player id. The
		// substring needs an id at least six digits long, e.g. 1234567890 gives "567890".
		Player player = (Player) _player;
		player.sendMsg(new RmbChangerNotify(player.getData().getSumCharge()));
		String playerIdString = String.valueOf(player.getData().playerID);
		player.sendMsg(new SdkChargeCallBackContentNotify(playerIdString.substring(playerIdString.length() - 6,
				playerIdString.length())));
		// Returning false is the same result that logout gives.
		return false;
	}

	@Override
	protected boolean logout(IPlayer _player) {
		return false;
	}

	@Override
	protected void createRole(long playerId) {

	}

	@Override
	protected void deleteRole(long roleId) {

	}

	@Override
	public void start() {
		// Everything below shares one try, so a bad table URL or a non-numeric port is only
		// logged, and the HTTP server is then not started.
		try {
			System.out.println("=====================================");
			String chargeModelInfoUrl = GameServerConfig.RES_ROOT_URL + config.channel_charge_info;
			// Both tables are read from the same resource URL, which is built from the resource
			// root and the configured file name.
			Charge.initChargeModeMap(chargeModelInfoUrl);// 渠道充值基本信息
			for (Map.Entry<String, ChargeModel> single : Charge.chargeModeMap.entrySet()) {
				System.out.println(single.getKey() + "-" + single.getValue().toPrint());
			}
			System.out.println("--------------------------------------");
			// 渠道组id-充值的具体信息
			Charge.initPublish2ChargeMap(chargeModelInfoUrl);// 渠道组id-->具体额度与赠送元宝比例
			for (ArrayList<ChargeInfo> infoList : Charge.publish2chargeMap.values()) {
				for (int i = 0; i < infoList.size(); i++) {
					ChargeInfo ci = infoList.get(i);
					ci.toPrint();
				}
			}
			System.out.println("--------------------------------------");
			// 监听充值http端口，接收充值回调
			Charge.acceptHttpPort = Integer.parseInt(config.accpet_charge_response_port);
			Charge.chargeKey = config.szmf_charge_key;
			System.out.println("port:" + Charge.acceptHttpPort + "-key:******");
			System.out.println("=====================================");
			ChargeServerHandler handler = new ChargeServerHandler();
			HttpServer server = new HttpServer();
			server.run(Charge.acceptHttpPort, handler);
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
		}
	}

	public ChargeService() {
		config = new ChargeConfig();
		regexPattern = Pattern.compile(REGEX);
	}

	public static ChargeService getInstance() {
		return instance;
	}

	/**
	 * 获取充值信息，发送给客户端
	 * 
	 * @param player
	 * @param channelId 渠道id
	 */
	public void getChargeInfo(Player player, String channelId) {
		// Sends whatever list is stored for the channel, even null or empty; the check that
		// follows only prints a warning after the message has gone out.
		try {
			ChargeInfoNotify notify = new ChargeInfoNotify();
			notify.resIconDownloadUrl = config.res_icon_download_url;
			notify.chargeInfoList = Charge.publish2chargeMap.get(channelId);
			player.sendMsg(notify);
			
			//防止服务器启动不满足条件时，bug严重
			if(notify.chargeInfoList==null||notify.chargeInfoList.size()==0){
				System.out.println("取渠道信息出错，严重bug");
			}
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
		}
	}

	/**
	 * 发起充值请求【需要填写卡类型，卡号，密码等信息】
	 * 
	 * @param player
	 * @param _amount
	 * @param _cardSN
	 * @param _cardPW
	 * @param _cardTypeCombine
	 * @param _channelId
	 * @param locale
	 */
	public void charge(Player player, String _amount, String _cardSN, String _cardPW, String _cardTypeCombine,
			String _channelId, String locale) {
		try {
			// Both username and playerId are the last six digits of the player id, as in login, so
			// ids shorter than six digits throw here and the request is only logged.
			String playerIdString = String.valueOf(player.getData().playerID);
			String serverip = "szmf1";

			Map<String, String> params = new HashMap<String, String>();
			params.put("username", playerIdString.substring(playerIdString.length() - 6, playerIdString.length()));
			params.put("amount", _amount);
			params.put("serverip", serverip);
			params.put("cardSN", _cardSN);
			params.put("cardPW", _cardPW);
			params.put("cardTypeCombine", _cardTypeCombine);
			params.put("channel", _channelId);
			params.put("key", config.szmf_charge_key);
			params.put("fuid", String.valueOf(GameServerConfig.SERVER_ID));
			params.put("locale", "CN");
			params.put("playerId", playerIdString.substring(playerIdString.length() - 6, playerIdString.length()));
			for (Map.Entry<String, String> pair : params.entrySet()) {
				// The card password and the shared key are masked in the console dump. All other
				// values, including the card number, are printed in full.
				boolean secret = "cardPW".equals(pair.getKey()) || "key".equals(pair.getKey());
				System.out.println(pair.getKey() + "-" + (secret ? "******" : pair.getValue()));
			}
			// 记录日志 发起充值行为
			LogCurrencyService.getInstance().charge(player, _amount, serverip, _cardSN, _cardPW, _cardTypeCombine,
					_channelId, config.szmf_charge_key, "CN");
			String publishChannelId = "0";// 默认0：渠道全数
			if (Charge.channel2publishMap.containsKey(_channelId)) {
				String[] channelIds = Charge.channel2publishMap.get(_channelId);
				publishChannelId = channelIds[0];
			}
			// The card type chosen by the client selects the ChargeModel. An unknown type leaves
			// chargeModel null, and the following line then throws into the catch.
			ChargeModel chargeModel = Charge.chargeModeMap.get(params.get("cardTypeCombine"));// 渠道获取1个充值地址
			// The model's params template receives this map's values. A placeholder with no entry
			// in the map makes the fill fail, so it returns null.
			String xmlString = parseTemplete(chargeModel.params, params);
			System.out.println("111xmlString length::" + (xmlString == null ? 0 : xmlString.length()));
			// 编码
			xmlString = encode(xmlString);
			System.out.println("222xmlString length::" + (xmlString == null ? 0 : xmlString.length()));
			HttpSendRequestThread ht = new HttpSendRequestThread();
			// Sends the scrambled payload to the model's URL.
			String responseValue = ht.send(chargeModel.url, xmlString);
			System.out.println("player:" + player.getData().name + "-need_return::" + chargeModel.need_return
					+ "-responseValue::" + responseValue);
			// Only models flagged "1" forward the provider's reply to the client, for example a
			// further payment URL. A null reply is never forwarded.
			if (chargeModel.need_return.equals("1") && responseValue != null) {
				OtherChargeUrlNotify notify = new OtherChargeUrlNotify(responseValue);
				player.sendMsg(notify);
			}
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
		}
	}

	/**
	 * 游戏向客户端增加元宝
	 * 
	 * @param player
	 * @param _gold
	 */
	public void addGold(Player player, int _gold) {
		// Passes rmb as 0, so the cumulative charge total and the VIP threshold input stay
		// unchanged and no RmbChangerNotify is sent.
		LogServer.info(ChargeService.class, "--" + "游戏获取元宝_gold： " + _gold + "_帐号：" + player.getData().name);
		addGold(player.getData().playerID, _gold, 0);
	}

	/**
	 * 游戏向客户端增加元宝
	 * 
	 * @param playerID 角色id
	 * @param _gold 获取的元宝
	 * @param rmb 充值额度
	 */
	public synchronized void addGold(long playerID, int _gold, int rmb) {
		// 第一步：根据角色id是否在线，分别初始化数据
		if (playerID == 0 || _gold == 0) {
			// A zero id or zero delta writes nothing, so no database update and no client message.
			return;
		}
		try {
			// An online player's in-memory data is edited so the live session sees the change. An
			// offline player is loaded from the database, and a missing row makes the next access
			// throw into the catch.
			Player player = PlayerService.getInstance().getPlayer(playerID);
			TPlayer t = null;
			if (player == null) {
				ITPlayerService db = (ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class);
				t = (TPlayer) db.load(playerID);
			} else {
				t = player.getData();
			}
			LogServer.info(ChargeService.class, "--" + "更新元宝 " + playerID + "前, -sumChargeAmount：" + t.getSumCharge()
					+ "-sumGold：" + t.gold + "-vipLevel：" + t.vipLevel);
			if (_gold > 0) {
				// 第二步：根据元宝数量，更新玩家总充值金额
				if (Integer.MAX_VALUE < (long) t.getSumCharge() + rmb) {
					t.setSumCharge(Integer.MAX_VALUE);
				} else {
					t.setSumCharge(t.getSumCharge() + rmb);
				}

				// 第三步：根据元宝数量，更新玩家总充值元宝数
				if (Integer.MAX_VALUE < (long) t.gold + _gold) {
					t.gold = Integer.MAX_VALUE;
				} else {
					t.gold += _gold;
				}
			} else {
				// Negative deltas are spending. They floor gold at 0 and never touch the
				// cumulative charge total.
				t.gold += _gold;
				if (t.gold < 0) {
					t.gold = 0;
				}
			}

			// 第四步：数据库及时更新
			VipService.getInstance().vipLevelUp(t.getSumCharge(), t.vipLevel, t.playerID);
			LogServer.info(ChargeService.class, "--" + "更新元宝 " + playerID + "后, -sumChargeAmount：" + t.getSumCharge()
					+ "-sumGold：" + t.gold + "-vipLevel：" + t.vipLevel);
			ITPlayerService db = (ITPlayerService) Db.getServiceInterface(ITPlayerService.class);
			db.update(t);

			// 第五步：在线时，通知客户端更新
			if (player != null) {
				// The client gets both the delta and the new balance. The charge notice is sent
				// only for real money, rmb > 0.
				player.sendMsg(new GoldChangerNotify(_gold, t.gold));
				if (rmb > 0) {
					player.sendMsg(new RmbChangerNotify(rmb, t.getSumCharge()));
				}
			}
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
		}
	}

	/**
	 * 计算充值 获取元宝数 测试
	 * 
	 * @param player
	 * @param rmb
	 */
	public void testProcessCharge(Player player, int rmb) {
		// Uses a fixed channel id and charge type from the tables, so the test goes through the
		// normal calculation and addGold path.
		processCharge(player.getData().playerID, rmb, "590", "26");
	}

	/**
	 * 计算充值 获取元宝数
	 * 
	 * @param playerId
	 * @param rmb
	 * @param channelId
	 * @param chargeType
	 */
	public synchronized void processCharge(long playerId, int rmb, String channelId, String chargeType) {
		// The log line performs its own online lookup, separate from the one the method uses
		// below.
		LogServer.error(ChargeService.class, playerId + ",充值记录rmb：" + rmb + "-channelId：" + channelId + "-chargeType："
				+ chargeType + "-isonline：" + PlayerService.getInstance().getPlayer(playerId));
		int times = 1;// 默认倍数1
		Player player = PlayerService.getInstance().getPlayer(playerId);
		TPlayer t = null;
		if (player == null) {
			ITPlayerService db = (ITPlayerService) BeanFactoryUtil.getBean(ITPlayerService.class);
			t = (TPlayer) db.load(playerId);
		} else {
			t = player.getData();
		}
		if (t == null) {
			return;
		}
		// The first real charge, while the stored total is still 0, doubles the base gold. The
		// bonus from the table is not doubled.
		if (t.getSumCharge() == 0 && rmb > 0) {
			times = 2;// 首次充值翻倍处理
		}
		int gold = 0;
		ChargeInfo ci = null;
		// An entry is chosen only when its id equals chargeType, inside the list for channelId. If
		// several table rows match, their gold adds up.
		ArrayList<ChargeInfo> list = Charge.publish2chargeMap.get(channelId);
		for (ChargeInfo s : list) {
			if (s.id.equals(chargeType)) {
				ci = s;
				String[][] detailArray = ci.detailArray;
				// Type 1 is a fixed price list: rmb must equal a row's amount exactly. For
				// example, with rmb 10, first charge, and a bonus of 50: 2*10*10 + 50 = 250 gold.
				if (ci.type.equals("1")) {
					for (int i = 0; i < detailArray.length; i++) {
						if (detailArray[i][0].equals(String.valueOf(rmb))) {
							gold += (times * rmb * 10 + Integer.parseInt(detailArray[i][1]));// 需要*10
						}
					}
				}
				// Type 2 matches inclusive ranges [min, max] and adds a ratio bonus on rmb*10. The
				// += narrows the double back to int by truncation, e.g. rmb 100, times 1, ratio
				// 0.1 gives 1000 + 100 = 1100.
				if (ci.type.equals("2")) {
					// 充值比例
					for (int i = 0; i < detailArray.length; i++) {
						if (Integer.parseInt(detailArray[i][0]) <= rmb && rmb <= Integer.parseInt(detailArray[i][1])) {
							gold += (times * rmb * 10 + rmb * 10 * Double.parseDouble(detailArray[i][2]));
						}
					}
				}
				// Type 3 uses the same range-and-ratio rule as type 2.
				if (ci.type.equals("3")) {
					for (int i = 0; i < detailArray.length; i++) {
						if (Integer.parseInt(detailArray[i][0]) <= rmb && rmb <= Integer.parseInt(detailArray[i][1])) {
							gold += (times * rmb * 10 + rmb * 10 * Double.parseDouble(detailArray[i][2]));
						}
					}
				}
			}
		}
		// The return value is ignored, so the gold passed to addGold is not altered here.
		checkIntValue(gold);
		LogServer.error(ChargeService.class, playerId + "--" + "充值获取元宝_gold： " + gold + "_帐号  ：" + playerId);
		// addGold is also synchronized on this instance, so this nested call simply re-enters the
		// monitor already held. A gold value of 0 makes it a no-op.
		addGold(playerId, gold, rmb);
		// 游戏内统计充值获取元宝数
		LogCurrencyService.getInstance().recharge(playerId, channelId, rmb, gold, Integer.parseInt(channelId),
				Integer.parseInt(chargeType));
	}

	/**
	 * Maps negative values to 0 and returns any other value unchanged.
	 */
	private int checkIntValue(int _intValue) {
		if (_intValue > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if (_intValue < 0) {
			return 0;
		}
		return _intValue;
	}

	public static String parseTemplete(String _template, Map<String, String> _params) {
		try {
			// 解析模板字符串${username} ${amount} ${mobilenumber}
			Matcher matcher = regexPattern.matcher(_template);
			StringBuffer sb = new StringBuffer();
			// 从 ${username} 中提取出 username
			System.out.println(_template);
			while (matcher.find()) {
				String parmName = _template.substring(matcher.start() + 2, matcher.end() - 1);
				// quoteReplacement keeps any '$' or '\' in a value literal instead of treating it
				// as a group reference.
				matcher.appendReplacement(sb, Matcher.quoteReplacement(_params.get(parmName)));
				System.out.println(parmName);
			}
			// Copies the text after the last placeholder, or the whole template when there is
			// none.
			matcher.appendTail(sb);// 追加最后一部分串到尾部
			System.out.println("length:" + sb.length());
			return sb.toString();
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
			return null;
		}
	}

	/**
	 * 字符串加密
	 * 
	 * @param str
	 *            需要加密的字符串
	 * @return 返回加密后的字符串
	 */
	public static String encode(String str) {
		String reStr = null;
		// Null or empty input returns null rather than an empty string.
		if (null != str && !"".equals(str)) {
			// getBytes uses the platform default charset, so the result depends on the JVM's
			// encoding for non-ASCII text.
			byte[] by = str.getBytes();
			byte[] copy = new byte[by.length];
			// Reverses the byte order and maps each byte b to 127 - b. For example, "AB" (65, 66)
			// becomes 61, 62, which is "=>".
			for (int i = by.length - 1, s = 0; i >= 0; i--, s++) {
				copy[s] = (byte) (127 - by[i]);
			}
			reStr = new String(copy, 0, copy.length);
		}
		return reStr;
	}

	/**
	 * A standalone run of the same steps start() and charge() perform, using local table files and
	 * a fixed port, key and sample request, for checking templates and the provider endpoint by
	 * hand.
	 */
	public static void main(String[] args) {
		System.out.println("=====================================");
		// Unlike start(), this also loads the channel-to-publish-group map, which is then queried
		// below.
		Charge.initChannel2publishMap("D:\\eclipse\\work\\server\\conf\\channel_info.xml");// 渠道与发布渠道组id

		System.out.println("--------------------------------------");
		Charge.initChargeModeMap("D:\\eclipse\\work\\server\\conf\\channel_charge_info.xml");// 渠道组id与渠道充值方式
		for (Map.Entry<String, ChargeModel> single : Charge.chargeModeMap.entrySet()) {
			System.out.println(single.getKey() + "-" + single.getValue().toPrint());
		}
		System.out.println("--------------------------------------");
		Charge.initPublish2ChargeMap("F:\\Mario\\data\\res\\server\\conf\\channel_charge_info.xml");// 渠道组id-->具体额度与赠送元宝比例
		System.out.println("--------------------------------------");
		// 监听充值http端口 目前使用固定端口
		Charge.acceptHttpPort = 18283;
		Charge.chargeKey = "CHARGE_KEY_PLACEHOLDER";

		ChargeServerHandler handler = new ChargeServerHandler();
		HttpServer server;
		try {
			server = new HttpServer();
			server.run(Charge.acceptHttpPort, handler);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", "testuser");
			params.put("amount", "100");
			params.put("serverip", "szmf1");
			params.put("cardSN", "");
			params.put("cardPW", "");
			params.put("cardTypeCombine", "33");
			params.put("channel", "0");
			params.put("key", Charge.chargeKey);
			params.put("fuid", "226");
			params.put("language", "language");
			params.put("playerId", "1234567890");
			String publishChannelId = "0";// 默认0：渠道全数
			if (Charge.channel2publishMap.containsKey(10000)) {
				String[] channelIds = Charge.channel2publishMap.get(10000);
				publishChannelId = channelIds[0];
			}
			for (Map.Entry<String, ChargeModel> single : Charge.chargeModeMap.entrySet()) {// 渠道组id与渠道充值方式
				System.out.println(single.getKey() + "-" + single.getValue().toPrint());
			}

			// Card type "33" must exist in the loaded table, or chargeModel is null and the
			// exception is printed.
			ChargeModel chargeModel = Charge.chargeModeMap.get(params.get("cardTypeCombine"));
			System.out.println("");
			System.out.println("chargeModel.url::" + chargeModel.url);
			System.out.println("chargeModel.params::" + chargeModel.params);
			String xmlString = parseTemplete(chargeModel.params, params);
			System.out.println("111xmlString::" + xmlString);
			// 编码
			xmlString = encode(xmlString);
			System.out.println("222xmlString::" + xmlString);
			HttpSendRequestThread ht = new HttpSendRequestThread();
			String responseValue = ht.send(chargeModel.url, xmlString);
			// A null reply is printed as a failure marker; need_return is only printed here and
			// not acted on.
			if (responseValue == null) {
				System.out.println("shibaishibaishibaishibaishibai");
			}
			System.out.println("need_return::" + chargeModel.need_return + "responseValue::" + responseValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
