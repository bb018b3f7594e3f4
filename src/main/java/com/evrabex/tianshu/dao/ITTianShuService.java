package com.evrabex.tianshu.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.tianshu.data.TTianShu;

import java.util.List;
import java.util.Map;

/** The table t_tian_shu; the one implementation is handed out by Db.getServiceInterface. */
public interface ITTianShuService extends IServiceOperation<TTianShu> {

	List<TTianShu> getRecords(Map<?, ?> _params);
	int insert(TTianShu _data);
}
