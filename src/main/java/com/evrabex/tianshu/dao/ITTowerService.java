package com.evrabex.tianshu.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.tianshu.data.TTower;

import java.util.List;
import java.util.Map;

/** The table t_tower; the one implementation is handed out by Db.getServiceInterface. */
public interface ITTowerService extends IServiceOperation<TTower> {

	List<TTower> getRecords(Map<?, ?> _params);
	int insert(TTower _data);
}
