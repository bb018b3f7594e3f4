package com.evrabex.friend.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.friend.data.TFriend;

import java.util.List;
import java.util.Map;

/** The table t_friend; the one implementation is handed out by Db.getServiceInterface. */
public interface ITFriendService extends IServiceOperation<TFriend> {

	List<TFriend> getRecords(Map<?, ?> _params);
	int update(TFriend _data);
	int update(Map<?, ?> _params);
	int delete(Map<?, ?> _params);

	/** The friends of playerId joined with their roles: playerId, friendId, friendName, friendSex, friendOccupation,
	 * friendLevel, friendly, activities, qifu, datie, shuangxiu. */
	List<Map<String, Object>> getFriendListByPlayerId(Map<?, ?> _params);
}
