package com.evrabex.identity.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.share.data.TMaxPrimaryKey;

import java.util.List;

/** The table t_max_primary_key; the one implementation is handed out by Db.getServiceInterface. */
public interface ITMaxPrimaryKeyService extends IServiceOperation<TMaxPrimaryKey> {

	List<TMaxPrimaryKey> loadAll();
	int update(TMaxPrimaryKey _data);
}
