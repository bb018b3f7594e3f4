package com.evrabex.tianshu.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.tianshu.data.TTianShuSlotNum;

import java.util.List;
import java.util.Map;

/** The table t_tian_shu_slot_num; the one implementation is handed out by Db.getServiceInterface. */
public interface ITTianShuSlotNumService extends IServiceOperation<TTianShuSlotNum> {

	List<TTianShuSlotNum> getRecords(Map<?, ?> _params);
}
