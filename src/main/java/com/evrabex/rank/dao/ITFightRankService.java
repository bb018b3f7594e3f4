package com.evrabex.rank.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.rank.data.TFightRank;

import java.util.List;
import java.util.Map;

/** The table t_fight_rank; the one implementation is handed out by Db.getServiceInterface. */
public interface ITFightRankService extends IServiceOperation<TFightRank> {

	List<TFightRank> getRecords(Map<?, ?> _params);
}
