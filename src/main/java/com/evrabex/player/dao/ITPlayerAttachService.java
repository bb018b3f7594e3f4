package com.evrabex.player.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.player.data.TPlayerAttach;

import java.util.List;
import java.util.Map;

/** The table t_player_attach; the one implementation is handed out by Db.getServiceInterface. */
public interface ITPlayerAttachService extends IServiceOperation<TPlayerAttach> {

	TPlayerAttach load(long _id);
	int update(Map<?, ?> _params);

	/** Roles not allowed to speak now: playerID, name, username, level, sexDesc, occupationDesc, vipLevel, closeTime. */
	List<Map<String, Object>> getLockSpeakList();

	/** Roles locked now, with the same keys as getLockSpeakList. */
	List<Map<String, Object>> getLockedPlayerList();
}
