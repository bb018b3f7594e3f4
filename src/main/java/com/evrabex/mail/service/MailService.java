/*
 * Stores, delivers, expires and pays out in-game mail for players, backed by a mail DAO and a
 * player DAO reached through Db. Every send path funnels into sendMail, which builds a TMail,
 * takes a fresh id from an in-memory counter, queues an async insert and pushes a notification if
 * the receiver is online. start must run before any mail is sent so the counter is seeded from the
 * highest stored key. On login a player's old mail is purged and the rest is pushed to the client;
 * collecting attachments moves items into the bag and then deletes the mail.
 */
package com.evrabex.mail.service;

import com.evrabex.base.GameServerConfig;
import com.evrabex.base.dao.common.QueryParamMap;
import com.evrabex.base.util.Db;
import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.log.data.EGoodsChange;
import com.evrabex.log.service.LogGoodsService;
import com.evrabex.log.service.LogOtherService;
import com.evrabex.mail.dao.ITMailService;
import com.evrabex.mail.data.AttachGoods;
import com.evrabex.mail.data.TMail;
import com.evrabex.mail.nofity.CollectAttachNotify;
import com.evrabex.mail.nofity.MailSnapListNotify;
import com.evrabex.player.dao.ITPlayerService;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.AbstractService;
import com.evrabex.service.IPlayer;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailService extends AbstractService<MailConfig> {

	/**
	 * Eager singleton; the constructor is private, so all callers share this instance and its id
	 * counter.
	 */
	private static MailService instance = new MailService();
	/** 用long生成主键 **/
	private long mailMaxId = 0;
	/**
	 * sendMail can also return 0 for an empty title or content, which matches none of these codes.
	 */
	public static final int MAIL_NOT_COMPLETE = 1;//邮件填写不完整
	public static final int RECEIVER_NOT_EXIST = 2;//收件人不存在
	public static final int INSERT_DB_ERROR = 3;//更新数据库失败
	public static final int MAIL_SEND_OK = 4;//邮件发送成功
	public static final int MAIL_TYPE_ERROR = 5;//邮件类型错误
	public static final int NOT_ENOUGH_MONEY = 6;//余额不足
	public static final int NOT_ENOUGH_GOODS = 7;//物品数量不足
	public static final int OTHER_ERROR = 8;//其他错误

	private MailService() {
		config = new MailConfig();
	}

	public static MailService getInstance() {
		return instance;
	}

	@Override
	protected void createRole(long roleID) {
	}

	@Override
	protected void deleteRole(long roleID) {
		mailDelAll(roleID);
	}

	@Override
	protected boolean login(IPlayer _player) {
		try {
			Player player = (Player) _player;

			//处理邮件过期的问题，就是当天时间减去过期天数，找到相应的日期，删除。
			Calendar expired_date = Calendar.getInstance();
			expired_date.setTime(new Date());
			// Calendar is lenient, so subtracting past day 1 rolls into the previous month; with
			// expired_days 7 on the 2nd, DATE becomes -5 and normalises to a date late in the
			// prior month. Mail sent before that date is deleted before the list is loaded, so the
			// client never sees it.
			expired_date.set(Calendar.DATE, expired_date.get(Calendar.DATE) - ((MailConfig) config).expired_days);
			deleteMailBeforeDate(expired_date.getTime(), player.getData().playerID);

			ArrayList<TMail> tMailList = (ArrayList<TMail>) getMailListByReceiverId(player.getData().playerID);
			if (tMailList != null && tMailList.size() > 0) {
				for (int i = 0; i < tMailList.size(); i++) {
					TMail mail = tMailList.get(i);
					// Only mails whose stored goods string is non-empty get their attachment array
					// rebuilt and each entry's snapshot filled from the goods model.
					if (mail.getGoods() != null && mail.getGoods().length() > 0) {
						mail.arrangeDbGoods2Array();
						for (int j = 0; j < mail.attachGoodsArray.length; j++) {
							TGoods tGoods = GoodsService.getInstance().getGoodsModel(mail.attachGoodsArray[j].id);
							mail.attachGoodsArray[j].goodsSnap = tGoods.goodsSnap;
						}
					}
					Calendar c = Calendar.getInstance();
					c.setTime(mail.sendDate);
					// Expiry is shown as send date plus expired_days, the same window used by the
					// purge above.
					c.set(Calendar.DATE, c.get(Calendar.DATE) + ((MailConfig) config).expired_days);
					mail.expiredDate = c.getTime();
				}
				MailSnapListNotify receiverNotify = new MailSnapListNotify();
				receiverNotify.mailList = tMailList;
				player.sendMsg(receiverNotify);
			}
		} catch (Exception e) {
			LogServer.error(MailService.class, e);
		}
		return false;
	}

	@Override
	protected boolean logout(IPlayer player) {
		return false;
	}

	@Override
	public void start() {
		// Seeds the counter from the largest stored mail key so new ids do not collide with rows
		// already in the table.
		Object value = ((ITMailService) Db.getServiceInterface(ITMailService.class)).loadMaxPrimaryKey();
		if (value == null) {
			// With no stored mail the range starts at SERVER_ID times 10^15 plus 1; for SERVER_ID
			// 3 the first id is 3000000000000001.
			mailMaxId = (long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
		} else if (value instanceof Number) {
			mailMaxId = ((Number) value).longValue();
			// A stored maximum of 0 is treated the same as an empty table.
			if (0L == mailMaxId) {
				mailMaxId = (long) (GameServerConfig.SERVER_ID * Math.pow(10, 15) + 1);
			} else {
				// Otherwise the next id is one past the stored maximum, e.g. max 500 gives 501.
				mailMaxId++;
			}
		}
	}

	/**
	 * Synchronized so concurrent senders never get the same id; returns the current value and then
	 * advances it.
	 */
	public synchronized long getMailID() {
		return mailMaxId++;
	}

	private boolean isEmpty(String s) {
		// A string of spaces counts as non-empty.
		if (null == s || 0 == s.length()) {
			return true;
		}
		return false;
	}

	/**
	 * 给所有在线玩家系统发信
	 * 
	 * @param _title
	 * @param _content
	 */
	public void sendMail2All(String _title, String _content) {
		// Reaches only players in the online list; offline players get nothing. Mail goes out as
		// type 2 with no gold or money and sender id 0.
		for (Player player : PlayerService.getInstance().getPlayerList()) {
			if (player == null) {
				continue;
			}
			sendMail(_title, _content, 0, 0, 2, null, player.getData().name, player.getData().playerID,
					"系统", 0);
		}
	}

	/**
	 * 给所有在线玩家系统发信
	 * 
	 * @param _title
	 * @param _content
	 * @param goodsArray
	 *            附件物品，每项下标1为物品id，下标2为数量
	 */
	public void sendMail2All(String _title, String _content, String[][] goodsArray) {
		for (Player player : PlayerService.getInstance().getPlayerList()) {
			if (player == null) {
				continue;
			}
			sendMail(_title, _content, 0, 0, 2, goodsArray, player.getData().name, player.getData().playerID,
					"系统", 0);
		}
	}

	/**
	 * 系统邮件
	 * 
	 * @param _title
	 *            标题
	 * @param _content
	 *            正文
	 * @param _gold
	 *            金元收益
	 * @param _money
	 *            银币收益
	 * @param _type
	 *            邮件类型
	 * @param _goodsArray
	 *            附件物品，每项下标1为物品id，下标2为数量
	 * @param _receiverNames
	 *            收件人名数组
	 * @return 发信成功数量
	 */
	public int sendSystemMail(String _title, String _content, int _gold, int _money, int _type, String[][] _goodsArray,
			String... _receiverNames) {
		if (_receiverNames == null) {
			return 0;
		}
		int index = 0;
		// Each name is looked up in the database, so offline players are reached too; unknown
		// names are skipped, and a name listed twice gets two mails. Only sends returning
		// MAIL_SEND_OK are counted.
		for (int i = 0; i < _receiverNames.length; i++) {
			QueryParamMap queryParams = new QueryParamMap();
			queryParams.put("name", _receiverNames[i]);
			TPlayer receiver = ((ITPlayerService) Db.getServiceInterface(ITPlayerService.class)).getRecord(queryParams);
			if (receiver != null) {
				if (sendMail(_title, _content, _gold, _money, _type, _goodsArray, receiver.name, receiver.playerID, "《神话》运营团队",
						0) == MAIL_SEND_OK) {
					index++;
				}
			}
		}
		return index;
	}

	/**
	 * 系统邮件，通过收件人的PlayerID
	 * 
	 * @param _title
	 *            标题
	 * @param _content
	 *            正文
	 * @param _gold
	 *            金元收益
	 * @param _money
	 *            银币收益
	 * @param _type
	 *            邮件类型
	 * @param _goodsArray
	 *            附件物品，每项下标1为物品id，下标2为数量
	 * @param _senderName
	 *            发件人名，为空时使用默认名
	 * @param _receiverIds
	 *            收件人id数组
	 * @return 发信成功数量
	 */
	public int sendSystemMailByPlayerID(String _title, String _content, int _gold, int _money, int _type, String[][] _goodsArray,
			String _senderName, Long... _receiverIds) {
		// Unlike sendSystemMail, this variant lets the caller set the sender name and matches
		// receivers by id rather than name.
		if (_receiverIds == null) {
			return 0;
		}
		if (_senderName == null || "".equals(_senderName)) {
			_senderName = "《神话》运营团队";
		}
		int index = 0;
		for (int i = 0; i < _receiverIds.length; i++) {
			QueryParamMap queryParams = new QueryParamMap();
			queryParams.put("playerID", _receiverIds[i]);
			TPlayer receiver = ((ITPlayerService) Db.getServiceInterface(ITPlayerService.class)).getRecord(queryParams);
			if (receiver != null) {
				if (sendMail(_title, _content, _gold, _money, _type, _goodsArray, receiver.name, receiver.playerID, _senderName, 0) == MAIL_SEND_OK) {
					index++;
				}
			}
		}
		return index;
	}

	/**
	 * 玩家用邮件
	 * 
	 * @param _sender
	 *            发件人
	 * @param _title
	 *            标题
	 * @param _content
	 *            正文
	 * @param _gold
	 *            金元收益
	 * @param _money
	 *            银币收益
	 * @param _type
	 *            邮件类型
	 * @param _goodsArray
	 *            附件物品，每项下标1为物品id，下标2为数量
	 * @param _receiverName
	 *            收件人名
	 * @return 邮件发送状态
	 */
	public int sendNormalMail(Player _sender, String _title, String _content, int _gold, int _money, int _type, String[][] _goodsArray,
			String _receiverName) {
		// Title, content and receiver name are checked here, so the empty-text branch in sendMail
		// cannot be reached from this path. The sender must be non-null because its name and id
		// are read below.
		if (isEmpty(_content) || isEmpty(_receiverName) || isEmpty(_title)) {
			return MAIL_NOT_COMPLETE;
		}
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("name", _receiverName);
		TPlayer receiver = ((ITPlayerService) Db.getServiceInterface(ITPlayerService.class)).getRecord(queryParams);
		if (receiver == null) {
			return RECEIVER_NOT_EXIST;
		}
		// Passes the name as the caller typed it rather than the stored receiver.name, so the
		// online lookup inside sendMail uses that same string.
		int returnInt = sendMail(_title, _content, _gold, _money, _type, _goodsArray, _receiverName, receiver.playerID,
				_sender.getData().name, _sender.getData().playerID);
		if (returnInt != MAIL_SEND_OK) {
			return returnInt;
		}
		return MAIL_SEND_OK;
	}

	/**
	 * 发信
	 * 
	 * @param _title
	 * @param _content
	 * @param _gold
	 * @param _money
	 * @param _type
	 * @param _goodsArray
	 * @param _receiverName
	 * @param _receiverId
	 * @param _senderName
	 * @param _senderId
	 * @return 发信状态
	 */
	private int sendMail(String _title, String _content, int _gold, int _money, int _type, String[][] _goodsArray,
			String _receiverName, long _receiverId, String _senderName, long _senderId) {
		if (isEmpty(_content) || isEmpty(_title)) {
			return 0;
		}
		try {// 需要捕获异常
			TMail mail = new TMail();
			mail.title = _title;
			mail.content = _content;
			mail.gold = _gold;
			mail.money = _money;
			mail.type = _type;
			mail.receiverName = _receiverName;
			mail.setReceiverId(_receiverId);
			mail.senderName = _senderName;
			mail.setSenderId(_senderId);
			// The stored form of the attachments comes from arrangeRequestGoods2DbGoods, while the
			// array built below is what an online receiver is shown.
			if (_goodsArray != null) {
				mail.arrangeRequestGoods2DbGoods(_goodsArray);
				mail.attachGoodsArray = new AttachGoods[_goodsArray.length];
				for (int i = 0; i < _goodsArray.length; i++) {
					AttachGoods attachGoods = new AttachGoods();
					// Column 0 of each row is not read; index 1 is the goods id and index 2 the
					// count. A non-numeric value throws and ends in the catch, giving OTHER_ERROR.
					attachGoods.id = Integer.parseInt(_goodsArray[i][1]);
					attachGoods.goodsSnap = GoodsService.getInstance().getGoodsModel(Integer.parseInt(_goodsArray[i][1])).goodsSnap;
					attachGoods.number = Integer.parseInt(_goodsArray[i][2]);
					mail.attachGoodsArray[i] = attachGoods;
				}
			}
			// The id is taken only after the attachments parse, so a failed build does not consume
			// an id.
			mail.id = getMailID();
			LogServer.info(MailService.class, new StringBuilder("id:").append(mail.id).append("_title:").append(mail.title)
					.append("_content:").append(mail.content).append("_type:").append(mail.type).append("_senderId:")
					.append(mail.getSenderId()).append("_senderName:").append(mail.senderName).append("_receiverId:")
					.append(mail.getReceiverId()).append("_receiverName:").append(mail.receiverName).append("_sendDate:")
					.append(mail.sendDate).toString());
			// Truncation needs both checks: with mail_length "100", 150 ASCII characters are 150
			// bytes, not over 300, so they are kept; 150 characters that encode to 3 bytes each in
			// the platform charset give 450 bytes and are cut to 100 characters.
			if (mail.content.length() > Integer.parseInt(((MailConfig) config).mail_length) && mail.content.getBytes().length > Integer.parseInt(((MailConfig) config).mail_length) * 3 )
				mail.content = mail.content.substring(0, Integer.parseInt(((MailConfig) config).mail_length));
			// The insert is queued, not awaited, so the online notification below can reach the
			// client before the row is written.
			Db.asyncInsert(mail, String.valueOf(mail.getSenderId()));
			if (mail.id == 0) {
				return INSERT_DB_ERROR;
			}
			// The online receiver is found by name among logged-in players; sendDate and
			// expiredDate are set on the mail object only in this branch, after the insert call
			// was made.
			Player receiver = PlayerService.getInstance().getPlayer(_receiverName);
			if (receiver != null) {
				MailSnapListNotify receiverNotify = new MailSnapListNotify();
				receiverNotify.mailList.add(mail);
				mail.sendDate = new Date();
				Calendar c = Calendar.getInstance();
				c.setTime(mail.sendDate);
				c.set(Calendar.DATE, c.get(Calendar.DATE) + ((MailConfig) config).expired_days);
				mail.expiredDate = c.getTime();
				receiver.sendMsg(receiverNotify);
			}
			// 记录邮件日志
			LogOtherService.getInstance().mail(mail);
			return MAIL_SEND_OK;
		} catch (Exception e) {
			return OTHER_ERROR;
		}
	}

	/**
	 * 收取邮件附件
	 * 
	 * @param _player
	 * @param _mailId
	 */
	public void collectAttachGoods(Player _player, long _mailId) {
		// Bag space is read before the mail is loaded; each attachment entry needs one blank slot
		// regardless of its count.
		int blankSlotNumSize = _player.getBag().getBlankSlotNumSize();
		TMail tMail = createMailById(_mailId);
		if (tMail == null) {
			return;
		}
		long receiverId = tMail.getReceiverId();
		// Missing mail or mail owned by another player returns silently with no notification.
		if (receiverId != _player.getData().playerID) {
			return;
		}
		CollectAttachNotify collectAttachNotify = new CollectAttachNotify();
		collectAttachNotify.mailId = _mailId;
		tMail.arrangeDbGoods2Array();
		if (tMail.attachGoodsArray == null || tMail.attachGoodsArray.length == 0) {
			collectAttachNotify.status = false;
		} else if (tMail.attachGoodsArray.length > blankSlotNumSize) {
			collectAttachNotify.status = false;
		} else {
			for (int i = 0; i < tMail.attachGoodsArray.length; i++) {
				TGoods goods = GoodsService.getInstance().getGoodsModel(tMail.attachGoodsArray[i].id);
				// Equipment is added via addGoods2Bag with its strengthening level and dynamic
				// property string, and its number is not passed; other goods go through
				// putGoods2Bag with their count.
				if (goods.getType() == EGoodsType.EQUIPMENT)
					GoodsService.getInstance().addGoods2Bag(_player, tMail.attachGoodsArray[i].id, tMail.attachGoodsArray[i].qianghuaLevel, tMail.attachGoodsArray[i].dynamicPropertyStr);
				else
					GoodsService.getInstance().putGoods2Bag(_player, tMail.attachGoodsArray[i].id, tMail.attachGoodsArray[i].number, true);
				LogGoodsService.getInstance().goodsChange(_player, GoodsService.getInstance().getGoodsModel(tMail.attachGoodsArray[i].id), tMail.attachGoodsArray[i].number, 0, EGoodsChange.MAIL);
			}
			collectAttachNotify.status = true;
			// The mail is deleted only after every item has been added, so collecting it a second
			// time finds nothing.
			deleteMailById(_mailId, receiverId);
		}
		_player.sendMsg(collectAttachNotify);
	}

	/**
	 * 删除指定日期之前的邮件
	 * 
	 * @param date
	 * @param playerId
	 */
	public void deleteMailBeforeDate(Date date, long playerId) {
		// The DAO receives the cutoff date and the player id; login uses this to purge a player's
		// expired mail.
		Map params = new HashMap();
		params.put("sendDate", date);
		params.put("playerId", playerId);
		((ITMailService) Db.getServiceInterface(ITMailService.class)).deleteMailBeforeDate(params);
	}

	/**
	 * 删除邮件
	 * 
	 * @param _mailId
	 * @param _receiverId 收件人，他人的邮件不删
	 */
	public void deleteMailById(long _mailId, long _receiverId) {
		// Matching on both id and receiver means a mail id belonging to someone else deletes
		// nothing.
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("id", _mailId);
		queryParams.put("receiverId", _receiverId);
		((ITMailService) Db.getServiceInterface(ITMailService.class)).delete(queryParams);
	}

	/**
	 * 读信
	 * 
	 * @param _mailId
	 * @param _receiverId 收件人，他人的邮件不读
	 */
	public void readMailById(long _mailId, long _receiverId) {
		// Marks the mail read by setting isRead to 1, matching on both the mail id and the
		// receiver id.
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("isRead", 1);
		queryParams.put("wId", _mailId);
		queryParams.put("wReceiverId", _receiverId);
		((ITMailService) Db.getServiceInterface(ITMailService.class)).update(queryParams);
	}

	/**
	 * 删除当前玩家收到的邮件
	 * 
	 * @param _playerId
	 */
	private void mailDelAll(long _playerId) {
		// Only mail received by the role is removed; mail it sent stays in the table. Called from
		// deleteRole.
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("receiverId", _playerId);
		((ITMailService) Db.getServiceInterface(ITMailService.class)).delete(queryParams);
	}

	/**
	 * 取得邮件ByID
	 * 
	 * @param _mailId
	 * @return 邮件，不存在时为null
	 */
	private TMail createMailById(long _mailId) {
		// Loads by primary key; collectAttachGoods relies on a null result for an unknown id.
		TMail tMail = ((ITMailService) Db.getServiceInterface(ITMailService.class)).load(_mailId);
		return tMail;
	}

	/**
	 * 取玩家收到的邮件列表
	 * 
	 * @param _playerId
	 * @return
	 */
	public List<TMail> getMailListByReceiverId(long _playerId) {
		QueryParamMap queryParams = new QueryParamMap();
		// Returns stored rows only; attachment arrays and expiry dates are filled in by login, not
		// here.
		queryParams.put("receiverId", _playerId);
		return ((ITMailService) Db.getServiceInterface(ITMailService.class)).getRecords(queryParams);
	}

	/**
	 * 取玩家收到的邮件列表
	 * 
	 * @param _receiverName
	 * @return
	 */
	public List<TMail> getMailListByReceiverName(String _receiverName) {
		QueryParamMap queryParams = new QueryParamMap();
		queryParams.put("receiverName", _receiverName);
		return ((ITMailService) Db.getServiceInterface(ITMailService.class)).getRecords(queryParams);
	}

	public List<TMail> getMailListBySenderId(long _playerId) {
		QueryParamMap queryParams = new QueryParamMap();
		// System and broadcast mail are stored with sender id 0, so querying 0 returns them.
		queryParams.put("senderId", _playerId);
		return ((ITMailService) Db.getServiceInterface(ITMailService.class)).getRecords(queryParams);
	}

	public List<TMail> getMailListBySenderName(String _senderName) {
		QueryParamMap queryParams = new QueryParamMap();
		// Matches the stored sender name exactly, so system mail is found under the sender name it
		// was sent with.
		queryParams.put("senderName", _senderName);
		return ((ITMailService) Db.getServiceInterface(ITMailService.class)).getRecords(queryParams);
	}
}
