package com.evrabex.player.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.player.data.TPlayer;

import java.util.List;
import java.util.Map;

/** The table t_player; the one implementation is handed out by Db.getServiceInterface. */
public interface ITPlayerService extends IServiceOperation<TPlayer> {

	TPlayer load(long _id);
	TPlayer getRecord(Map<?, ?> _params);
	List<TPlayer> getRecords(Map<?, ?> _params);
	int insert(TPlayer _data);
	int update(TPlayer _data);
	int update(Map<?, ?> _params);

	/** Roles whose name contains the "name" value. */
	List<TPlayer> selectByNameTPlayerList(Map<?, ?> _params);

	/** The roles with the most totalHonor first. */
	List<TPlayer> selectReputationRank();

	/** The roles with the most money first. */
	List<TPlayer> selectMoneyRank();
}
