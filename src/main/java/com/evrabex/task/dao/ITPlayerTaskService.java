package com.evrabex.task.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.task.data.TPlayerTask;

import java.util.List;
import java.util.Map;

/** The table t_player_task; the one implementation is handed out by Db.getServiceInterface. */
public interface ITPlayerTaskService extends IServiceOperation<TPlayerTask> {

	List<TPlayerTask> getRecords(Map<?, ?> _params);
}
