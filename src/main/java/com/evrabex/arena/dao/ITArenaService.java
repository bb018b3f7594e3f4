package com.evrabex.arena.dao;

import com.evrabex.arena.data.TArena;
import com.evrabex.base.service.IServiceOperation;

import java.util.List;
import java.util.Map;

/** The table t_arena; the one implementation is handed out by Db.getServiceInterface. */
public interface ITArenaService extends IServiceOperation<TArena> {

	List<TArena> getRecords(Map<?, ?> _params);

	/** The lowest rank held, null when no row. */
	Integer selectMaxRankingTArena();

	/** Every rank below the given one moves up by one. */
	int updateRank(int _rank);
}
