package com.evrabex.activity.dao;

import com.evrabex.activity.data.TActivity;
import com.evrabex.base.service.IServiceOperation;

import java.util.List;
import java.util.Map;

/** The table t_activity; the one implementation is handed out by Db.getServiceInterface. */
public interface ITActivityService extends IServiceOperation<TActivity> {

	List<TActivity> getRecords(Map<?, ?> _params);
	int delete(Map<?, ?> _params);
}
