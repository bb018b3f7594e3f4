/*
 * Writes activity, chat, mail and VIP log records. Unlike the Player-based services, these methods
 * take plain ids or data records, so they can run without a live player object. Each builds
 * name/value pairs for LogLine.write.
 */
package com.evrabex.log.service;

import com.evrabex.mail.data.TMail;
import com.evrabex.player.data.TPlayer;

/** 日志: writes the records of this kind through LogServer. */
public class LogOtherService {

	private static final LogOtherService instance = new LogOtherService();

	public static LogOtherService getInstance() {
		return instance;
	}

	/**
	 * Reads playerID and name straight from the TPlayer record rather than through LogLine.player.
	 */
	public void activityPartake(TPlayer _player, long _activityId, String _name, int _nodeId, int _goodsId, String _goodsName) {
		LogLine.write(LogOtherService.class, "activityPartake", "player", _player.playerID + "/" + _player.name,
				"activity", _activityId + "/" + _name, "nodeId", _nodeId, "goods", _goodsId + "/" + _goodsName);
	}

	/**
	 * The byte type prints as a decimal number. The content is appended as given, so any spaces or
	 * '=' inside it appear in the line unchanged.
	 */
	public void chat(long _speakerId, String _speakerName, long _receiverId, String _receiverName, byte _type, String _content) {
		LogLine.write(LogOtherService.class, "chat", "speaker", _speakerId + "/" + _speakerName,
				"receiver", _receiverId + "/" + _receiverName, "type", _type, "content", _content);
	}

	/**
	 * Sender and receiver ids come from getters while their names come from fields. The goods
	 * value is printed through the toString of whatever getGoods returns.
	 */
	public void mail(TMail _mail) {
		LogLine.write(LogOtherService.class, "mail", "id", _mail.id, "sender", _mail.getSenderId() + "/" + _mail.senderName,
				"receiver", _mail.getReceiverId() + "/" + _mail.receiverName, "title", _mail.title, "gold", _mail.gold,
				"money", _mail.money, "goods", _mail.getGoods());
	}

	/**
	 * Takes only the id and the new level, so no player object is needed.
	 */
	public void vipLevelup(long _playerId, int _vipLevel) {
		LogLine.write(LogOtherService.class, "vipLevelup", "playerId", _playerId, "vipLevel", _vipLevel);
	}
}
