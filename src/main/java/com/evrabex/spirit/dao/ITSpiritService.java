package com.evrabex.spirit.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.spirit.data.TSpirit;

import java.util.List;
import java.util.Map;

/** The table t_spirit; the one implementation is handed out by Db.getServiceInterface. */
public interface ITSpiritService extends IServiceOperation<TSpirit> {

	List<TSpirit> getRecords(Map<?, ?> _params);
	int delete(Map<?, ?> _params);
}
