package com.evrabex.player.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.player.data.TPlayerGrid;

import java.util.List;
import java.util.Map;

/** The table t_player_grid_0 .. _9 (by TPlayerGrid.getSpice); the one implementation is handed out by Db.getServiceInterface. */
public interface ITPlayerGridService extends IServiceOperation<TPlayerGrid> {

	List<TPlayerGrid> getRecords(Map<?, ?> _params);
	TPlayerGrid getRecord(Map<?, ?> _params);
	int insert(TPlayerGrid _data);
	int update(TPlayerGrid _data);
	int delete(TPlayerGrid _data);
}
