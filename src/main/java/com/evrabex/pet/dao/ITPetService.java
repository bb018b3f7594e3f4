package com.evrabex.pet.dao;

import com.evrabex.base.service.IServiceOperation;
import com.evrabex.pet.data.TPet;

import java.util.List;
import java.util.Map;

/** The table t_pet; the one implementation is handed out by Db.getServiceInterface. */
public interface ITPetService extends IServiceOperation<TPet> {

	List<TPet> getRecords(Map<?, ?> _params);
}
