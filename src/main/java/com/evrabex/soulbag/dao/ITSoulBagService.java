package com.evrabex.soulbag.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.spirit.data.TSoulBag;

import java.util.List;
import java.util.Map;

/** The table t_soul_bag; the one implementation is handed out by Db.getServiceInterface. */
public interface ITSoulBagService extends IServiceOperation<TSoulBag> {

	List<TSoulBag> getRecords(Map<?, ?> _params);
}
